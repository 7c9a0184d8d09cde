/*
 * Connects to the billing service, asks on connection whether the remove-ads product is already
 * owned, and lets the user buy it. Every OK purchase list goes through onPurchasesUpdated, whether
 * it comes from that setup query or from a finished purchase flow. When the list holds the
 * product, onPurchasesUpdated hides the drawer item and removes the banner. init must run before
 * purchaseRemoveAds, because the client is only made there.
 */
package ru.galrivo;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import ru.galrivo.metabolismcalc.MainActivity;

// Sells "remove ads" through the store; once it is bought the drawer's item and the banner go.
public class PurchaseManager implements PurchasesUpdatedListener, BillingClientStateListener {
    private static final String SKU_REMOVE_ADS = "remove_ads";

    private final MainActivity activity;
    private final AdBanner adBanner;
    private BillingClient billingClient;

    public PurchaseManager(MainActivity activity, AdBanner adBanner) {
        this.activity = activity;
        this.adBanner = adBanner;
    }

    public void init() {
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        billingClient.startConnection(this);
    }

    // Connected to the store: asks whether "remove ads" was bought
    @Override
    public void onBillingSetupFinished(int responseCode) {
        if (responseCode == BillingResponse.OK) {
            Purchase.PurchasesResult result = billingClient.queryPurchases(SkuType.INAPP);
            // Reuses the purchase callback so that a product already owned and one just bought are
            // handled the same way.
            onPurchasesUpdated(result.getResponseCode(), result.getPurchasesList());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    public void purchaseRemoveAds() {
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(SKU_REMOVE_ADS).build());
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // A cancelled or failed flow, or a null list, changes nothing, so the ads stay.
        if (responseCode != BillingResponse.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (SKU_REMOVE_ADS.equals(purchase.getSku())) {
                activity.setRemoveAdsVisible(false);
                adBanner.remove();
            }
        }
    }
}
