/*
 * Presents a bottom payment sheet for one order, offering Alipay, Google Play billing and a phone
 * option that only shows a message. setData must run before any payment tap: it stores the order,
 * whose transaction id both payment paths read, and requests the pay list. Server replies arrive
 * in requestSuccess, matched by request path. Alipay goes getOrderInfo, payV2 on a worker thread,
 * mHandler, then a querysingle check that closes the sheet and notifies the fragment. Google Play
 * runs an RxJava chain that connects, looks up the product, opens the purchase screen and
 * registers this dialog for onPurchasesUpdated.
 */
package com.soltalix.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;
import com.statistics.common.item.ClickStatistics;
import com.soltalix.bean.CreateOrderBean;
import com.soltalix.bean.PayListParentBean;
import com.lanmerel.tv.pay_ali.model.AliPayResultBean;
import com.soltalix.comp.helper.payHelper.GooglePayHelper;
import com.soltalix.fragment.OrderOneFragment;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.Constant;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.ToastUtils;

import hk.renrofen.an.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/**
 * <pre>
 * @describe ：支付台
 * </pre>
 */

public class PayDialog extends BaseDialog implements GooglePayHelper.PurchasesUpdatedListener {
    /**
     * Inflated in the constructor, so the views exist before show and setData can be called before
     * the sheet appears.
     */
    private View contentView;
    private TextView cancelText;
    /**
     * Set by setData. getOrderInfo, the Alipay check, the Google launch and purchase handling all
     * read it, so it must be set before any payment tap.
     */
    private CreateOrderBean createOrderBean;
    private PayListParentBean payListParentBean;
    private TextView payWayText;
    /**
     * The single product id looked up on Google Play; set together with the order in setData.
     */
    private String productCodeGoogle;

    private View aliPayView;

    private Activity activity;
    /**
     * Optional. When it is null, a completed payment only closes the sheet.
     */
    private OrderOneFragment orderOneFragment;

    /**
     * The what code that payV2's worker thread uses to post the Alipay result map to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Arrives with the order info in the pay/alipayhk/getOrderInfo reply and is sent back in the
     * querysingle check, so that reply must come first.
     */
    private String sign;
    /**
     * Holds the running Google Play chain, so a repeat tap or dismiss can cancel it.
     */
    private Disposable disposable;

    //google Pay var
    private BillingClient mBillingClient;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    AliPayResultBean payResult = new AliPayResultBean((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Any status other than the one checked below ends here, with no request and
                    // no message to the user.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Map<String, String> params = new HashMap<>();

                        params.put("userId", PreferencesUtil.getString("userId"));
                        params.put("version", RequestManager.version);
                        params.put("transactionId", createOrderBean.getTransactionId());
                        params.put("sign", sign);
                        params.put("userToken",PreferencesUtil.getString("userToken"));
                        // The reply returns to requestSuccess under the same path; that branch
                        // closes the sheet and reports the payment as done.
                        RequestManager.postBMS(new StringReqEntity("pay/alipayhk/querysingle", params), PayDialog.this);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public PayDialog(Activity activity) {
        super(activity);
        // Back and outside taps are allowed; cancelling goes through dismiss, which also stops any
        // running Google chain.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.activity = activity;
        contentView = getLayoutInflater().inflate(R.layout.dialog_pay, null);
        setContentView(contentView);
        initView();

    }

    private void initView() {

        cancelText = contentView.findViewById(R.id.cancelText);
        payWayText = cancelText.findViewById(R.id.pay_way);

        //取消
        cancelText.setOnClickListener(new View.OnClickListener() {
            // Join point reported to the click statistics aspect
            private final Factory factory = new Factory("PayDialog.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.soltalix.dialog.PayDialog$2", "android.view.View", "v",
                    "", "void"), 134);

            @Override
            public void onClick(View view) {
                JoinPoint point = Factory.makeJP(clickPart, this, this, view);
                try {
                    dismiss();
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });

        //ali pay
        aliPayView = contentView.findViewById(R.id.aliPayView);
        aliPayView.setOnClickListener(new View.OnClickListener() {
            private final Factory factory = new Factory("PayDialog.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.soltalix.dialog.PayDialog$3", "android.view.View", "v",
                    "", "void"), 142);

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                try {
                    // This only requests the order info. The Alipay SDK starts later, from
                    // requestSuccess, once the server returns orderInfo and sign.
                    getOrderInfo();
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });

        //google pay
        LinearLayout googlePayView=contentView.findViewById(R.id.googlePayView);
        googlePayView.setOnClickListener(new View.OnClickListener() {
            private final Factory factory = new Factory("PayDialog.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.soltalix.dialog.PayDialog$4", "android.view.View", "v",
                    "", "void"), 149);

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                try {
                    // Runs the whole Google Play sequence; what the user sees afterwards is
                    // decided in onPurchasesUpdated.
                    handleGooglePayFlow();
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });

        //tel pay
        LinearLayout telPayView=contentView.findViewById(R.id.telPayView);
        telPayView.setOnClickListener(new View.OnClickListener() {
            private final Factory factory = new Factory("PayDialog.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.soltalix.dialog.PayDialog$5", "android.view.View", "v",
                    "", "void"), 156);

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                try {
                    // This option starts no payment and only shows a message.
                    ToastUtils.showShort(contentView.getContext().getResources().getString(R.string.order_rst_1));
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });

    }

    /**
     * Google pay flow
     */
    private void handleGooglePayFlow() {
        Log.e("Google Pay", "----Google pay flow start----");

        // A previous chain is cancelled first, so repeated taps never leave two flows running
        // against the same fields.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

        // A fresh helper is used for each flow; the final step registers the listener on this
        // instance.
        final GooglePayHelper googlePayHelper = new GooglePayHelper();

        // The source emits exactly once, when the connection attempt reports back: true on OK,
        // false otherwise. It never completes by itself; with DROP, items that arrive without
        // downstream demand are discarded.
        disposable = Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final FlowableEmitter<Boolean> emitter) throws Exception {
                Log.e("Google Pay", "----start connect Google Play----");

                //connect Google Play
                mBillingClient = googlePayHelper.getBillingClient(activity, new GooglePayHelper.BillingClientConnectListener() {
                    @Override
                    public void onBillingClientConnectFinished(BillingResult billingResult) {

                        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                            Log.e("Google Pay", "------Google Play connect success-------");
                            emitter.onNext(true);
                        } else {
                            Log.e("Google Pay", "Google Play connect fail:::billingResult.getResponseCode()--->>>" + billingResult.getResponseCode() + ":::billingResult.getDebugMessage()--->>>" + billingResult.getDebugMessage());
                            emitter.onNext(false);
                        }
                    }
                });
            }
        }, BackpressureStrategy.DROP).concatMap(new Function<Boolean, Publisher<SkuDetails>>() {
            @Override
            public Publisher<SkuDetails> apply(final Boolean aBoolean) throws Exception {

                Publisher<SkuDetails> publisher = new Publisher<SkuDetails>() {
                    @Override
                    public void subscribe(final Subscriber<? super SkuDetails> subscriber) {

                        // A failed connection completes this stage with no item, so the later
                        // stages and the final consumer never run.
                        if (aBoolean != null && aBoolean) {
                            Log.e("Google Pay", "----start query product detail----");

                            List<String> skuIdList = new ArrayList<>();

                            Log.e("Google Pay", "ums config productCodeGoogle--->>>" + productCodeGoogle);

                            // Only one product id is queried, the one passed to setData.
                            skuIdList.add(productCodeGoogle);

                            googlePayHelper.querySkuDetails(mBillingClient, skuIdList, new GooglePayHelper.QuerySkuDetailsListener() {
                                @Override
                                public void onQuerySkuDetails(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                    if (billingResult.getResponseCode() == BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
                                        Log.e("Google Pay", "----query product detail size is----" + skuDetailsList.size());

                                        for (SkuDetails skuDetails1 : skuDetailsList) {
                                            Log.e("Google Pay", "skuDetails1.toString()--->>>" + skuDetails1.toString());
                                        }

                                        // Only the first result is used, even when several come
                                        // back.
                                        SkuDetails skuDetails = skuDetailsList.get(0);

                                        subscriber.onNext(skuDetails);
                                    } else {
                                        Log.e("Google Pay", "query product detail fail, google pay flow complete:::billingResult.getResponseCode()--->>>" + billingResult.getResponseCode() + ":::billingResult.getDebugMessage()--->>>" + billingResult.getDebugMessage());
                                        // A failed or empty query completes without an item, which
                                        // ends the flow with only a log entry.
                                        subscriber.onComplete();
                                    }
                                }
                            });
                        } else {
                            Log.e("Google Pay", "----google play connect fail, google pay flow complete----");
                            subscriber.onComplete();
                        }
                    }
                };

                return publisher;
            }
        }).concatMap(new Function<SkuDetails, Publisher<Boolean>>() {
            @Override
            public Publisher<Boolean> apply(final SkuDetails skuDetails) throws Exception {

                Publisher<Boolean> publisher = new Publisher<Boolean>() {
                    @Override
                    public void subscribe(final Subscriber<? super Boolean> subscriber) {
                        Log.e("Google Pay", "----launch google pay ui----");

                        // The user id and the order's transaction id go to the helper along with
                        // the product, tying the purchase to this order.
                        googlePayHelper.goGooglePay(mBillingClient, activity, skuDetails, PreferencesUtil.getString("userId"), createOrderBean.getTransactionId(), new GooglePayHelper.LaunchGooglePayUIListener() {
                            @Override
                            public void onLaunchGooglePayUI(int responseCode) {
                                if (responseCode == BillingResponseCode.OK) {
                                    Log.e("Google Pay", "-----launch google pay ui success------");
                                    subscriber.onNext(true);
                                } else {
                                    Log.e("Google Pay", "-----launch google pay ui fail------");
                                    // A launch failure emits false instead of an error, so the
                                    // consumer simply skips registering the listener.
                                    subscriber.onNext(false);
                                }
                            }
                        });

                    }
                };

                return publisher;
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean != null && aBoolean) {
                    Log.e("Google Pay", "-----set purchases update listener------");
                    //设置购买监听,接收用户的授权结果,包括用户取消授权、购买成功以及购买失败的结果。
                    googlePayHelper.setPurchasesUpdatedListener(PayDialog.this);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors are only logged; the user sees no message.
                Log.e("Google Pay", "-----google pay flow throw exception------");
            }
        });
    }


    /**
     * 总体布局
     */
    @Override
    public void show() {
        // The window attributes are changed after super.show, once the window exists and is
        // showing.
        super.show();

        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Zeroing the decor padding lets the content reach the screen edges at full width.
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Closing the sheet also cancels an unfinished Google chain, so dismissing mid-flow stops
        // the remaining steps.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * 设置订单信息
     *
     * @param createOrderBean
     */
    public void setData(CreateOrderBean createOrderBean, String productCodeGoogle) {
        this.createOrderBean = createOrderBean;
        this.productCodeGoogle = productCodeGoogle;

        // requestSuccess stores the reply in payListParentBean.
        getPayList();
    }

    /**
     * 订单页面
     *
     * @param orderOneFragment
     */
    public void setOrderOneFragment(OrderOneFragment orderOneFragment) {
        this.orderOneFragment = orderOneFragment;
    }

    /**
     * 获取支付宝支付信息
     */
    private void getOrderInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", createOrderBean.getTransactionId());
        params.put("userId", PreferencesUtil.getString("userId"));
        params.put("userToken",PreferencesUtil.getString("userToken"));
        params.put("version", RequestManager.version);
        // The reply goes to requestSuccess, which keeps the sign and passes orderInfo to payV2.
        RequestManager.postBMS(new StringReqEntity("pay/alipayhk/getOrderInfo", params), this);
    }

    /**
     * 支付宝支付业务
     *
     * @param orderInfo
     */
    private void payV2(final String orderInfo) {
        // PayTask.payV2 runs on its own thread, and its result map is handed back through mHandler
        // with what set to SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 获取支付列表
     */
    private void getPayList() {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("platformCode", Constant.platformCode);
        mapParam.put("platType", "android");
        mapParam.put("userId", PreferencesUtil.getString("userId"));
        mapParam.put("userToken",PreferencesUtil.getString("userToken"));
        mapParam.put("version", RequestManager.version);
        RequestManager.postBMS(new StringReqEntity("pay/public/getPayList", mapParam), this);
    }

    @Override
    public void requestSuccess(String loadUrl, JSONObject jsonObject) {
        // The base class sees every reply first; this override then branches on the request path
        // and ignores any other path.
        super.requestSuccess(loadUrl, jsonObject);
        if (TextUtils.equals("pay/public/getPayList", loadUrl)) {
            JSONObject data = jsonObject.optJSONObject("data");
            payListParentBean = new Gson().fromJson(data.toString(), PayListParentBean.class);

        } else if (TextUtils.equals("pay/alipayhk/getOrderInfo", loadUrl)) { //支付宝支付信息
            JSONObject data = jsonObject.optJSONObject("data");
            sign = data.optString("sign");
            String orderInfo = data.optString("orderInfo");
            payV2(orderInfo);
        } else if (TextUtils.equals("pay/alipayhk/querysingle", loadUrl)) {//支付成功处理
            // A confirmed Alipay check closes the sheet before the fragment is told, so paySuccess
            // runs with the dialog already gone.
            dismiss();
            // 订单完成
            if (orderOneFragment != null) {
                orderOneFragment.paySuccess();
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only an OK result with a non-null purchase list goes to verification, along with the
        // current order.
        if (billingResult.getResponseCode() == BillingResponseCode.OK && purchases != null) {
            GooglePayHelper.handlePurchases(mBillingClient, purchases, createOrderBean, new GooglePayHelper.HandlePurchasesListener() {
                @Override
                public void onHandlePurchases(boolean handleResult) {
                    Log.e("Google Pay", "-----purchase verify result:::handleResult--->>>" + handleResult);

                    // On success the sheet closes and the fragment is notified. On failure the
                    // sheet stays open and shows an error message.
                    if (handleResult) {
                        ToastUtils.showShort(contentView.getContext().getResources().getString(R.string.order_rst_2));
                        dismiss();
                        // 订单完成
                        if (orderOneFragment != null) {
                            orderOneFragment.paySuccess();
                        }
                    } else {
                        ToastUtils.showShort(contentView.getContext().getResources().getString(R.string.order_rst_3));
                    }
                }
            });
        } else if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Log.e("Google Pay", "-----user cancel pay------");
        } else {
            // Handle any other error codes.
            Log.e("Google Pay", "-----other error------");
            // Reached for any code other than OK or user cancel, and also for an OK result whose
            // purchase list is null. A user cancel only logs.
            ToastUtils.showShort(contentView.getContext().getResources().getString(R.string.order_rst_5));
        }
    }

}
