/*
 * Launches the purchase flow for one SKU held in an AugmentedSkuDetails. The stored JSON is parsed
 * into a SkuDetails, checked, and wrapped in BillingFlowParams. The repository's BillingClientImpl
 * is then asked to build a buy intent on its handler, with a 5000 ms limit. On success the
 * returned PendingIntent goes to ProxyBillingActivity, started from the given activity; failures
 * found along the way are reported as a BillingResult passed to the client's c method, while bad
 * input and a missing client throw instead. The repository's playStoreBillingClient must be set
 * before this runs.
 */
package app.gallery.viewmodel;

import a2.BillingFlowParams;
import a2.BillingResult;
import a2.BillingResults;
import a2.BuyIntentBundleCallable;
import a2.BuyIntentCallable;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;

import kotlin.ResultKt;

import app.billing.BillingRepository;

import com.lanbetec.mapbook.billingrepo.localdb.AugmentedSkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONException;
import org.json.JSONObject;

import x4.Logger;

@DebugMetadata(c = "com.lanbetec.mapbook.viewmodels.MainViewModel$makePurchase$1", f = "MainViewModel.kt", l = {}, m = "invokeSuspend")
public final class MakePurchaseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Captured values; invoke and create copy all three into every new instance.
    public final Activity $activity;
    public final AugmentedSkuDetails $augmentedSkuDetails;
    public final MainViewModel viewModel;

    // Wraps the given continuation in a new instance and runs its body directly, returning Unit
    // whatever the body returned.
    @Override
    public Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        MainViewModel mainViewModel = this.viewModel;

        Activity activity = this.$activity;
        AugmentedSkuDetails augmentedSkuDetails = this.$augmentedSkuDetails;
        MakePurchaseCoroutine coroutine =

                new MakePurchaseCoroutine(mainViewModel, activity, augmentedSkuDetails, continuation);

        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the value resumed with is a failure; invoke passes Unit, so this falls
        // through.
        ResultKt.throwOnFailure(obj);
        BillingRepository imageRepository = this.viewModel.repository;
        Activity activity = this.$activity;
        AugmentedSkuDetails augmentedSkuDetails = this.$augmentedSkuDetails;
        // Both captured references must be non-null, or a Kotlin null check throws before any
        // billing work starts.
        Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(augmentedSkuDetails, "augmentedSkuDetails");
            String skuJson = augmentedSkuDetails.json;
            // The stored JSON is required; a null value throws here, before parsing.
            Intrinsics.checkNotNull(skuJson);
            SkuDetails skuDetails;
            try {
                skuDetails = new SkuDetails(skuJson);
            } catch (JSONException e) {
                // Kotlin code lets the checked exception through unchanged
                throw MakePurchaseCoroutine.<RuntimeException>sneakyThrow(e);
            }
            // The flow is built from a list so the multi-SKU rules below apply, but here the list
            // holds exactly this one SKU.
            ArrayList<SkuDetails> skuList = new ArrayList<>();
            skuList.add(skuDetails);

        BillingResult billingResult;
        // An empty list, or a null entry found by the index walk below, is rejected with
        // IllegalArgumentException before any client call.
        if (skuList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
        int size = skuList.size();
        int i = 0;
        while (i < size) {
            int next = i + 1;
            if (skuList.get(i) != null) {
                i = next;
            } else {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }
        // With more than one SKU, each must share the first one's b() value and c() value, except
        // that a pair is exempt when either side has b() equal to play_pass_subs.
        if (skuList.size() > 1) {
            String firstType = skuList.get(0).b();
            int typeCount = skuList.size();
            for (int j = 0; j < typeCount; j++) {
                SkuDetails other = skuList.get(j);
                // The loop starts at 0, so the first SKU is also compared with itself, which
                // always passes.
                if (!firstType.equals("play_pass_subs") && !other.b().equals("play_pass_subs") && !firstType.equals(other.b())) {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }
            String packageName = skuList.get(0).c();
            int packageCount = skuList.size();
            for (int j = 0; j < packageCount; j++) {
                SkuDetails other = skuList.get(j);
                if (!firstType.equals("play_pass_subs") && !other.b().equals("play_pass_subs") && !packageName.equals(other.c())) {
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                }
            }
        }
        // Only the SKU list and hasPackageName get real values; the account, profile, old token,
        // proration and VR fields stay at their empty defaults, which matters for the extra-params
        // check below.
        BillingFlowParams bflParams = new BillingFlowParams();
        // True whenever the first SKU's c() string is non-empty.
        bflParams.hasPackageName = !skuList.get(0).c().isEmpty();
        bflParams.accountId = null;
        bflParams.obfuscatedProfileId = null;
        bflParams.oldSkuPurchaseToken = null;
        bflParams.prorationMode = 0;
        bflParams.skuDetailsList = skuList;
        bflParams.vrPurchase = false;

        BillingClient billingClient = imageRepository.playStoreBillingClient;
        if (billingClient != null) {
            BillingClientImpl playStoreBillingClient =
                    (BillingClientImpl) billingClient;
            // If a() is false no request is sent and result l is reported at the end.
            if (!playStoreBillingClient.a()) {
                billingResult = BillingResults.l;
            } else {
                // Works on a copy of the params' list; firstSku and its b() value drive the type
                // check, the log text and the callable.
                final ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
                skuDetailsList.addAll(bflParams.skuDetailsList);
                SkuDetails firstSku = skuDetailsList.get(0);
                String skuType = firstSku.b();
                boolean isSubscription = skuType.equals("subs");
                // A b() value of exactly "subs" needs flag h set; otherwise result n.
                if (isSubscription && !playStoreBillingClient.h) {
                    Logger.w("BillingClient", "Current client doesn't support subscriptions.");
                    billingResult = BillingResults.n;
                } else {
                    boolean hasPackageName = bflParams.hasPackageName;
                    // Extras are allowed only when flag j is set. Example: VR off, no account or
                    // profile, proration 0, but a non-empty c() on the first SKU makes
                    // hasPackageName true, so with j false the result is g.
                    if ((!bflParams.vrPurchase && bflParams.accountId == null && bflParams.obfuscatedProfileId == null && bflParams.prorationMode == 0 && !hasPackageName) || playStoreBillingClient.j) {
                        // More than one SKU needs flag o set; otherwise result o.
                        if (skuDetailsList.size() <= 1 || playStoreBillingClient.o) {
                            // Joins the SKUs' string forms with ", " for the log lines, e.g. two
                            // SKUs A and B give "A, B".
                            String skus = "";
                            for (int k = 0; k < skuDetailsList.size(); k++) {
                                String prefix = String.valueOf(skus);
                                String item = String.valueOf(skuDetailsList.get(k));
                                StringBuilder builder = new StringBuilder(prefix.length() + item.length());
                                builder.append(prefix);
                                builder.append(item);
                                skus = builder.toString();
                                if (k < skuDetailsList.size() - 1) {
                                    skus = String.valueOf(skus).concat(", ");
                                }
                            }
                            // Capacity 41 is the length of the two fixed pieces (28 + 13), so the
                            // builder holds the whole message without growing.
                            StringBuilder logBuilder = new StringBuilder(String.valueOf(skus).length() + 41 + skuType.length());
                            logBuilder.append("Constructing buy intent for ");
                            logBuilder.append(skus);
                            logBuilder.append(", item type: ");
                            logBuilder.append(skuType);
                            Logger.d("BillingClient", logBuilder.toString());
                            BillingFlowParams flowParams = bflParams;
                            Handler handler;
                            Callable callable;
                            // With flag j set the request carries a Bundle of extras through
                            // BuyIntentBundleCallable; without it, BuyIntentCallable gets only the
                            // first SKU and its type. Both use handler c.
                            if (playStoreBillingClient.j) {
                                Bundle bundle = new Bundle();
                                // The pending-purchases key is set only when both k and p are
                                // true.
                                boolean supportsPendingPurchases = playStoreBillingClient.k;
                                boolean enablePendingPurchases = playStoreBillingClient.p;
                                String libraryVersion = playStoreBillingClient.b;
                                // This key and the ones after it are added only for non-default
                                // values, so the bundle lists only what was set.
                                bundle.putString("playBillingLibraryVersion", libraryVersion);
                                int prorationMode = flowParams.prorationMode;
                                if (prorationMode != 0) {
                                    bundle.putInt("prorationMode", prorationMode);
                                }
                                if (!TextUtils.isEmpty(flowParams.accountId)) {
                                    bundle.putString("accountId", flowParams.accountId);
                                }
                                if (!TextUtils.isEmpty(flowParams.obfuscatedProfileId)) {
                                    bundle.putString("obfuscatedProfileId", flowParams.obfuscatedProfileId);
                                }
                                if (flowParams.vrPurchase) {
                                    bundle.putBoolean("vr", true);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    List<String> skusToReplace = Arrays.asList(new String[]{null});
                                    bundle.putStringArrayList("skusToReplace", new ArrayList<>(skusToReplace));
                                }
                                if (!TextUtils.isEmpty(flowParams.oldSkuPurchaseToken)) {
                                    bundle.putString("oldSkuPurchaseToken", flowParams.oldSkuPurchaseToken);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("oldSkuPurchaseId", null);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("paymentsPurchaseParams", null);
                                }
                                if (supportsPendingPurchases && enablePendingPurchases) {
                                    bundle.putBoolean("enablePendingPurchases", true);
                                }
                                // The offer lists get one entry per SKU, empty or zero included,
                                // so their positions line up with skuDetailsList. skuDetailsTokens
                                // gets only non-empty tokens. The four flags record whether any
                                // entry held a value.
                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                ArrayList<String> offerIdTokens = new ArrayList<>();
                                ArrayList<String> offerIds = new ArrayList<>();
                                ArrayList<Integer> offerTypes = new ArrayList<>();
                                ArrayList<String> serializedDocids = new ArrayList<>();
                                int count = skuDetailsList.size();
                                int index = 0;
                                boolean hasOfferType = false;
                                boolean hasOfferId = false;
                                boolean hasSerializedDocid = false;
                                boolean hasOfferIdToken = false;
                                while (index < count) {
                                    SkuDetails sku = skuDetailsList.get(index);
                                    // optString and optInt return "" or 0 for a missing key, so
                                    // absent fields never throw here.
                                    if (!sku.b.optString("skuDetailsToken").isEmpty()) {
                                        skuDetailsTokens.add(sku.b.optString("skuDetailsToken"));
                                    }
                                    String originalJson = sku.a;

                                    String offerIdToken = "";
                                    try {
                                        // The offer token is read by parsing sku.a again; if that
                                        // fails the token stays "" and counts as absent.
                                        offerIdToken = new JSONObject(originalJson).optString("offer_id_token");
                                    } catch (JSONException ignored) {
                                    }
                                    String offerId = sku.b.optString("offer_id");
                                    int offerType = sku.b.optInt("offer_type");
                                    String serializedDocid = sku.b.optString("serializedDocid");
                                    offerIdTokens.add(offerIdToken);
                                    boolean tokenFlag = hasOfferIdToken;
                                    tokenFlag |= !TextUtils.isEmpty(offerIdToken);
                                    offerIds.add(offerId);
                                    // ^ binds tighter than |, so this is hasOfferId |
                                    // !isEmpty(offerId).
                                    boolean offerIdFlag = hasOfferId | true ^ TextUtils.isEmpty(offerId);
                                    offerTypes.add(Integer.valueOf(offerType));
                                    boolean offerTypeFlag = hasOfferType;
                                    offerTypeFlag |= offerType != 0;
                                    boolean docidFlag = hasSerializedDocid;
                                    docidFlag |= !TextUtils.isEmpty(serializedDocid);
                                    serializedDocids.add(serializedDocid);
                                    index++;
                                    hasOfferId = offerIdFlag;
                                    hasOfferType = offerTypeFlag;
                                    hasSerializedDocid = docidFlag;
                                    hasOfferIdToken = tokenFlag;
                                }
                                if (!skuDetailsTokens.isEmpty()) {
                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                }
                                // An offer id token on any SKU needs flag m set; without it result
                                // h is reported and the method returns before any request is made.
                                if (hasOfferIdToken) {
                                    if (!playStoreBillingClient.m) {
                                        playStoreBillingClient.c(BillingResults.h);
                                        return Unit.INSTANCE;
                                    } else {
                                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                    }
                                }
                                // Each list is sent only if at least one SKU had a value for it.
                                if (hasOfferId) {
                                    bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                }
                                if (hasOfferType) {
                                    bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                }
                                if (hasSerializedDocid) {
                                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                                }
                                boolean hasSkuPackageName = false;
                                // hasSkuPackageName feeds the API version choice below.
                                if (!TextUtils.isEmpty(firstSku.c())) {
                                    bundle.putString("skuPackageName", firstSku.c());
                                    hasSkuPackageName = true;
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("accountName", null);
                                }
                                // SKUs after the first travel as additionalSkus (their a() values)
                                // and additionalSkuTypes (their b() values), in list order.
                                if (skuDetailsList.size() > 1) {
                                    ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                    for (int k = 1; k < skuDetailsList.size(); k++) {
                                        additionalSkus.add(skuDetailsList.get(k).a());
                                        additionalSkuTypes.add(skuDetailsList.get(k).b());
                                    }
                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                }
                                // When the calling activity's intent has a PROXY_PACKAGE extra,
                                // the package name and its versionName are forwarded; an unknown
                                // package records "package not found" instead of failing.
                                if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                    String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                                    bundle.putString("proxyPackage", proxyPackage);
                                    try {
                                        bundle.putString("proxyPackageVersion", playStoreBillingClient.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                    } catch (PackageManager.NameNotFoundException ignored) {
                                        bundle.putString("proxyPackageVersion", "package not found");
                                    }
                                }
                                // The first matching rule wins: n with a package name gives 15,
                                // else k gives 9, else a VR purchase gives 7, else 6. Example: n
                                // true but no package name, with k true, gives 9.
                                int apiVersion = playStoreBillingClient.n && hasSkuPackageName ? 15 : playStoreBillingClient.k ? 9 : flowParams.vrPurchase ? 7 : 6;
                                callable = new BuyIntentBundleCallable(playStoreBillingClient, apiVersion, firstSku, skuType, flowParams, bundle);
                                handler = playStoreBillingClient.c;
                            } else {
                                callable = new BuyIntentCallable(playStoreBillingClient, firstSku, skuType);
                                handler = playStoreBillingClient.c;

                            }
                            // e is handed the callable with a 5000 ms value and handler c; get
                            // then waits at most 5000 ms itself and throws TimeoutException if the
                            // bundle is late.
                            Future future = playStoreBillingClient.e(callable, 5000L, null, handler);
                            try {
                                Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                // Any response code other than 0 is handled as an error.
                                int responseCode = Logger.getResponseCode(buyIntentBundle, "BillingClient");
                                String debugMessage = Logger.getDebugMessage(buyIntentBundle, "BillingClient");
                                if (responseCode != 0) {
                                    // Capacity 52 is the 41-character prefix plus 11 characters,
                                    // room for any int including its minus sign.
                                    StringBuilder errorMessage = new StringBuilder(52);
                                    errorMessage.append("Unable to buy item, Error response code: ");
                                    errorMessage.append(responseCode);
                                    Logger.w("BillingClient", errorMessage.toString());
                                    // The bundle's code and message are reported as they came, and
                                    // the method returns without reaching the shared report at the
                                    // end.
                                    BillingResult errorResult = new BillingResult();
                                    errorResult.a = responseCode;
                                    errorResult.b = debugMessage;
                                    playStoreBillingClient.c(errorResult);
                                    return Unit.INSTANCE;
                                }
                                // On success the bundle's BUY_INTENT PendingIntent is passed to
                                // ProxyBillingActivity, started from the caller's activity, and no
                                // BillingResult is reported here.
                                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                                activity.startActivity(intent);
                                return Unit.INSTANCE;
                            } catch (TimeoutException | CancellationException e) {
                                // Capacity 68 is the length of the fixed text (50 + 18) around the
                                // SKU string.
                                StringBuilder sb = new StringBuilder(String.valueOf(skus).length() + 68);
                                sb.append("Time out while launching billing flow: ; for sku: ");
                                sb.append(skus);
                                sb.append("; try to reconnect");
                                Logger.w("BillingClient", sb.toString());

                                billingResult = BillingResults.m;
                            } catch (Exception exception) {
                                // Capacity 69 is one more than above because "Exception" is one
                                // character longer than "Time out".
                                StringBuilder sb2 = new StringBuilder(String.valueOf(skus).length() + 69);
                                sb2.append("Exception while launching billing flow: ; for sku: ");
                                sb2.append(skus);
                                sb2.append("; try to reconnect");
                                Logger.w("BillingClient", sb2.toString());

                                billingResult = BillingResults.l;
                            }
                        } else {
                            Logger.w("BillingClient", "Current client doesn't support multi-item purchases.");
                            billingResult = BillingResults.o;
                        }
                    } else {
                        Logger.w("BillingClient", "Current client doesn't support extra params for buy intent.");
                        billingResult = BillingResults.g;
                    }
                }
            }
            // Every failure path that set billingResult instead of returning ends here with a
            // single report through c.
            playStoreBillingClient.c(billingResult);
        } else {
            // A null client throws UninitializedPropertyAccessException, so the throw null below
            // is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("playStoreBillingClient");
            throw null;
        }
        return Unit.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    // Arity 2 matches the scope and continuation arguments taken by invoke.
    public MakePurchaseCoroutine(final MainViewModel mainViewModel, final Activity activity, final AugmentedSkuDetails augmentedSkuDetails, final Continuation<? super MakePurchaseCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = mainViewModel;
        this.$activity = activity;
        this.$augmentedSkuDetails = augmentedSkuDetails;
    }

    @Override
    public final Continuation<Unit> create(final Object o, final Continuation<?> continuation) {
        // Builds a fresh instance with the same captured values and the given continuation, so
        // each start gets its own state.
        return (Continuation<Unit>) (Continuation) new MakePurchaseCoroutine(this.viewModel, this.$activity, this.$augmentedSkuDetails, (Continuation<? super MakePurchaseCoroutine>) continuation);
    }
}
