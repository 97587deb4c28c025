/*
 * Stand-in for Play Billing's BillingResult (a host service that cannot run here) under the name
 * MakePurchaseCoroutine's inlined billing code gives it: a subclass of
 * com.android.billingclient.api.BillingResult.
 */
package a2;

public class BillingResult extends com.android.billingclient.api.BillingResult {
    public BillingResult() {
    }

    BillingResult(int responseCode, String debugMessage) {
        super(responseCode, debugMessage);
    }
}
