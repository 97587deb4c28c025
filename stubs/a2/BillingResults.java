/*
 * Stand-in for Play Billing's internal constant BillingResults (a host service that cannot run
 * here) that MakePurchaseCoroutine's inlined launchBillingFlow reports.
 */
package a2;

public final class BillingResults {
    public static final BillingResult g = new BillingResult(-2, "Client does not support extra params.");
    public static final BillingResult h = new BillingResult(-2, "Client does not support offer_id_token.");
    public static final BillingResult l = new BillingResult(-1, "Service connection is disconnected.");
    public static final BillingResult m = new BillingResult(-3, "Timeout communicating with service.");
    public static final BillingResult n = new BillingResult(-2, "Client does not support subscriptions.");
    public static final BillingResult o = new BillingResult(-2, "Client does not support multi-item purchases.");
}
