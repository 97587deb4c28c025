/* Stand-in for Play Billing's ConsumeResponseListener (a host service that cannot run here). */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
