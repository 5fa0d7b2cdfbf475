/*
 * Keeps the one instance in a static field for code that has no Context, and reads appId once at
 * start.
 */
package com.welmebex.esportlogomaker;

import android.app.Application;
import android.util.Base64;

/**
 * The application class. appId and the ad-settings server's address are settings (string
 * resources app_id and ad_manage_url).
 */
public class LogoApplication extends Application {
    private static LogoApplication instance;
    public String appId;

    public static LogoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        appId = getString(R.string.app_id);
    }

    /**
     * The ad-settings server's URL, Base64-encoded as SplashActivity expects it.
     */
    public String getNativeKeyAdManage() {
        // NO_WRAP keeps the result on one line without a trailing newline.
        return Base64.encodeToString(getString(R.string.ad_manage_url).getBytes(), Base64.NO_WRAP);
    }
}
