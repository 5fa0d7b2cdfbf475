/*
 * Tests for the wallpaper screens. WallPaperActivity shows one carousel item per file in the wall
 * assets folder, and a tap on an item opens FullscreenActivity with that asset's path.
 * FullscreenActivity sets the image as the system wallpaper and can be closed. Both activities are
 * built with Robolectric and driven through their views.
 */
package com.welmebex.esportlogomaker.d_wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welmebex.esportlogomaker.Loop;
import com.welmebex.esportlogomaker.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallPaperActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theCarouselHoldsEachWallpaperAndATapOpensIt() throws Exception {
        WallPaperActivity activity = Robolectric.buildActivity(WallPaperActivity.class).setup().get();
        DiscreteScrollView picker = activity.findViewById(R.id.picker);
        // The item count must equal the number of files under assets/wall.
        assertEquals(app.getAssets().list("wall").length, picker.getAdapter().getItemCount());
        // Idling lets the carousel bind its first item, so findViewHolderForAdapterPosition does
        // not return null.
        shadowOf(activity.getMainLooper()).idle();
        View first = picker.findViewHolderForAdapterPosition(0).itemView;
        first.performClick();
        Intent full = shadowOf(app).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), full.getComponent().getClassName());
        // The "img" extra is the asset path: "wall/" plus the first name that the asset listing
        // gives.
        assertEquals("wall/" + app.getAssets().list("wall")[0], full.getStringExtra("img"));

        // Back with the ad showing hides it and stays; then it leaves.
        View ad = activity.findViewById(R.id.frameLayoutCustomAd);
        // The ad frame is made visible by hand, because CustomAdManager here never shows an ad.
        ad.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(View.GONE, ad.getVisibility());
        assertFalse(activity.isFinishing());
        // The first back press only hides the ad; the activity finishes only on the second press.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends a 50 ms press at (5, 5) as raw touch events, so the view reacts through its touch
     * handling and not through performClick.
     */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void setButtonSetsTheWallpaperOnceAndCloseReturns() throws Exception {
        Intent intent = new Intent(app, FullscreenActivity.class).putExtra("img", "wall/wall_2.png");
        FullscreenActivity activity = Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();
        View setButton = activity.findViewById(R.id.dummy_button);
        touch(setButton);
        // The toast is waited for with Loop.until; after it appears, the shadow WallpaperManager
        // must hold a system-wallpaper bitmap.
        assertTrue(Loop.until(() -> "set wallpaper".equals(ShadowToast.getTextOfLatestToast())));
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Clearing the toasts means the next check sees only what the second press shows, and that
        // toast must appear at once, without waiting.
        ShadowToast.reset();
        touch(setButton);
        assertEquals("set wallpaper", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
