/*
 * Walks the app's start-up chain in Robolectric. It builds the launcher activity, prints its
 * visible texts, waits for the next activity that activity starts and repeats until it reaches
 * LogoHomeActivity, which the test asserts it ends on. The ad-settings server runs at the
 * configured URL throughout and is stopped in finally even when a step fails.
 */
package com.welmebex.esportlogomaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmebex.esportlogomaker._a_home.LogoHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.AdSettingsServer;

/**
 * Starts the app as a launcher does, with the ad-settings stand-in running, and prints each
 * activity that it reaches with its visible texts. README: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Started before the first activity, so any request the app makes at start-up reaches it.
        AdSettingsServer server = AdSettingsServer.start(app.getString(R.string.ad_manage_url));
        try {
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = null;
            while (intent != null) {
                // The class named in each intent is loaded by reflection, so whatever activity the
                // app starts next gets built.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup runs create, start and resume and makes the window visible, as a real
                // launch would.
                activity = Robolectric.buildActivity(type, intent).setup().get();
                StringBuilder texts = new StringBuilder();
                collectTexts(activity.getWindow().getDecorView(), texts);
                System.out.println("== " + type.getSimpleName() + ":" + texts);
                if (activity instanceof LogoHomeActivity) {
                    break;
                }
                // Waits up to 10 s. If nothing was started, getNextStartedActivity returns null
                // and the loop ends, leaving the last activity for the assert.
                Loop.until(() -> shadowOf(app).peekNextStartedActivity() != null);
                intent = shadowOf(app).getNextStartedActivity();
            }
            // Fails naming the activity the chain stopped at when home was never reached.
            assertEquals(LogoHomeActivity.class, activity.getClass());
        } finally {
            server.stop();
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown skips texts in hidden views and in views with a hidden parent.
        if (view instanceof TextView && view.isShown()) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
