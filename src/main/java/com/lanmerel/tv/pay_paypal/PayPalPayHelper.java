/*
 * Connects the app's payment interface to the PayPal checkout SDK. initPayPalSDK has to run first:
 * it turns string settings into SDK enums, keeps the currency in the shared instance and installs
 * the global checkout config. After that, either invokePayPalPay overload starts checkout. One
 * builds the order on the client from goods, order and payee details and captures it on approval.
 * The other passes an order id made elsewhere and reports success as soon as the buyer approves.
 * SDK callbacks are turned into listener success, cancel or error calls with codes "9998" or
 * "9999".
 */
package com.lanmerel.tv.pay_paypal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.paypal.checkout.PayPalCheckout;
import com.paypal.checkout.approve.Approval;
import com.paypal.checkout.approve.OnApprove;
import com.paypal.checkout.cancel.OnCancel;
import com.paypal.checkout.config.CheckoutConfig;
import com.paypal.checkout.config.Environment;
import com.paypal.checkout.config.PaymentButtonIntent;
import com.paypal.checkout.config.SettingsConfig;
import com.paypal.checkout.createorder.CreateOrder;
import com.paypal.checkout.createorder.CreateOrderActions;
import com.paypal.checkout.createorder.CurrencyCode;
import com.paypal.checkout.createorder.ItemCategory;
import com.paypal.checkout.createorder.OrderIntent;
import com.paypal.checkout.createorder.ProcessingInstruction;
import com.paypal.checkout.createorder.UserAction;
import com.paypal.checkout.error.ErrorInfo;
import com.paypal.checkout.error.OnError;
import com.paypal.checkout.order.Amount;
import com.paypal.checkout.order.AppContext;
import com.paypal.checkout.order.BreakDown;
import com.paypal.checkout.order.CaptureOrderResult;
import com.paypal.checkout.order.Items;
import com.paypal.checkout.order.OnCaptureComplete;
import com.paypal.checkout.order.Order;
import com.paypal.checkout.order.Payee;
import com.paypal.checkout.order.PurchaseUnit;
import com.paypal.checkout.order.UnitAmount;
import com.paypal.checkout.shipping.OnShippingChange;
import com.paypal.checkout.shipping.ShippingChangeActions;
import com.paypal.checkout.shipping.ShippingChangeData;
import com.lanmerel.tv.pay.IPayHelper;
import com.lanmerel.tv.pay.IPayResultListener;
import com.lanmerel.tv.pay.model.WXPayReq;
import com.lanmerel.tv.pay.paypal.model.PayPalGoodsInfo;
import com.lanmerel.tv.pay.paypal.model.PayPalOrderInfo;
import com.lanmerel.tv.pay.paypal.model.PayeeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * PayPal相关接口
 */
public class PayPalPayHelper implements IPayHelper {
    private static final String TAG = PayPalPayHelper.class.getSimpleName();

    /**
     * Created lazily by getInstance and read there once outside the lock.
     */
    private static PayPalPayHelper payHelper;

    /**
     * Null until initPayPalSDK sets it, which the goods-based invokePayPalPay checks for. It is
     * also used as the currency of every amount in a client-built order.
     */
    private CurrencyCode currencyCode;

    /**
     * Double-checked locking. The outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating an instance.
     */
    public static PayPalPayHelper getInstance() {
        if (payHelper == null) {
            synchronized (PayPalPayHelper.class) {
                if (payHelper == null)
                    payHelper = new PayPalPayHelper();
            }
        }
        return payHelper;
    }

    @Override
    public void init(Context context) {

    }

    /**
     * 初始化PayPal SDK
     *
     * @param application       Application
     * @param clientId          clientId
     * @param returnUrl         returnUrl
     * @param environment       Environment
     * @param currencyCode      CurrencyCode
     * @param userAction        CheckoutConfig
     * @param paymentButtonType paymentButtonType
     */
    public void initPayPalSDK(Application application, String clientId, String returnUrl, String environment, String currencyCode, String userAction, String paymentButtonType) {

        Environment environment1;
        boolean useSandbox;
        UserAction userAction1;
        PaymentButtonIntent paymentButtonIntent;

        //环境，当值为Environment.Live时，则线上商户版本，Environment.Sandbox时，为开发版本
        switch (environment) {
            // Matching is exact and case-sensitive, so "live" or "sandbox" falls to default and
            // throws. A null string makes the switch itself throw NullPointerException, as it does
            // for each switch below.
            case "Live":
                environment1 = Environment.LIVE;
                // The sandbox flag follows the chosen environment and is passed to SettingsConfig
                // below.
                useSandbox = false;
                break;
            case "Sandbox":
                environment1 = Environment.SANDBOX;
                useSandbox = true;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + environment);
        }

        //货币类型
        switch (currencyCode) {
            case "CNY":
                // The field is written at once, so it keeps the new currency even if a later
                // switch throws before the config is applied.
                this.currencyCode = CurrencyCode.CNY;
                break;
            case "HKD":
                this.currencyCode = CurrencyCode.HKD;
                break;
            case "TWD":
                this.currencyCode = CurrencyCode.TWD;
                break;
            case "USD":
                this.currencyCode = CurrencyCode.USD;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + currencyCode);
        }

        //用户操作类型
        switch (userAction) {
            // Only these exact lower-case values are accepted.
            case "continue":
                userAction1 = UserAction.CONTINUE;
                break;
            case "pay_now":
                userAction1 = UserAction.PAY_NOW;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + userAction);
        }

        //支付按钮类型
        switch (paymentButtonType) {
            // The case that matches the order built in invokePayPalPay is CAPTURE, since that
            // order uses OrderIntent.CAPTURE and is captured on approval.
            case "AUTHORIZE":
                paymentButtonIntent = PaymentButtonIntent.AUTHORIZE;
                break;
            case "CAPTURE":
                paymentButtonIntent = PaymentButtonIntent.CAPTURE;
                break;
            case "SUBSCRIPTION":
                paymentButtonIntent = PaymentButtonIntent.SUBSCRIPTION;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + paymentButtonType);
        }

        SettingsConfig settingsConfig = new SettingsConfig(useSandbox, false);
        CheckoutConfig config = new CheckoutConfig(application, clientId, environment1, returnUrl, this.currencyCode, userAction1, paymentButtonIntent, settingsConfig);
        // Installs the config globally, and every later PayPalCheckout.start call relies on it.
        PayPalCheckout.setConfig(config);
    }

    @Override
    public void invokeAliPay(Activity activity, String orderInfo, boolean isH5Pay, IPayResultListener listener) {

    }

    @Override
    public void invokeWXPay(Context context, WXPayReq wxPayReq, IPayResultListener listener) {

    }

    @Override
    public void invokeGooglePay(Activity activity, String publicKey, String productId, String developerPayload, boolean isConsumed, IPayResultListener listener) {

    }

    /**
     * 根据支付详情信息发起支付
     *
     * @param goodsInfoList 商品详情信息实体
     * @param orderInfo     支付订单信息实体
     * @param payeeInfo     收款人信息实体
     * @param listener      支付结果回调接口
     */
    @Override
    public void invokePayPalPay(List<PayPalGoodsInfo> goodsInfoList, PayPalOrderInfo orderInfo, PayeeInfo payeeInfo, final IPayResultListener listener) {
        // Guards against checkout being started before initPayPalSDK has set the currency.
        if (currencyCode == null)
            throw new NullPointerException("currencyCode can't be null, please call {@link com.lanmerel.tv.pay_paypal.PayPalPayHelper#initPayPalSDK()} method in Application first");
        // An empty goods list is rejected before checkout starts, so no order with zero items is
        // sent.
        if (goodsInfoList == null || goodsInfoList.size() == 0)
            throw new IllegalArgumentException("商品详情信息不能为空");

        // The SDK calls create to get the order, then exactly one of approve, cancel or error as
        // the buyer's session ends. Shipping changes may be reported in between.
        PayPalCheckout.start(new CreateOrder() {
            @Override
            public void create(CreateOrderActions createOrderActions) {
                // Set up the transaction details
                List<Items> items = new ArrayList<>();
                // Running sums over all goods, later used for both the order total and its
                // breakdown.
                float totalAmount = 0, tax, handle, shipping, shippingDiscount, goodsDiscount;
                tax = handle = shipping = shippingDiscount = goodsDiscount = 0.0f;
                for (PayPalGoodsInfo info : goodsInfoList) {
                    items.add(new Items.Builder()
                            .name(info.getGoodsName())
                            .category(TextUtils.equals(info.getGoodsType(), "digital") ? ItemCategory.DIGITAL_GOODS : ItemCategory.PHYSICAL_GOODS)
                            .description(info.getGoodsDesc())
                            .quantity(String.valueOf(info.getGoodsQuantity()))
                            .sku(info.getSku())
                            .unitAmount(new UnitAmount.Builder().value(String.valueOf(info.getGoodsUnitAmount())).currencyCode(currencyCode).build())
                            .tax(new UnitAmount.Builder().value(String.valueOf(info.getTaxAmount())).currencyCode(currencyCode).build())
                            .build());


                    // Item total and tax are multiplied by quantity. Handling, shipping and both
                    // discounts are added once per goods entry. For example, one entry with unit
                    // 10.0, quantity 2 and tax 1.0 gives totalAmount 20.0 and tax 2.0.
                    totalAmount += info.getGoodsUnitAmount() * info.getGoodsQuantity();
                    tax += info.getTaxAmount() * info.getGoodsQuantity();
                    handle += info.getHandleAmount();
                    shipping += info.getShippingAmount();
                    shippingDiscount += info.getShippingDiscount();
                    goodsDiscount += info.getGoodsDiscount();
                }

                ArrayList<PurchaseUnit> purchaseUnits = new ArrayList<>();
                // The order value is items + tax + handling + shipping − shipping discount − goods
                // discount, so it equals the sum of the breakdown parts. For example, 20 + 2 + 0.5
                // + 3 − 1 − 2 = 22.5. Each call gets a fresh random reference id. orderInfo and
                // payeeInfo are first read inside this callback, not when invokePayPalPay is
                // called.
                PurchaseUnit purchaseUnit = new PurchaseUnit.Builder()
                        .referenceId(UUID.randomUUID().toString())
                        .amount(new Amount.Builder()
                                .currencyCode(currencyCode)
                                .value(String.valueOf(totalAmount + tax + handle + shipping - shippingDiscount - goodsDiscount))
                                .breakdown(new BreakDown.Builder()
                                        .itemTotal(new UnitAmount.Builder().currencyCode(currencyCode).value(String.valueOf(totalAmount)).build())
                                        .taxTotal(new UnitAmount.Builder().currencyCode(currencyCode).value(String.valueOf(tax)).build())
                                        .handling(new UnitAmount.Builder().currencyCode(currencyCode).value(String.valueOf(handle)).build())
                                        .shipping(new UnitAmount.Builder().currencyCode(currencyCode).value(String.valueOf(shipping)).build())
                                        .shippingDiscount(new UnitAmount.Builder().currencyCode(currencyCode).value(String.valueOf(shippingDiscount)).build())
                                        .discount(new UnitAmount.Builder().currencyCode(currencyCode).value(String.valueOf(goodsDiscount)).build())
                                        .build()
                                ).build()
                        )
                        .description(orderInfo.getDescription())
                        .invoiceId(orderInfo.getInvoiceId())
                        .customId(orderInfo.getCustomId())
                        .softDescriptor(orderInfo.getSoftDescriptor())
                        .items(items)
                        .payee(new Payee(payeeInfo.getPayeeEmailAddress(), payeeInfo.getMerchantId()))
                        .build();
                purchaseUnits.add(purchaseUnit);

                // The checkout page action is always PAY_NOW here, whatever userAction was passed
                // to initPayPalSDK.
                AppContext appContext = new AppContext.Builder().userAction(UserAction.PAY_NOW).build();

                // The CAPTURE intent matches the capture call made in onApprove below.
                Order order = new Order(OrderIntent.CAPTURE, appContext, purchaseUnits, ProcessingInstruction.NO_INSTRUCTION);

                createOrderActions.create(order, null);
            }
        }, new OnApprove() {
            @Override
            public void onApprove(Approval approval) {
                // Approval alone does not finish the payment; the approved order is captured here.
                // The listener hears the outcome only from the capture result.
                approval.getOrderActions().capture(new OnCaptureComplete() {
                    @Override
                    public void onCaptureComplete(CaptureOrderResult captureOrderResult) {
                        Log.e(TAG, String.format("CaptureOrderResult: %s", captureOrderResult));

                        // On success the listener receives the id of the captured order.
                        if (captureOrderResult instanceof CaptureOrderResult.Success) {
                            if (listener != null)
                                listener.onPaySuccess(((CaptureOrderResult.Success) captureOrderResult).component1().getId());
                        } else if (captureOrderResult instanceof CaptureOrderResult.Error) {
                            // Code "9998" marks a capture failure, apart from "9999" used for SDK
                            // errors. A result that is neither Success nor Error reaches the
                            // listener not at all.
                            if (listener != null)
                                listener.onPayError("9998", String.format("error msg:::%s,reason:::%s", ((CaptureOrderResult.Error) captureOrderResult).getMessage(), ((CaptureOrderResult.Error) captureOrderResult).getReason()));
                        }
                    }
                });
            }
        }, new OnShippingChange() {
            @Override
            public void onShippingChanged(ShippingChangeData shippingChangeData, ShippingChangeActions shippingChangeActions) {
                // Shipping changes are only logged, and the actions object goes unused.
                Log.e(TAG, "onShippingChanged");
            }
        }, new OnCancel() {
            @Override
            public void onCancel() {
                Log.e(TAG, "onCancel:::Buyer cancelled the PayPal experience.");
                // The listener is optional on this path; each callback checks it for null.
                if (listener != null)
                    listener.onPayCancel();
            }
        }, new OnError() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                Log.e(TAG, "OnError:::" + String.format("Error: %s", errorInfo));
                if (listener != null)
                    listener.onPayError("9999", errorInfo.getReason());
            }
        });
    }

    /**
     * 根据订单ID发起支付,其他字段可在服务端设置
     *
     * @param orderId  订单ID
     * @param listener 支付结果回调接口
     */
    @Override
    public void invokePayPalPay(String orderId, final IPayResultListener listener) {
        // A null or empty id is reported as an error through the listener, and checkout is not
        // started. On this path the listener is used without null checks, so it must not be null.
        if (TextUtils.isEmpty(orderId)) {
            listener.onPayError("9999", "orderId can't be null");
            return;
        }
        PayPalCheckout.start(new CreateOrder() {
            @Override
            public void create(CreateOrderActions createOrderActions) {
                // Hands the already-created order to the SDK instead of building one on the
                // client.
                createOrderActions.set(orderId);
            }
        }, new OnApprove() {
            @Override
            public void onApprove(Approval approval) {
                Log.e(TAG, String.format("OnApprove:::Approval: %s", approval));
                // Success is reported on approval itself. This path makes no capture call, so the
                // listener gets the approved order's id.
                listener.onPaySuccess(approval.getData().getOrderId());
            }
        }, new OnShippingChange() {
            @Override
            public void onShippingChanged(ShippingChangeData shippingChangeData, ShippingChangeActions shippingChangeActions) {

            }
        }, new OnCancel() {
            @Override
            public void onCancel() {
                Log.e(TAG, "onCancel:::Buyer cancelled the PayPal experience.");
                // Cancellation is forwarded straight to the listener.
                listener.onPayCancel();
            }
        }, new OnError() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                Log.e(TAG, "OnError:::" + String.format("Error: %s", errorInfo));
                // SDK errors use code "9999", the same code as the empty-id check above.
                listener.onPayError("9999", errorInfo.getReason());

            }
        });
    }

}
