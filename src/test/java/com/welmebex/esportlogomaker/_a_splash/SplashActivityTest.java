/*
 * Runs SplashActivity in Robolectric under different network states and ad-settings replies. Each
 * time it checks that the splash opens LogoHomeActivity and leaves the expected ad data in
 * AdConfig.appData. Offline the splash shows a retry view. Online it fetches encrypted settings
 * from the ad_manage_url address, served by AdSettingsServer or by a small HttpServer sending
 * chosen replies. An unusable or missing reply falls back to the ad unit ids bundled in resources.
 */
package com.welmebex.esportlogomaker._a_splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.welmebex.esportlogomaker.Loop;
import com.welmebex.esportlogomaker.R;
import com.welmebex.esportlogomaker._a_home.LogoHomeActivity;
import com.welmebex.esportlogomaker.utils.PreferenceClass;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import adconfig.AdConfig;
import adserver.AdSettingsServer;
import billing.BillingManager;
import crypto.CryptoHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        BillingManager.setPurchasedForTest(null);
        // appData is a static field, cleared so each test sees only the data its own splash
        // produced.
        AdConfig.appData = null;
    }

    private SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Waits for the splash to start Home; returns the ad data it left in AdConfig. */
    private JsonObject homeOpened(SplashActivity splash) throws InterruptedException {
        // Loop.until gives the splash up to 10 s for its network request and its delayed start.
        assertTrue(Loop.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LogoHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // appData is turned into a JSON tree so its fields can be read by their JSON names,
        // whatever its Java type.
        return new Gson().toJsonTree(AdConfig.appData).getAsJsonObject();
    }

    @Test
    public void offlineShowsNoInternetAndRetryChecksAgain() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes NetworkUtil.isConnected report offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = start();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_no_internet).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.rl_splash).getVisibility());

        splash.findViewById(R.id.btn_retry).performClick();
        // Retry shows the splash view again before the connection is checked again.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_splash).getVisibility());
        // Still offline: after 2 s the check runs again and shows the no-internet view.
        Loop.until(() -> splash.findViewById(R.id.rl_no_internet).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_no_internet).getVisibility());
        // While offline, nothing is started at any point.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void onlineLoadsTheServersAdSettingsThenOpensHome() throws Exception {
        // The server listens at the configured ad URL, so the app's own request reaches it.
        AdSettingsServer server = AdSettingsServer.start(app.getString(R.string.ad_manage_url));
        try {
            JsonObject appData = homeOpened(start());
            assertEquals("server-banner-1", appData.get("banner").getAsString());
            assertEquals("server-fb-native-1", appData.get("fb_native").getAsString());
            assertEquals("1", appData.get("isactive").getAsString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutAServerTheBundledAdDataIsUsed() throws Exception {
        JsonObject appData = homeOpened(start());
        assertEquals(app.getString(R.string.banner_ad_unit_id), appData.get("banner").getAsString());
        assertEquals(app.getString(R.string.fb_native_ad_unit_id), appData.get("fb_native").getAsString());
    }

    @Test
    public void anUnusableReplyGivesTheBundledAdData() throws Exception {
        String[][] replies = {
                // data, token: a key that does not open the data; settings with no data object;
                // an empty token; no data at all.
                {CryptoHelper.encrypt("{\"data\":{\"main\":[]}}", "one key"), CryptoHelper.encrypt("another key")},
                {CryptoHelper.encrypt("{\"message\":\"success\"}", "a key"), CryptoHelper.encrypt("a key")},
                {CryptoHelper.encrypt("{\"data\":{\"main\":[]}}", "a key"), ""},
                {null, null}};
        // Each reply gets its own server on the configured URL's port and path, so the app's
        // unchanged request reaches it.
        URI url = URI.create(app.getString(R.string.ad_manage_url));
        for (String[] data : replies) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
            server.createContext(url.getPath(), exchange -> {
                JsonObject reply = new JsonObject();
                // addProperty with null writes a JSON null, which the last reply uses for both
                // fields.
                reply.addProperty("data", data[0]);
                reply.addProperty("token", data[1]);
                byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
                // The length given is the body's byte count, so the reply goes out with a fixed
                // Content-Length.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            try {
                // Cleared before each round, so every round's result comes from its own splash.
                AdConfig.appData = null;
                JsonObject appData = homeOpened(start());
                assertEquals(app.getString(R.string.banner_ad_unit_id), appData.get("banner").getAsString());
            } finally {
                // Stops without delay, freeing the port for the next round's server.
                server.stop(0);
            }
        }
    }

    @Test
    public void aPurchaseDisablesAdsAndMarksTheAdType() throws Exception {
        // Set before the splash starts, so the purchase is seen while the splash runs.
        BillingManager.setPurchasedForTest("order-1");
        AdSettingsServer server = AdSettingsServer.start(app.getString(R.string.ad_manage_url));
        try {
            SplashActivity splash = start();
            JsonObject appData = homeOpened(splash);
            assertEquals("server-banner-1", appData.get("banner").getAsString());
            // With a purchase, isactive reads "3" where the plain online run gives "1"; the ad
            // unit ids still come from the server.
            assertEquals("3", appData.get("isactive").getAsString());
            // The splash also saves the ad-free flag that LogoHomeActivityTest shows hiding the
            // remove-ads button.
            assertTrue(new PreferenceClass(splash).getBoolean("isAdsDisabled", false));
        } finally {
            server.stop();
        }
    }
}
