/*
 * Stand-in for Play Billing's BillingClient (a host service that cannot run here): the public
 * client API BillingRepository calls. Its one implementation is BillingClientImpl.
 */
package com.android.billingclient.api;

import android.content.Context;

public abstract class BillingClient {

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public abstract void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        /**
         * Here build accepts a missing listener or an unset enablePendingPurchases, while Play
         * Billing's builder throws IllegalArgumentException in both cases.
         */
        public BillingClient build() {
            return new BillingClientImpl(context, listener, pendingPurchases);
        }
    }
}
