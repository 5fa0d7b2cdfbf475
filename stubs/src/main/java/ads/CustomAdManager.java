package ads;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

/**
 * Stand-in for the app's ad service: it shows no ad. showAdAndStart starts the intent at once.
 */
public class CustomAdManager {
    private final Activity activity;

    public CustomAdManager(Activity activity, FrameLayout container) {
        this.activity = activity;
    }

    public void setAutoShow(boolean autoShow) {
    }

    public void loadAd() {
    }

    public void showAdAndStart(Intent intent) {
        activity.startActivity(intent);
    }

    public void closeAd() {
    }

    public void onAdClosed() {
    }
}
