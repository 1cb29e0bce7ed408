/*
 * Offers two independent payment paths that report through one listener. The Alipay path works in
 * four steps. It posts the transactionId and the stored credentials to the server, then runs the
 * Alipay SDK with the returned order info on a worker thread. It then returns to the main thread
 * and reports success only after a server query succeeds. The Google path connects a fresh
 * BillingClient, looks up the one product and launches the purchase flow, and its
 * PurchasesUpdatedListener hears the outcome. The singleton keeps no state between calls.
 */
package com.soltalix.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lanmerel.tv.pay_ali.model.AliPayResultBean;
import com.soltalix.bean.CreateOrderBean;
import com.soltalix.http.RequestListener;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pays an order created by the server (its transactionId): Alipay HK, confirmed with the server
 * before it counts, or Google Play. Whatever fails or is cancelled reaches opPayResult with its
 * code and leaves the order unpaid.
 */
public class PayUtil {
    /**
     * Server actions: the order action returns the order info and its sign, and the query action
     * is sent that sign after the SDK reports a paid status.
     */
    private static final String ALIPAY_ORDER = "pay/alipayhk/getOrderInfo";
    private static final String ALIPAY_QUERY = "pay/alipayhk/querysingle";
    private static final String ALIPAY_PAID = "9000";

    private static final PayUtil INSTANCE = new PayUtil();

    public interface OnPayListener {
        void onPaySuccess();

        void opPayResult(int errCode);
    }

    public static PayUtil getInstance() {
        return INSTANCE;
    }

    /**
     * A server error reaches opPayResult through Answer.requestError. A success answer with no
     * data object is reported as CODE_BAD_ANSWER. Missing orderInfo or sign fields become empty
     * strings through optString.
     */
    public void Alipay(final Activity activity, final String transactionId, final OnPayListener listener) {
        RequestManager.postBMS(new StringReqEntity(ALIPAY_ORDER, params(transactionId)), new Answer(listener) {
            @Override
            public void requestSuccess(String action, JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    listener.opPayResult(RequestManager.CODE_BAD_ANSWER);
                    return;
                }
                final String orderInfo = data.optString("orderInfo");
                final String sign = data.optString("sign");
                // The SDK call runs on its own worker thread, and its result is posted back to the
                // main looper, so aliPaid, the follow-up request and the listener all run on the
                // main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final AliPayResultBean result = new AliPayResultBean(new PayTask(activity).payV2(orderInfo, true));
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                aliPaid(result, transactionId, sign, listener);
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * A status other than the paid one is parsed as an int for the listener, and a non-numeric or
     * null status becomes -1. For example, a status of "6001" reaches opPayResult as 6001.
     */
    private void aliPaid(AliPayResultBean result, String transactionId, String sign, final OnPayListener listener) {
        if (!TextUtils.equals(ALIPAY_PAID, result.getResultStatus())) {
            int code = -1;
            try {
                code = Integer.parseInt(result.getResultStatus());
            } catch (NumberFormatException ignored) {
            }
            listener.opPayResult(code);
            return;
        }
        // A paid status alone is not reported as success. onPaySuccess fires only when the query
        // with the same transactionId plus the sign succeeds, and the body of that answer is not
        // inspected.
        Map<String, String> params = params(transactionId);
        params.put("sign", sign);
        RequestManager.postBMS(new StringReqEntity(ALIPAY_QUERY, params), new Answer(listener) {
            @Override
            public void requestSuccess(String action, JSONObject json) {
                listener.onPaySuccess();
            }
        });
    }

    /**
     * Each call builds its own BillingClient. The one-element array lets the anonymous listeners,
     * which are created first, reach the client once it is assigned.
     */
    public void handleGooglePayFlow(final Activity activity, final String productCodeGoogle, final CreateOrderBean order,
                                    final OnPayListener listener) {
        final BillingClient[] client = new BillingClient[1];
        client[0] = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                // Only the first purchase in the update is checked. An OK result whose purchase is
                // missing or still pending is reported as opPayResult with the OK code. The
                // connection is ended after any update.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null
                        && !purchases.isEmpty() && purchases.get(0).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    listener.onPaySuccess();
                } else {
                    listener.opPayResult(result.getResponseCode());
                }
                client[0].endConnection();
            }
        }).build();
        client[0].startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    listener.opPayResult(result.getResponseCode());
                    return;
                }
                SkuDetailsParams skuParams = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(productCodeGoogle))
                        .setType(BillingClient.SkuType.INAPP).build();
                client[0].querySkuDetailsAsync(skuParams, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
                        // The query asks for exactly one in-app product code, and an empty or null
                        // details list is reported with the query's response code.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details == null || details.isEmpty()) {
                            listener.opPayResult(result.getResponseCode());
                            return;
                        }
                        BillingFlowParams flow = BillingFlowParams.newBuilder().setSkuDetails(details.get(0))
                                .setObfuscatedAccountId(PreferencesUtil.getString("userId"))
                                .setObfuscatedProfileId(order.getTransactionId()).build();
                        // A successful launch reports nothing here; the outcome arrives later in
                        // onPurchasesUpdated.
                        int code = client[0].launchBillingFlow(activity, flow).getResponseCode();
                        if (code != BillingClient.BillingResponseCode.OK) {
                            listener.opPayResult(code);
                        }
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * The common request body holds the transactionId plus the user id, token and app version. A
     * value missing from preferences is sent as an empty string.
     */
    private static Map<String, String> params(String transactionId) {
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", transactionId);
        params.put("userId", PreferencesUtil.getString("userId"));
        params.put("userToken", PreferencesUtil.getString("userToken"));
        params.put("version", RequestManager.version);
        return params;
    }

    /** A BMS answer: an error ends the payment with the server's code. */
    private abstract static class Answer implements RequestListener {
        private final OnPayListener listener;

        Answer(OnPayListener listener) {
            this.listener = listener;
        }

        @Override
        public void requestStart(String action) {
        }

        @Override
        public void requestFinish(String action) {
        }

        @Override
        public void requestXmlSuccess(String action, String jsonData) {
        }

        /**
         * retCode from the request layer goes straight to the listener. Start, finish and XML
         * callbacks do nothing, and success is left to each subclass.
         */
        @Override
        public void requestError(String action, int retCode, String errorCode, String errorMsg) {
            listener.opPayResult(retCode);
        }
    }
}
