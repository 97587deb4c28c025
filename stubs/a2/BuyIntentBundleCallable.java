/*
 * Stand-in for Play Billing's internal buy-intent call with extra parameters (a host service that
 * cannot run here): asks the store for a buy intent for one product.
 */
package a2;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class BuyIntentBundleCallable implements Callable<Bundle> {
    private final BillingClientImpl client;

    public BuyIntentBundleCallable(BillingClientImpl client, int apiVersion, SkuDetails skuDetails, String skuType,
            BillingFlowParams params, Bundle extraParams) {
        this.client = client;
    }

    @Override
    public Bundle call() {
        return client.buyIntent();
    }
}
