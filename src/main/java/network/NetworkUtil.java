/*
 * Reports connectivity through the application instance, so callers need no Context of their own.
 * It reads the active network's state afresh on every call.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welmebex.esportlogomaker.LogoApplication;

public class NetworkUtil {
    /**
     * Whether the device has a connected network now.
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) LogoApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network at all counts as offline.
        return info != null && info.isConnected();
    }
}
