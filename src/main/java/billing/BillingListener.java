/*
 * InAppDialog shows a toast for the first two calls and passes a purchase on to its activity.
 */
package billing;

/**
 * What BillingManager reports: billing unavailable, an error, or a completed purchase.
 */
public interface BillingListener {
    void onBillingNotSupported(boolean isBillingNotSupported);

    void onBillingError(String message);

    void onBillingPurchase(String details);
}
