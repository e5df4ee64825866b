package monetization;

/**
 * Told by BillingManager when the billing client has connected.
 */
public interface MyBillingUpdateListener {
    void onBillingClientSetupFinished();
}
