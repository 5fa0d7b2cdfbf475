package billing;

import android.content.Context;

/**
 * Stand-in for the store's billing service. It answers unpaid: the listener is told that billing
 * is not supported. Only a test's own call to setPurchasedForTest makes it report a purchase.
 */
public class BillingManager {
    private static String purchaseDetails = null;

    public BillingManager(Context context, BillingListener listener) {
        if (purchaseDetails != null) {
            listener.onBillingPurchase(purchaseDetails);
        } else {
            listener.onBillingNotSupported(true);
        }
    }

    /**
     * For tests only: details of a completed purchase, or null for unpaid.
     */
    public static void setPurchasedForTest(String details) {
        purchaseDetails = details;
    }
}
