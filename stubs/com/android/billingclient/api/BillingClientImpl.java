/*
 * Stand-in for Play Billing's client (a host service that cannot run here): BillingClient's one
 * implementation, with the internal members MakePurchaseCoroutine's inlined launchBillingFlow
 * uses. It answers unpaid: it connects, it knows only the products a test gave it (setProducts),
 * the user owns only the purchases a test gave it (setPurchases), and a purchase flow ends with the
 * user cancelling unless a test set the purchase it ends with (setNextPurchase).
 */
package com.android.billingclient.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import a2.BillingResults;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class BillingClientImpl extends BillingClient {
    // The Play Store's side, as tests set it.
    private static final List<SkuDetails> products = new ArrayList<>();
    private static final List<Purchase> purchases = new ArrayList<>();
    private static Purchase nextPurchase;

    /** Library version, sent with the buy intent. */
    public final String b = "3.0.3";
    /** The main thread, where results are delivered. */
    public final Handler c = new Handler(Looper.getMainLooper());
    public final Context e;
    /** Store features: subscriptions, extra params, API 9, offer id tokens, API 15, multi-item. */
    public boolean h, j, k, m, n, o;
    /** Pending purchases enabled by the builder. */
    public final boolean p;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    BillingClientImpl(Context context, PurchasesUpdatedListener listener, boolean enablePendingPurchases) {
        e = context;
        this.listener = listener;
        p = enablePendingPurchases;
    }

    /** The products the store sells, as SkuDetails JSON (productId, type, price …). */
    public static void setProducts(String... skuDetailsJson) throws JSONException {
        products.clear();
        for (String json : skuDetailsJson) {
            products.add(new SkuDetails(json));
        }
    }

    /** The purchases the user owns. */
    public static void setPurchases(Purchase... owned) {
        purchases.clear();
        purchases.addAll(Arrays.asList(owned));
    }

    /** The purchase the next purchase flow ends with; null: the user cancels. */
    public static void setNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    public boolean a() {
        return ready;
    }

    @Override
    public boolean isReady() {
        return a();
    }

    @Override
    public void startConnection(BillingClientStateListener stateListener) {
        // Setup never fails here, unlike Play Billing.
        c.post(() -> {
            ready = true;
            h = j = k = m = n = o = true;
            stateListener.onBillingSetupFinished(new BillingResult(0, ""));
        });
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : products) {
            if (params.getSkusList().contains(details.getSku()) && details.getType().equals(params.getSkuType())) {
                found.add(details);
            }
        }
        c.post(() -> detailsListener.onSkuDetailsResponse(ready ? new BillingResult(0, "") : BillingResults.l, ready ? found : null));
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(ready ? new ArrayList<>(purchases) : null);
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        // Ignores the connection state; Play Billing answers a disconnected client with an error.
        boolean owned = purchases.removeIf(purchase -> purchase.getPurchaseToken().equals(params.getPurchaseToken()));
        BillingResult result = owned ? new BillingResult(0, "") : new BillingResult(8, "Item not owned.");
        c.post(() -> consumeListener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    /** Reports a purchase-flow result without purchases to the listener. */
    public void c(BillingResult result) {
        listener.onPurchasesUpdated(result, null);
    }

    /** Runs a call to the store; the stand-in's store answers at once. */
    public <T> Future<T> e(Callable<T> callable, long timeoutMillis, Runnable onTimeout, Handler handler) {
        // Runs the call at once on the caller's thread, ignoring the timeout and handler; Play
        // Billing runs it in the background under that timeout.
        FutureTask<T> task = new FutureTask<>(callable);
        task.run();
        return task;
    }

    /** The store's answer to a buy intent: the user cancels, or buys what a test set. */
    public Bundle buyIntent() {
        Bundle bundle = new Bundle();
        Purchase purchase = nextPurchase;
        nextPurchase = null;
        if (purchase == null) {
            bundle.putInt("RESPONSE_CODE", 1);
            bundle.putString("DEBUG_MESSAGE", "User canceled.");
            return bundle;
        }
        purchases.add(purchase);
        c.post(() -> listener.onPurchasesUpdated(new BillingResult(0, ""), Collections.singletonList(purchase)));
        bundle.putInt("RESPONSE_CODE", 0);
        return bundle;
    }
}
