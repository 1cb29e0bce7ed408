/*
 * Redeems a typed exchange code for the product passed in the launching intent. The submit button
 * is styled active and made clickable only while the trimmed input is non-empty, which the text
 * watcher enforces through changeConfirmBg. The clear icon empties the field, and that change goes
 * through the same watcher and disables the button. A submit sends the trimmed code with the
 * product code; a response code of 200 posts a "success" event and closes the screen, otherwise
 * the server's message is shown.
 */
package com.soltalix.activity.hover;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.statistics.common.item.ClickStatistics;
import com.soltalix.activity.BaseActivity;
import com.soltalix.bean.HmvodProductBean;
import com.soltalix.util.BMSUtils;
import com.soltalix.util.MainEventBus;
import com.soltalix.util.ToastUtils;

import hk.renrofen.an.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换券
 */
public class ExchangeTicketActivity extends BaseActivity implements TextWatcher {
    private static JoinPoint.StaticPart onClickStaticPart;
    private static final String TAG = ExchangeTicketActivity.class.getSimpleName();

    private HmvodProductBean.DataBean.ProductsBean mProductsBean;
    /**
     * Kept as a field because changeConfirmBg restyles it on every text change.
     */
    private TextView exchangeSubmitBtn;
    private EditText exchangeEdit;

    static {
        initJoinPoints();
    }

    // Join point used to report onClick executions to click statistics
    private static void initJoinPoints() {
        Factory factory = new Factory("ExchangeTicketActivity.java", ExchangeTicketActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.soltalix.activity.hover.ExchangeTicketActivity",
                        "android.view.View", "v", "", "void"), 79);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_exchange_ticket);
    }

    @Override
    protected void initView() {
        initActionBar(getResources().getString(R.string.exchange_ticket_str));

        Intent intent = getIntent();
        if (intent != null) {
            mProductsBean = intent.getParcelableExtra("key_auth_product_data");
        }

        TextView productNameTxt = findViewById(R.id.product_dialog_name_txt);
        TextView productPriceTxt = findViewById(R.id.product_dialog_price_txt);
        if (mProductsBean != null) {
            productNameTxt.setText(mProductsBean.getProductName());
            // A price of "388" shows as "HK$388".
            productPriceTxt.setText(String.format("HK$%s", mProductsBean.getPrice()));
        }

        exchangeEdit = findViewById(R.id.exchange_edit);
        exchangeEdit.requestFocus();
        exchangeEdit.addTextChangedListener(this);

        ImageView exchangeClearImg = findViewById(R.id.exchange_clear_img);
        // The clear icon and the submit button share onClick, which tells them apart by view id.
        exchangeClearImg.setOnClickListener(this);

        exchangeSubmitBtn = findViewById(R.id.exchange_submit_btn);
        exchangeSubmitBtn.setOnClickListener(this);

        // The field starts empty, so the button starts disabled; this must follow the
        // exchangeSubmitBtn assignment or it would hit a null field.
        changeConfirmBg(false);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initDates() {

    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        try {
            int id = view.getId();
            if (id == R.id.exchange_clear_img) {
                // Clearing the text fires onTextChanged, which greys out the submit button.
                exchangeEdit.setText("");
            } else if (id == R.id.exchange_submit_btn) {
                // Without a product there is no product code to send, so the click does nothing.
                if (mProductsBean == null) {
                    return;
                }
                BMSUtils.exchangeTickets(this, exchangeEdit.getText().toString().trim(), mProductsBean.getProductCode(), new HttpRequest.HttpCallback<String>() {
                    @Override
                    public void onSuccess(String response, ResponseExtra responseExtra) {
                        super.onSuccess(response, responseExtra);
                        Log.e(TAG, "exchange ticket success:::response--->>>" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt returns 0 when "code" is absent, so such a reply counts as a
                            // failure; optString then gives an empty message for a missing "mes".
                            if (jsonObject.optInt("code") == 200) {
                                EventBus.getDefault().post(new MainEventBus("success"));
                                ExchangeTicketActivity.this.finish();
                            } else {
                                ToastUtils.showShort(jsonObject.optString("mes"));
                            }
                        } catch (JSONException e) {
                            // An unparsable reply is only printed, and the screen stays open with
                            // no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int code, String response) {
                        super.onFail(code, response);
                        // A transport failure is only logged; the user sees no message and can
                        // submit again.
                        Log.e(TAG, "exchange ticket fail:::code--->>>" + code);
                    }
                });
            }
        } finally {
            ClickStatistics.aspectOf().click(joinPoint);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Trims first, so input of only spaces keeps the button disabled.
        changeConfirmBg(!TextUtils.isEmpty(charSequence.toString().trim()));
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * True gives the yellow background, dark text and a clickable button; false gives the grey
     * background, light text and an unclickable one.
     */
    private void changeConfirmBg(boolean changeYellow) {
        if (changeYellow) {
            exchangeSubmitBtn.setBackgroundResource(R.drawable.shape_ffffd526_r25);
            exchangeSubmitBtn.setTextColor(Color.parseColor("#FF606060"));
            exchangeSubmitBtn.setClickable(true);
        } else {
            exchangeSubmitBtn.setBackgroundResource(R.drawable.shape_ffdadbde_r25);
            exchangeSubmitBtn.setTextColor(Color.parseColor("#FFACACAC"));
            exchangeSubmitBtn.setClickable(false);
        }
    }
}
