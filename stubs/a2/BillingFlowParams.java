/*
 * Stand-in for Play Billing's BillingFlowParams (a host service that cannot run here), under the
 * package and field names MakePurchaseCoroutine's inlined launchBillingFlow uses.
 */
package a2;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public final class BillingFlowParams {
    public boolean hasPackageName;
    public String accountId;
    public String obfuscatedProfileId;
    public String oldSkuPurchaseToken;
    public int prorationMode;
    public ArrayList<SkuDetails> skuDetailsList;
    public boolean vrPurchase;
}
