/*
 * Wraps a Play Billing client for one-time in-app products. The caller builds and connects a
 * client with getBillingClient, waits for the connect callback, queries product details, then
 * launches the purchase with goGooglePay. The purchase result arrives later through the listener
 * set with setPurchasesUpdatedListener. The caller then passes those purchases and the created
 * order to handlePurchases, which posts the first completed purchase to the server for
 * verification and consumes it once the server accepts. Each step reports through its own listener
 * interface.
 */
package com.soltalix.comp.helper.payHelper;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.soltalix.bean.CreateOrderBean;
import com.soltalix.http.BMSHttpCallBack;
import com.soltalix.http.RequestManager;
import com.soltalix.util.PreferencesUtil;

import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;
import android.volley.toolbox.CommonRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanmerel.tv.json.JSON;

/**
 * Google Play billing for the membership pay dialog: connect, query the product, launch the
 * purchase, then have the server verify each purchase (BMS pay/google/verify) before consuming it.
 */
public class GooglePayHelper {

    /**
     * Read on every purchase update, so it may be set after the client is built; updates that
     * arrive while it is null are dropped.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener;

    public BillingClient getBillingClient(Activity activity, final BillingClientConnectListener listener) {
        // Pending purchases are enabled; they reach handlePurchases with a state other than
        // PURCHASED and are skipped there.
        BillingClient client = BillingClient.newBuilder(activity).enablePendingPurchases()
                .setListener(new com.android.billingclient.api.PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        if (purchasesUpdatedListener != null) {
                            purchasesUpdatedListener.onPurchasesUpdated(billingResult, purchases);
                        }
                    }
                }).build();
        // The connection is asynchronous, so the client must not be used before the listener hears
        // a result.
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                listener.onBillingClientConnectFinished(billingResult);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is passed on as a SERVICE_DISCONNECTED result through the same
                // callback, so the caller handles setup failure and disconnection in one place;
                // nothing here reconnects.
                listener.onBillingClientConnectFinished(BillingResult.newBuilder()
                        .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build());
            }
        });
        return client;
    }

    public void querySkuDetails(BillingClient client, List<String> skuIdList, final QuerySkuDetailsListener listener) {
        // INAPP means one-time products, which handlePurchases consumes so they can be bought
        // again.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuIdList)
                .setType(BillingClient.SkuType.INAPP).build();
        client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                listener.onQuerySkuDetails(billingResult, list);
            }
        });
    }

    /** The user and the order go with the purchase, so the server can match it to the order. */
    public void goGooglePay(BillingClient client, Activity activity, SkuDetails skuDetails, String userId,
                            String transactionId, LaunchGooglePayUIListener listener) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                .setObfuscatedAccountId(userId).setObfuscatedProfileId(transactionId).build();
        // Only the launch result code is reported here; the purchase outcome comes later through
        // the purchases-updated listener.
        listener.onLaunchGooglePayUI(client.launchBillingFlow(activity, params).getResponseCode());
    }

    public void setPurchasesUpdatedListener(PurchasesUpdatedListener listener) {
        purchasesUpdatedListener = listener;
    }

    /** Each bought purchase is verified by the server and then consumed; the listener hears once. */
    public static void handlePurchases(final BillingClient client, List<Purchase> purchases,
                                       CreateOrderBean createOrderBean, final HandlePurchasesListener listener) {
        for (final Purchase purchase : purchases) {
            // Pending or unspecified purchases are skipped without a callback of their own.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            Map<String, String> params = new HashMap<>();
            // transactionId ties the verification to the order created before the purchase, and
            // the user id and token come from stored preferences.
            params.put("transactionId", createOrderBean.getTransactionId());
            params.put("userId", PreferencesUtil.getString("userId"));
            params.put("userToken", PreferencesUtil.getString("userToken"));
            params.put("version", RequestManager.version);
            // A purchase without skus sends an empty productId rather than failing on get(0).
            params.put("productId", purchase.getSkus().isEmpty() ? "" : purchase.getSkus().get(0));
            params.put("purchaseToken", purchase.getPurchaseToken());
            params.put("orderId", purchase.getOrderId());
            HttpRequest.proxy()
                    .method(1)
                    .url(RequestManager.BMS_ROOT_URL + "pay/google/verify")
                    .bodyContentType(CommonRequest.BodyContentType.JSON)
                    .body(JSON.toJson(params))
                    .callback(new BMSHttpCallBack<String>() {
                        @Override
                        public void onProxySuccess(String data, ResponseExtra extra) {
                            // Consuming only after the server accepts means that a purchase the
                            // server rejects stays unconsumed in Play.
                            client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                                    new ConsumeResponseListener() {
                                        @Override
                                        public void onConsumeResponse(BillingResult billingResult, String token) {
                                            // The listener hears true once the consume call
                                            // answers, whatever that call's billing result.
                                            listener.onHandlePurchases(true);
                                        }
                                    });
                        }

                        @Override
                        public void onProxyTokenExpired() {
                            // An expired token and other server failures both end as false, and
                            // the purchase is not consumed.
                            listener.onHandlePurchases(false);
                        }

                        @Override
                        public void onProxyFail(int errorCode, String msg) {
                            listener.onHandlePurchases(false);
                        }
                    })
                    .perform();
            // Returning after the first PURCHASED entry means one verification request per call
            // and one callback from it.
            return;
        }
        // Reached when no entry is PURCHASED, an empty list included, so the listener still hears
        // exactly once.
        listener.onHandlePurchases(false);
    }

    public interface BillingClientConnectListener {
        void onBillingClientConnectFinished(BillingResult billingResult);
    }

    public interface QuerySkuDetailsListener {
        void onQuerySkuDetails(BillingResult billingResult, List<SkuDetails> skuDetailsList);
    }

    public interface LaunchGooglePayUIListener {
        void onLaunchGooglePayUI(int responseCode);
    }

    /**
     * Extends the billing library's listener so an implementation can be used wherever that type
     * is expected; it adds no methods.
     */
    public interface PurchasesUpdatedListener extends com.android.billingclient.api.PurchasesUpdatedListener {
    }

    public interface HandlePurchasesListener {
        void onHandlePurchases(boolean handleResult);
    }
}
