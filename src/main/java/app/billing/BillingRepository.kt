/*
 * Connects to Play Billing, checks each purchased in-app product's signature against an embedded
 * RSA public key, and stores verified purchases, product details and premium status in a local
 * database. getInstance builds the single repository and assigns both lateinit fields, which every
 * other member needs first. A successful connection fetches product details into the database and
 * then re-reads owned purchases. Those purchases, and any reported through onPurchasesUpdated, go
 * to processPurchases, which verifies, stores, grants premium and consumes them. Observers read
 * the skuDetails and gpsAvailable LiveData, which both come from the database rather than from
 * Play.
 */
package app.billing

import android.app.Application
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.lanbetec.mapbook.billingrepo.localdb.AugmentedSkuDetails
import com.lanbetec.mapbook.billingrepo.localdb.LocalBillingDb
import com.lanbetec.mapbook.billingrepo.localdb.PremiumStatus
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Only getInstance can build instances, and it also assigns both lateinit fields. The class is its
 * own listener for purchase updates and connection state.
 */
class BillingRepository private constructor(
    private val application: Application
) : PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * These product IDs are used both for the details query and for granting entitlement.
     */
    object PremiumSkus {
        val premiumSkus = listOf("premium_status")
    }

    /**
     * Assigned by getInstance. Reading it or localCacheBillingClient before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var playStoreBillingClient: BillingClient
    private val lazyInit by lazy {
        startConnection()
    }
    lateinit var localCacheBillingClient: LocalBillingDb
    /**
     * An IO dispatcher with one shared Job, used only for writing product details.
     * processPurchases makes its own scope instead.
     */
    private val lazyScope by lazy {
        Job() + Dispatchers.IO
    }

    /** The product details kept in the local database. */
    val skuDetails: LiveData<List<AugmentedSkuDetails>> by lazy {
        localCacheBillingClient.augmentedSkuDao().getSkuDetails()
    }

    /** The premium status: true when entitled, false while no entitlement is stored. */
    val gpsAvailable: LiveData<Boolean> by lazy {
        Transformations.map(localCacheBillingClient.premiumStatusDao().getPremiumStatus()) { it?.entitled == true }
    }

    fun startBillingConnection() {
        startConnection()
    }

    fun stopBillingConnection() {
        playStoreBillingClient.endConnection()
    }

    /**
     * Code 0 is BillingResponseCode.OK, and a null purchase list is ignored. -1
     * (SERVICE_DISCONNECTED) reconnects. 7 (ITEM_ALREADY_OWNED) re-reads owned purchases so the
     * entitlement is stored again. Any other code is only logged.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            0 -> {
                if (purchases != null) {
                    processPurchases(purchases.toSet())
                }
            }
            -1 -> startConnection()
            7 -> queryPurchases()
            else -> Log.i("BillingRepository", billingResult.debugMessage)
        }
    }

    /**
     * Only a successful setup queries product details and purchases. queryPurchases runs straight
     * away and does not wait for the details callback.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == 0) {
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(PremiumSkus.premiumSkus)
                .setType(BillingClient.SkuType.INAPP)
                .build()
            // SKU details are kept in the local database. Only a failing response is logged.
            playStoreBillingClient.querySkuDetailsAsync(params) { skuDetailsResult, skuDetailsList ->
                if (skuDetailsResult.responseCode != 0) {
                    Log.i("BillingRepository", skuDetailsResult.debugMessage)
                }
                if (skuDetailsResult.responseCode == 0 && skuDetailsList != null) {
                    // The inserts run on the IO dispatcher, off the billing callback thread.
                    CoroutineScope(lazyScope).launch {
                        for (skuDetails in skuDetailsList) {
                            localCacheBillingClient.augmentedSkuDao().insertOrUpdate(skuDetails)
                        }
                    }
                }
            }
            queryPurchases()
        }
    }

    /**
     * Reconnects at once, with no delay and no retry limit.
     */
    override fun onBillingServiceDisconnected() {
        startConnection()
    }

    /**
     * Returns true when a connection attempt was started and false when the client was already
     * ready. The outcome arrives later in onBillingSetupFinished or onBillingServiceDisconnected.
     */
    fun startConnection(): Boolean {
        if (!playStoreBillingClient.isReady) {
            playStoreBillingClient.startConnection(this)
            return true
        }
        return false
    }

    /**
     * Reads the purchases the client holds for in-app products. A null list becomes an empty set,
     * so processPurchases still runs but stores, grants and consumes nothing.
     */
    fun queryPurchases() {
        val purchases = HashSet<Purchase>()
        val result: Purchase.PurchasesResult = playStoreBillingClient.queryPurchases(BillingClient.SkuType.INAPP)
        val resultList = result.purchasesList
        if (resultList != null) {
            purchases.addAll(resultList)
        }
        processPurchases(purchases)
    }

    /**
     * Returns the launched Job so callers can join it. Each call gets a fresh scope that is
     * independent of lazyScope.
     */
    fun processPurchases(purchasesResult: Set<Purchase>): Job = CoroutineScope(Job() + Dispatchers.IO).launch {
        val validPurchases = HashSet<Purchase>(purchasesResult.size)
        for (purchase in purchasesResult) {
            // Pending purchases are skipped, and so are PURCHASED ones whose signature check
            // returns false.
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (getPublicKey(purchase.originalJson, purchase.signature)) {
                    validPurchases.add(purchase)
                }
            }
        }

        // With an empty set, this insert receives no arguments.
        localCacheBillingClient.purchaseDao()
            .insert(
                *validPurchases.toTypedArray()
            )

        // A verified premium purchase entitles the user, and the product cannot be bought again.
        for (sku in PremiumSkus.premiumSkus) {
            // Example: one verified purchase with sku premium_status inserts PremiumStatus(true)
            // and calls update("premium_status", false). A product with no verified purchase
            // leaves the stored status untouched.
            if (validPurchases.any { it.sku == sku }) {
                localCacheBillingClient.premiumStatusDao().insert(PremiumStatus(true))
                localCacheBillingClient.augmentedSkuDao().update(sku, false)
            }
        }

        // Consumption starts only after the purchases and status are written. Each consume is
        // asynchronous, and a failed one is only logged.
        for (purchase2 in validPurchases.toList()) {
            val params = ConsumeParams.newBuilder().setPurchaseToken(purchase2.purchaseToken).build()
            playStoreBillingClient.consumeAsync(params) { billingResult, _ ->
                if (billingResult.responseCode != 0) {
                    Log.i("BillingRepository", billingResult.debugMessage)
                }
            }
        }
    }

    // Checks the signed purchase data against its signature with the app's RSA public key.
    private fun getPublicKey(signedData: String, signature: String): Boolean {
        // Stays false unless verify succeeds. Every logged failure path returns false.
        var signatureValid = false
        // If the purchase JSON or the signature is empty, no check is made and the failure is
        // logged as missing data.
        if (!TextUtils.isEmpty(signedData) &&
            !TextUtils.isEmpty("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhKojUJeSvSocUJM1083CgnAA2/RsFaWV1N9jc/I09qKJ7PZi6u2J7aB0ONW1IL8s1PDkwDS7SfNYsCJpoCsVmGPX8BE7ZlGRoRyLqS1MFyi7+5odmZTVTlhi3J15Tfts1k4NjjVi4YOOVqXteL/Y0A4xJk/F5Guj5sVrd5MlAG7BspGfBESyELTdlxYPwbAL5V4Lfbst4hM4KjO7vH2dWm88h45Kd163SSI40nxDXl12FxCvZgqLvxhfefYp78ZW42Er2JW2S8kjCnmjQ2ZR5n22DumJEgLOerBvc4TlJDN7nmE3OSBs7YAvpFAx/DA9TTc/9+AWxQxCUHoLIcAp7wIDAQAB") &&
            !TextUtils.isEmpty(signature)) {
            val base64Key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhKojUJeSvSocUJM1083CgnAA2/RsFaWV1N9jc/I09qKJ7PZi6u2J7aB0ONW1IL8s1PDkwDS7SfNYsCJpoCsVmGPX8BE7ZlGRoRyLqS1MFyi7+5odmZTVTlhi3J15Tfts1k4NjjVi4YOOVqXteL/Y0A4xJk/F5Guj5sVrd5MlAG7BspGfBESyELTdlxYPwbAL5V4Lfbst4hM4KjO7vH2dWm88h45Kd163SSI40nxDXl12FxCvZgqLvxhfefYp78ZW42Er2JW2S8kjCnmjQ2ZR5n22DumJEgLOerBvc4TlJDN7nmE3OSBs7YAvpFAx/DA9TTc/9+AWxQxCUHoLIcAp7wIDAQAB"
            val key: PublicKey
            // X509EncodedKeySpec expects these bytes to be an encoded SubjectPublicKeyInfo.
            val decodedKey = Base64.decode(base64Key, Base64.DEFAULT)
            try {
                key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decodedKey))
                val sigBytes: ByteArray
                try {
                    // A malformed signature string makes decode throw IllegalArgumentException. It
                    // is caught below and logged, and the result stays false.
                    sigBytes = Base64.decode(signature, Base64.DEFAULT)
                    try {
                        // Verification covers the UTF-8 bytes of originalJson exactly as received.
                        // Any change to that string makes verify return false.
                        val sig = Signature.getInstance("SHA1withRSA")
                        sig.initVerify(key)
                        val bytes = signedData.toByteArray(
                            Charsets.UTF_8
                        )
                        sig.update(bytes)
                        if (!sig.verify(sigBytes)) {
                            Log.w("IABUtil/Security", "Signature verification failed...")
                        } else {
                            signatureValid = true
                        }
                    } catch (e: NoSuchAlgorithmException) {
                        // A missing algorithm is treated as a platform fault and rethrown
                        // unchecked, not as an invalid purchase.
                        throw RuntimeException(e)
                    } catch (e: InvalidKeyException) {
                        Log.w("IABUtil/Security", "Invalid key specification.")
                    } catch (e: SignatureException) {
                        Log.w("IABUtil/Security", "Signature exception.")
                    }
                } catch (e: IllegalArgumentException) {
                    Log.w("IABUtil/Security", "Base64 decoding failed.")
                }

            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException(e)
            } catch (e: InvalidKeySpecException) {
                // A bad key encoding is rethrown as IOException. That ends the processPurchases
                // coroutine before anything is stored.
                val message = "Invalid key specification: $e"
                Log.w("IABUtil/Security", message)
                throw IOException(message)
            }

        } else {
            Log.w("IABUtil/Security", "Purchase verification failed: missing data.")
        }
        return signatureValid
    }

    companion object {
        /**
         * Volatile, so the unsynchronized first read in getInstance sees an instance whose fields
         * are fully assigned.
         */
        @Volatile private var instance: BillingRepository? = null

        /** Whether the user owns premium, as the database last reported it. */
        val premium: Boolean
            get() = instance?.gpsAvailable?.value == true

        /** The one repository: its Play Billing client reports purchases to it, its database keeps them. */
        fun getInstance(application: Application): BillingRepository =
            instance ?: synchronized(this) {
                // Double-checked locking: the second null check inside synchronized stops two
                // threads from each building a client and a database handle.
                instance ?: BillingRepository(application).also {
                    // Pending purchases are allowed here. processPurchases skips them until their
                    // state becomes PURCHASED.
                    it.playStoreBillingClient = BillingClient.newBuilder(application)
                        .setListener(it)
                        .enablePendingPurchases()
                        .build()
                    it.localCacheBillingClient = with(LocalBillingDb.Companion) { getDatabase(application) }
                    // Published only after both lateinit fields are set, so other threads never
                    // see them unassigned.
                    instance = it
                }
            }
    }
}
