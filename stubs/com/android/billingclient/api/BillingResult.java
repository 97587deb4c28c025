/*
 * Stand-in for Play Billing's BillingResult (a host service that cannot run here): a response
 * code (BillingClient.BillingResponseCode: 0 OK, 1 user canceled, -1 disconnected …) and a debug
 * message, under the public getters and the field names the inlined billing code uses.
 */
package com.android.billingclient.api;

public class BillingResult {
    public int a;
    public String b = "";

    public BillingResult() {
    }

    public BillingResult(int responseCode, String debugMessage) {
        a = responseCode;
        b = debugMessage;
    }

    public int getResponseCode() {
        return a;
    }

    public String getDebugMessage() {
        return b;
    }
}
