/*
 * Asks the backend to create an order for one product, as the first step of a task chain. The
 * parsed "data" object is stored in the shared callback under KEY_CREATE_ORDER_DATA for later
 * tasks, such as VMPPrePayTask, that read its transaction ID. Every outcome advances the chain,
 * including a missing "data" field, malformed JSON and a failed request, so later tasks must treat
 * a missing key as a failed order.
 */
package com.soltalix.comp.hover.payTask;

import android.util.Log;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;

import com.soltalix.bean.CreateOrderBean;
import com.soltalix.util.BMSUtils;
import com.lanmerel.tv.framework.executor.Task;

import org.json.JSONException;
import org.json.JSONObject;

import lanmerel.tv.json.JSON;

public class CreateOrderTask implements Task {
    public static final String KEY_CREATE_ORDER_DATA = "key_create_order_data";

    private String mProductCode;
    private String mProductType;

    public CreateOrderTask(String productCode, String productType) {
        this.mProductCode = productCode;
        this.mProductType = productType;
    }

    @Override
    public void execute(int position, Chain chain, Chain.Callback callback) {
        // Product code and type come from the constructor; the three literal arguments are sent as
        // they are.
        BMSUtils.executeCreateOrder(mProductCode,
                mProductType,
                "1",
                "1",
                "1",
                new HttpRequest.HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s, ResponseExtra extra) {
                        super.onSuccess(s, extra);
                        Log.e("AliPay", "create order response--->>>" + s);

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // optJSONObject yields null when "data" is absent or not an object.
                            JSONObject dataObj = jsonObject.optJSONObject("data");
                            if(dataObj == null) {
                                // Proceeds without storing anything, so KEY_CREATE_ORDER_DATA
                                // stays unset.
                                chain.proceed(callback);
                                return;
                            }

                            CreateOrderBean createOrderBean = JSON.fromJson(dataObj.toString(), CreateOrderBean.class);
                            callback.put(KEY_CREATE_ORDER_DATA, createOrderBean);

                            chain.proceed(callback);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            chain.proceed(callback);
                        }
                    }

                    @Override
                    public void onFail(int i, String s) {
                        super.onFail(i, s);
                        // Failure also proceeds, leaving the key unset.
                        chain.proceed(callback);
                    }
                });
    }
}
