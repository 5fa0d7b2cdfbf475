/*
 * Drives LogoHomeActivity's buttons in Robolectric. It checks which activity each click starts,
 * the storage permission asked through Dexter, the store links with and without a handler, the
 * remove-ads dialog and its purchase path, and the back button while the custom ad shows. Each
 * click's result is read from the application shadow's queue of started intents. The test purchase
 * is reset after every test so it cannot reach the next one.
 */
package com.welmebex.esportlogomaker._a_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.PatternMatcher;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.karumi.dexter.DexterActivity;
import com.welmebex.esportlogomaker.R;
import com.welmebex.esportlogomaker._b_edit.CreateLogoActivity;
import com.welmebex.esportlogomaker._c_design_work.WorkFlyerActivity;
import com.welmebex.esportlogomaker._d_privacy.PrivacyPolicyActivity;
import com.welmebex.esportlogomaker.d_wallpaper.WallPaperActivity;
import com.welmebex.esportlogomaker.utils.PreferenceClass;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import billing.BillingManager;

@RunWith(RobolectricTestRunner.class)
public class LogoHomeActivityTest {
    /**
     * The test application Robolectric creates for each test; its shadow records started intents
     * and granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // Runs after each test so a purchase set with setPurchasedForTest does not carry into the
        // next test.
        BillingManager.setPurchasedForTest(null);
    }

    private LogoHomeActivity start() {
        // setup takes the activity through create, start and resume with a visible window.
        return Robolectric.buildActivity(LogoHomeActivity.class).setup().get();
    }

    private Intent click(LogoHomeActivity home, int id) {
        home.findViewById(id).performClick();
        // Takes the next queued intent off the queue, or null when the click started nothing, so
        // each click is checked on its own.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void optionsOpenTheirScreensOnceStorageIsGranted() {
        // With both storage permissions granted, clicks go straight to their screens instead of to
        // Dexter's permission activity, as the next test shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LogoHomeActivity home = start();
        Intent banner = click(home, R.id.ll_1);
        assertEquals(CreateLogoActivity.class.getName(), banner.getComponent().getClassName());
        // ll_1 and ll_2 open the same editor; only the banner extra set to true tells banner mode
        // from logo mode.
        assertTrue(banner.getBooleanExtra("banner", false));
        Intent logo = click(home, R.id.ll_2);
        assertEquals(CreateLogoActivity.class.getName(), logo.getComponent().getClassName());
        assertFalse(logo.hasExtra("banner"));
        assertEquals(WallPaperActivity.class.getName(), click(home, R.id.ll_3).getComponent().getClassName());
        assertEquals(WorkFlyerActivity.class.getName(), click(home, R.id.ll_5).getComponent().getClassName());
        Intent privacy = click(home, R.id.txt_privacy_policy);
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy intent is built into a real activity to check that it shows the policy
        // string from resources.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        assertEquals(app.getString(R.string.privacy_policy), ((TextView) policy.findViewById(R.id.txt_policy)).getText().toString());
    }

    @Test
    public void permanentlyDeniedStorageOffersTheAppSettings() {
        // Nothing is granted here, so the click first goes to Dexter's activity.
        LogoHomeActivity home = start();
        Intent dexter = click(home, R.id.ll_2);
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        // Building Dexter's activity makes it request the permissions; the test then answers as
        // the system would.
        DexterActivity prompt = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        String[] asked = shadowOf(prompt).getLastRequestedPermission().requestedPermissions;
        // The same request code and permissions come back, with both denied; the app then shows a
        // dialog offering its settings page.
        prompt.onRequestPermissionsResult(shadowOf(prompt).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Drops anything queued so far, so the next intent read is the one the dialog's button
        // starts.
        shadowOf(app).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted to the main looper before the started intent is read.
        shadowOf(home.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data names this app's package, so the settings screen opens on this app's details.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void moreAppsFallsBackToTheSearchPage() {
        LogoHomeActivity home = start();
        // With activity checks off, any intent counts as started, so the first click yields the
        // developer-page link.
        assertTrue(click(home, R.id.ll_4).getDataString().contains("/store/apps/developer?id="));
        // From here on, starting an intent that no activity matches fails; only the search path
        // gets a handler, so the second click ends on the search link.
        shadowOf(app).checkActivities(true);
        handle("https", "/store/search");
        Intent search = click(home, R.id.ll_4);
        assertTrue(search.getDataString().startsWith("https://play.google.com/store/search?q=pub:"));
    }

    @Test
    public void rateOpensTheMarketOnlyWhenSomethingHandlesIt() {
        LogoHomeActivity home = start();
        // No activity handles market links yet, so the click must start nothing.
        assertNull(click(home, R.id.ll_6));
        handle("market", null);
        Intent rate = click(home, R.id.ll_6);
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), rate.getData());
    }

    /** Installs a store activity that views scheme links under path (any path when null). */
    private void handle(String scheme, String path) {
        // One store component serves every scheme registered here; adding it is skipped when
        // already present, so handle can run more than once.
        ComponentName store = new ComponentName("com.store", "com.store.Viewer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        // A path only matches when the filter also names an authority, so the host is added with
        // it; a null path leaves the filter on the scheme alone.
        if (path != null) {
            filter.addDataAuthority("play.google.com", null);
            filter.addDataPath(path, PatternMatcher.PATTERN_PREFIX);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
    }

    @Test
    public void removeAdsDialogClosesAndAPurchaseHidesTheButton() {
        LogoHomeActivity home = start();
        // This click shows a dialog fragment instead of starting an activity; idling lets the
        // fragment transaction commit.
        click(home, R.id.img_remove_ads);
        shadowOf(home.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("INAPP_DIALOG");
        assertNotNull(dialog);
        // Closing must remove the fragment, not just hide it, since the lookup below expects null.
        dialog.getDialog().findViewById(R.id.btn_close).performClick();
        shadowOf(home.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("INAPP_DIALOG"));

        click(home, R.id.img_remove_ads);
        shadowOf(home.getMainLooper()).idle();
        Button buy = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("INAPP_DIALOG")).getDialog().findViewById(R.id.btn_buy);
        buy.performClick();
        // Without a purchase, the buy button only shows this toast and the remove-ads button stays
        // visible.
        assertEquals(app.getString(R.string.purchase_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_remove_ads).getVisibility());

        // From now on a purchase with order id order-1 is reported as made.
        BillingManager.setPurchasedForTest("order-1");
        buy.performClick();
        shadowOf(home.getMainLooper()).idle();
        // A purchase hides the button, dismisses the dialog and saves isAdsDisabled in
        // preferences.
        assertEquals(View.GONE, home.findViewById(R.id.img_remove_ads).getVisibility());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("INAPP_DIALOG"));
        assertTrue(new PreferenceClass(home).getBoolean("isAdsDisabled", false));
        // A new activity reads the saved flag, so the button stays hidden after a restart.
        assertEquals(View.GONE, start().findViewById(R.id.img_remove_ads).getVisibility());
    }

    @Test
    public void backWithTheAdShowingHidesItAndStays() {
        LogoHomeActivity home = start();
        View ad = home.findViewById(R.id.frameLayoutCustomAd);
        // The ad view is shown by hand, as if an ad had loaded.
        ad.setVisibility(View.VISIBLE);
        // The first back press only hides the visible ad; the second, with the ad gone, finishes
        // the activity.
        home.onBackPressed();
        assertEquals(View.GONE, ad.getVisibility());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
