package ads;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Stand-in for the banner ad service: it loads no ad, so the banner area stays empty.
 */
public class BannerAdManager {
    public BannerAdManager(Activity activity, RelativeLayout adLayout, RelativeLayout container) {
    }

    public void loadAd() {
    }
}
