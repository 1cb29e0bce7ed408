/*
 * Shows a bottom-sheet purchase dialog that lists products horizontally, asks the server which
 * payment methods suit the selected product, and turns the confirm tap into an order and then a
 * payment. Callers fill it through setData or setSelfData after the views exist. Each selection
 * change triggers a pay-list request, and requestSuccess routes that reply to initPayList. Confirm
 * sends an order request, and requestSuccess routes that reply to pay, which starts the checked
 * method. The fields list, currentSelect, isSelfAsset, isTicket and customerId carry state between
 * these steps.
 */
package com.soltalix.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.soltalix.activity.TelPayActivity;
import com.soltalix.activity.TermsActivity;
import com.soltalix.bean.CreateOrderBean;
import com.soltalix.bean.HmvodProductBean;
import com.soltalix.bean.PayListBean;
import com.soltalix.bean.PayListParentBean;
import com.soltalix.bean.SelfAssetProductBean;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.Constant;
import com.soltalix.util.DensityUtil;
import com.soltalix.util.DividerGridItemDecoration;
import com.soltalix.util.PayUtil;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.SystemUtil;
import com.soltalix.util.ToastUtils;

import hk.renrofen.an.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Network replies arrive through requestSuccess, with this dialog passed as the callback to
 * RequestManager.postBMS. Clicks on close, confirm and the terms text arrive through onClick.
 */
public class HmvodPayDialog extends BaseDialog {

    ImageView mDialogClose;

    TextView mHmvodPayDialogTitle;

    RecyclerView mDialogRecycler;

    CheckBox mDialogServiceCheckbox;

    TextView mDialogServiceText;

    CheckBox mAlipayCheckbox;

    LinearLayout mAliPayView;

    CheckBox mGoogleCheckbox;

    LinearLayout mGooglePayView;

    CheckBox mTelCheckbox;

    LinearLayout mTelPayView;

    TextView mDialogConfirm;

    /**
     * Kept as an Activity rather than a plain Context because it starts TermsActivity and
     * TelPayActivity and is handed to PayUtil.
     */
    private Activity context;

    /**
     * Backs the adapter directly, so any change to it needs a notifyDataSetChanged call to show.
     * setData and setSelfData append to it and never clear it.
     */
    private List<HmvodProductBean.DataBean.ProductsBean> list = new ArrayList<>();

    private BaseQuickAdapter<HmvodProductBean.DataBean.ProductsBean, BaseViewHolder> adapter;

    /**
     * Chooses whether getPayList sends ticketFlag and whether createOrder adds the content fields.
     * It is also echoed back to onPayListener.
     */
    private Boolean isTicket = false;

    /**
     * The pending 300 ms selection timer, or null when none is pending. A non-null value is how
     * the item click handler spots a second tap made inside the window.
     */
    private Disposable subscribe;

    /**
     * Index into list of the product that orders, terms and payments use. It changes only when the
     * selection timer fires, not at tap time.
     */
    private int currentSelect = 0;

    private OnPayListener onPayListener;

    /**
     * Taken from the pay-list entry with platform "0" and passed on to TelPayActivity.
     */
    private String customerId;

    /**
     * Set by setData (false) or setSelfData (true). It picks between the two pay-list requests and
     * the two order requests.
     */
    private boolean isSelfAsset = false;

    /**
     * 内容编码
     */
    private String contentCode;
    /**
     * 内容名称
     */
    private String contentName;
    /**
     * 出单类型
     */
    private String contentType;

    public HmvodPayDialog(Activity context) {
        super(context);
        this.context = context;
    }

    /**
     * All views are created here, so setData and setSelfData must run after the dialog has been
     * shown, or the adapter and title view are still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.hmvod_pay_dialog, null);
        setContentView(view);
        Window window = getWindow();
        // Clearing the decor padding and forcing MATCH_PARENT width lets the sheet span the full
        // screen width at the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        initView(view);
        initRecycler();
    }

    private void initView(View view) {
        mHmvodPayDialogTitle = view.findViewById(R.id.hmvod_pay_dialog_title);
        mDialogClose = view.findViewById(R.id.dialog_close);
        mDialogRecycler = view.findViewById(R.id.dialog_recycler);
        mDialogServiceCheckbox = view.findViewById(R.id.dialog_service_checkbox);
        mDialogServiceText = view.findViewById(R.id.dialog_service_text);
        mAlipayCheckbox = view.findViewById(R.id.alipay_checkbox);
        mAliPayView = view.findViewById(R.id.aliPayView);
        mGoogleCheckbox = view.findViewById(R.id.google_checkbox);
        mGooglePayView = view.findViewById(R.id.googlePayView);
        mTelCheckbox = view.findViewById(R.id.tel_checkbox);
        mTelPayView = view.findViewById(R.id.telPayView);
        mDialogConfirm = view.findViewById(R.id.dialog_confirm);

        mDialogClose.setOnClickListener(this);
        mDialogConfirm.setOnClickListener(this);
        mDialogServiceText.setOnClickListener(this);
        // The confirm button stays clickable while the terms box is unchecked, so onClick enforces
        // the rule. This listener only dims the button, using alpha 0x66 on the background and
        // 0x55 on the text.
        mDialogServiceCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    int color = Color.parseColor("#E0A73B");
                    int textColor = Color.parseColor("#656D78");
                    mDialogConfirm.setBackgroundColor(color);
                    mDialogConfirm.setTextColor(textColor);
                } else {
                    int color = Color.parseColor("#66E0A73B");
                    int textColor = Color.parseColor("#55656D78");
                    mDialogConfirm.setBackgroundColor(color);
                    mDialogConfirm.setTextColor(textColor);
                }
            }
        });

        // 条款默认勾选
        mDialogServiceCheckbox.setChecked(true);

        // Each of the three method listeners unchecks the other two when its box becomes checked.
        // Unchecking does nothing, so at most one method is checked, and it is possible for none
        // to be.
        mAlipayCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mGoogleCheckbox.setChecked(false);
                    mTelCheckbox.setChecked(false);
                }
            }
        });

        mGoogleCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mAlipayCheckbox.setChecked(false);
                    mTelCheckbox.setChecked(false);
                }
            }
        });

        mTelCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mGoogleCheckbox.setChecked(false);
                    mAlipayCheckbox.setChecked(false);
                }
            }
        });
    }

    /**
     * Items show name, "HK$" plus price, and a one-line explanation. A tap selects an item after a
     * short delay.
     */
    private void initRecycler() {
        adapter = new BaseQuickAdapter<HmvodProductBean.DataBean.ProductsBean, BaseViewHolder>(R.layout.dialog_hmovd_product_item, list) {
            @Override
            protected void convert(BaseViewHolder helper, HmvodProductBean.DataBean.ProductsBean item) {
                // The item's selected flag drives the view's selected state, which the item layout
                // can use to highlight the current product.
                helper.itemView.setSelected(item.isSelected());
                // getPrice already turns the stored cents into dollars.
                String money = item.getPrice();
                String info = item.getExplain1();
                helper.setText(R.id.hmvod_dialog_name, item.getProductName())
                        .setText(R.id.hmvod_dialog_money, "HK$" + money)
                        .setText(R.id.hmvod_dialog_info, info);
                // The listener is reassigned on every bind, because recycled views would otherwise
                // show the explanation of a previously bound product.
                View infoMore = helper.getView(R.id.hmvod_dialog_info_more);
                infoMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TopsDialog dialog = new TopsDialog(context);
                        dialog.setTips(info);
                        dialog.show();
                    }
                });
                // Explanations longer than 28 characters show the "more" button, which opens the
                // full text in a TopsDialog. INVISIBLE rather than GONE keeps the row layout the
                // same either way.
                if (info.length() > 28) {
                    infoMore.setVisibility(View.VISIBLE);
                } else {
                    infoMore.setVisibility(View.INVISIBLE);
                }
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Compares with the committed index, not the pending one. Example: with item 0
                // selected, tapping item 1 twice quickly passes this check both times because
                // currentSelect is still 0.
                if (currentSelect == position) {
                    Log.e("Tag", "current select is same last select, return");
                    return;
                }
                // The first tap schedules the selection for 300 ms later. A second tap inside that
                // window takes the else branch, cancels the pending selection and schedules
                // nothing, so the selection stays where it was.
                if (subscribe == null) {
                    Log.e("Tag", "subscribe is null");
                    subscribe = Flowable.timer(300, TimeUnit.MILLISECONDS)
                            .onBackpressureLatest()
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long value) throws Exception {
                                    // Runs on the main thread because of observeOn. It commits the
                                    // index, marks only that product selected, redraws, and
                                    // refetches the payment methods for it.
                                    currentSelect = position;
                                    for (int i = 0; i < list.size(); i++) {
                                        list.get(i).setSelected(i == position);
                                    }
                                    adapter.notifyDataSetChanged();

                                    if (isSelfAsset) {
                                        getSelfPayList();
                                    } else {
                                        getPayList(
                                                list.get(position).getCanAutoSub() + "",
                                                list.get(position).getProductType() + "",
                                                isTicket);
                                    }

                                    // Clearing the field lets the next tap schedule a fresh timer
                                    // instead of falling into the cancel branch.
                                    if (!subscribe.isDisposed()) {
                                        subscribe.dispose();
                                        subscribe = null;
                                    }
                                }
                            });
                } else {
                    Log.e("Tag", "subscribe is not null");
                    if (!subscribe.isDisposed()) {
                        subscribe.dispose();
                        subscribe = null;
                    }
                }
            }
        });
        // Products scroll horizontally, separated by a transparent 10 dp gap.
        mDialogRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        mDialogRecycler.setAdapter(adapter);
        mDialogRecycler.addItemDecoration(new DividerGridItemDecoration(
                context, android.R.color.transparent, DensityUtil.dip2px(context, 10), 1));
    }

    /**
     * Parses the product JSON and appends its products. It preselects the first product, requests
     * its payment methods, and uses its service title as the dialog title. currentSelect stays at
     * its default of 0, which matches the preselected item only on the first call.
     */
    public void setData(String s, boolean isTicket) {
        this.isTicket = isTicket;
        this.isSelfAsset = false;
        HmvodProductBean bean = new Gson().fromJson(s, HmvodProductBean.class);
        List<HmvodProductBean.DataBean.ProductsBean> list1 = bean.getData().getProducts();
        // Appends rather than replaces, so a second call adds products after the existing ones.
        list.addAll(list1);
        if (list.size() > 0) {
            list.get(0).setSelected(true);

            // canAutoSub and productType are turned into strings by concatenation, so whatever
            // value the getters return is sent as text.
            getPayList(list.get(0).getCanAutoSub() + "",
                    list.get(0).getProductType() + "",
                    isTicket);

            mHmvodPayDialogTitle.setText(bean.getData().getProducts().get(0).getServiceTitle());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Same flow as setData for the self-asset product shape. Its pay-list request carries no
     * product details.
     */
    public void setSelfData(String s) {
        this.isSelfAsset = true;
        SelfAssetProductBean bean = new Gson().fromJson(s, SelfAssetProductBean.class);
        List<HmvodProductBean.DataBean.ProductsBean> data = bean.getData();
        list.addAll(data);
        if (list.size() > 0) {
            list.get(0).setSelected(true);
            getSelfPayList();
            mHmvodPayDialogTitle.setText(bean.getData().get(0).getServiceTitle());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shares the "pay/public/getPayList" path with getPayList, so requestSuccess handles both
     * replies the same way.
     */
    private void getSelfPayList() {
        Map<String, String> map = new HashMap<>();
        map.put("platformCode", Constant.platformCode);
        map.put("platType", "android");
        map.put("userId", PreferencesUtil.getString("userId"));
        map.put("userToken", PreferencesUtil.getString("userToken"));
        map.put("version", RequestManager.version);
        StringReqEntity entity = new StringReqEntity("pay/public/getPayList", map);
        RequestManager.postBMS(entity, this);
    }

    private void getPayList(String canAutoSub, String productType, boolean ticketFlag) {
        Map<String, String> map = new HashMap<>();
        map.put("platformCode", Constant.platformCode);
        map.put("platType", "android");
        map.put("userId", PreferencesUtil.getString("userId"));
        map.put("userToken", PreferencesUtil.getString("userToken"));
        map.put("version", RequestManager.version);
        map.put("canAutoSub", canAutoSub);
        map.put("productType", productType);
        // ticketFlag is added only when true. For ordinary purchases the key is absent rather than
        // "false".
        if (ticketFlag) {
            map.put("ticketFlag", "true");
        }
        StringReqEntity entity = new StringReqEntity("pay/public/getPayList", map);
        RequestManager.postBMS(entity, this);
    }

    /**
     * Replies are told apart by request path. The pay-list reply rebuilds the method views, and
     * the order reply starts payment with the checked method.
     */
    @Override
    public void requestSuccess(String path, JSONObject response) {
        super.requestSuccess(path, response);
        if (TextUtils.equals("pay/public/getPayList", path)) {
            JSONObject data = response.optJSONObject("data");
            PayListParentBean bean = new Gson().fromJson(data.toString(), PayListParentBean.class);
            initPayList(bean);
        } else if (TextUtils.equals("order/create", path)) {
            JSONObject data = response.optJSONObject("data");
            CreateOrderBean orderBean = new Gson().fromJson(data.toString(), CreateOrderBean.class);
            pay(orderBean);
        }
    }

    /**
     * The default method is Tel over Alipay over Google, whatever order the server lists them in.
     * Example: a list of "2","1","0" first checks Google (nothing else shown), then Alipay (Tel
     * hidden; its listener unchecks Google), then Tel (which unchecks Alipay).
     */
    private void initPayList(PayListParentBean bean) {
        // Resets all three methods first, because this runs again on every product change and the
        // new list may offer fewer methods.
        mTelPayView.setVisibility(View.GONE);
        mAliPayView.setVisibility(View.GONE);
        mGooglePayView.setVisibility(View.GONE);
        mTelCheckbox.setChecked(false);
        mAlipayCheckbox.setChecked(false);
        mGoogleCheckbox.setChecked(false);
        List<PayListBean> payList = bean.getPayList();
        // A null list leaves every method hidden and shows nothing. An empty list shows the tip
        // dialog instead.
        if (payList != null) {
            if (payList.size() > 0) {
                for (int i = 0; i < payList.size(); i++) {
                    // Only the codes "0", "1" and "2" are handled, and any other code is ignored.
                    switch (payList.get(i).getPayPlatform()) {
                        case "0":
                            this.customerId = payList.get(i).getCustomerId();
                            mTelPayView.setVisibility(View.VISIBLE);
                            mTelCheckbox.setChecked(true);
                            break;
                        case "1":
                            mAliPayView.setVisibility(View.VISIBLE);
                            // 如果TelPay没显示，就勾选支付宝
                            if (mTelPayView.getVisibility() == View.GONE) {
                                mAlipayCheckbox.setChecked(true);
                            }
                            break;
                        case "2":
                            mGooglePayView.setVisibility(View.VISIBLE);
                            // 如果 TelPay 和 AliPay 都没显示，就勾选 Google Pay
                            if (mAliPayView.getVisibility() == View.GONE && mTelPayView.getVisibility() == View.GONE) {
                                mGoogleCheckbox.setChecked(true);
                            }
                            break;
                    }
                }
            } else {
                TopsDialog dialog = new TopsDialog(context);
                dialog.setTips("您的號碼不屬於中國移動後付費號碼，無法使用話費支付功能");
                dialog.show();
            }
        }
    }

    /**
     * Confirm needs the terms box checked and one payment method checked. With no method checked,
     * the tap does nothing, and no message is shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close:
                this.dismiss();
                break;
            case R.id.dialog_confirm:
                if (!mDialogServiceCheckbox.isChecked()) {
                    ToastUtils.showShort(context.getResources().getString(R.string.order_tips8));
                    return;
                } else {
                    if (mAlipayCheckbox.isChecked() || mGoogleCheckbox.isChecked() || mTelCheckbox.isChecked()) {
                        if (isSelfAsset) {
                            createSelfOrder();
                        } else {
                            createOrder();
                        }
                    }
                }
                break;
            case R.id.dialog_service_text:
                Intent intent = new Intent(context, TermsActivity.class);
                // The size check keeps currentSelect inside the list. With an empty list the terms
                // page opens without a TermContent extra.
                if (list != null && list.size() > currentSelect ) {
                    intent.putExtra("TermContent",list.get(currentSelect).getServiceTerm());
                }
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Reads the checkboxes as they are when the order reply arrives, so changing the method during
     * the request changes how the order is paid. The three method boxes exclude each other, so
     * only one branch runs.
     */
    private void pay(CreateOrderBean bean) {
        if (bean == null) {
            Log.e("Google Pay", "createOrderBean is null, return");
            return;
        }
        // Alipay is given only the transaction id. On success it shows a toast, closes the dialog
        // and reports success with isTicket.
        if (mAlipayCheckbox.isChecked()) { // 支付宝支付
            PayUtil.getInstance().Alipay(context, bean.getTransactionId(), new PayUtil.OnPayListener() {
                @Override
                public void onPaySuccess() {
                    ToastUtils.showShort(getContext().getResources().getString(R.string.order_rst_4));
                    HmvodPayDialog.this.dismiss();
                    if (null != onPayListener) {
                        onPayListener.onPayResult(true, isTicket);
                    }
                }

                @Override
                public void opPayResult(int errCode) {

                }
            });

        }
        // Google Pay is given the currently selected product's Google product code plus the whole
        // order bean.
        if (mGoogleCheckbox.isChecked()) { // google支付
            if (list != null && list.size() > currentSelect) {
                PayUtil.getInstance().handleGooglePayFlow(context,
                        list.get(currentSelect).getProductCodeGoogle(),
                        bean,
                        new PayUtil.OnPayListener() {
                            @Override
                            public void onPaySuccess() {
                                HmvodPayDialog.this.dismiss();
                                ToastUtils.showShort(getContext().getResources().getString(R.string.order_rst_4));
                                if (null != onPayListener) {
                                    onPayListener.onPayResult(true, isTicket);
                                }
                            }

                            @Override
                            public void opPayResult(int errCode) {

                            }
                        });
            }
        }
        // Phone-bill payment hands off to TelPayActivity with the order's transaction id, the
        // customerId from the pay list and the product's plan id. The dialog closes straight away
        // without waiting for a result.
        if (mTelCheckbox.isChecked()) { // 话费支付
            Intent intent = new Intent(context, TelPayActivity.class);
            intent.putExtra("transactionId", bean.getTransactionId());
            intent.putExtra("customerId", customerId);
            intent.putExtra("planId", list.get(currentSelect).getPlanId());
            context.startActivity(intent);
            this.dismiss();
        }
    }

    /**
     * Sends all three content fields on every self-asset order, so they should be set before
     * confirm is tapped.
     */
    private void createSelfOrder() {
        String productCode = list.get(currentSelect).getProductCode();
        Map<String, String> map = new HashMap<>();
        map.put("platformCode", Constant.platformCode);
        map.put("lang", PreferencesUtil.getString("LANG"));
        map.put("userId", PreferencesUtil.getString("userId"));
        map.put("accountId", PreferencesUtil.getString("accountId"));
        map.put("userToken", PreferencesUtil.getString("userToken"));
        map.put("mac", SystemUtil.getLocalMacAddressFromIp());
        map.put("productCode", productCode);
        map.put("version", RequestManager.version);
        map.put("contentCode",contentCode);
        map.put("contentName",contentName);
        map.put("contentType",contentType);
        StringReqEntity entity = new StringReqEntity("order/create", map);
        RequestManager.postBMS(entity, this);
    }

    /**
     * For ticket purchases it adds the content code and name and always sends contentType "0",
     * ignoring setContentType.
     */
    private void createOrder() {
        String productCode = list.get(currentSelect).getProductCode();
        Map<String, String> map = new HashMap<>();
        map.put("platformCode", Constant.platformCode);
        map.put("lang", PreferencesUtil.getString("LANG"));
        map.put("userId", PreferencesUtil.getString("userId"));
        map.put("accountId", PreferencesUtil.getString("accountId"));
        map.put("userToken", PreferencesUtil.getString("userToken"));
        map.put("mac", SystemUtil.getLocalMacAddressFromIp());
        map.put("productCode", productCode);
        map.put("version", RequestManager.version);
        if (isTicket){
            map.put("contentCode",contentCode);
            map.put("contentName",contentName);
            map.put("contentType","0");
        }
        StringReqEntity entity = new StringReqEntity("order/create", map);
        RequestManager.postBMS(entity, this);
    }

    /**
     * A centered message dialog of fixed width with a close icon. Its views are built in the
     * constructor, so setTips works before show.
     */
    public static class TopsDialog extends BaseDialog {

        private final TextView tv;

        private final ImageView closeImg;

        public TopsDialog(Context context) {
            super(context);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            View view = LayoutInflater.from(context).inflate(R.layout.hmvod_pay_dialog_tips, null);
            setContentView(view);

            Window window = getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width comes from the dp_313 dimension resource, so it scales with screen density
            // rather than matching the parent.
            lp.width = context.getResources().getDimensionPixelSize(R.dimen.dp_313);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);

            tv = view.findViewById(R.id.tips);
            closeImg = view.findViewById(R.id.closeImg);
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopsDialog.this.dismiss();
                }
            });
        }

        public void setTips(String tips) {
            tv.setText(tips);
        }
    }

    /**
     * Implemented by the caller to learn about payment results, and registered through
     * setOnPayListener.
     */
    public interface OnPayListener {
        void onPayResult(boolean isSuccess, boolean isTicket);
    }

    public void setOnPayListener(OnPayListener onPayListener) {
        this.onPayListener = onPayListener;
    }

    /**
     * 设置内容编码
     */
    public void setContentCode(String contentCode) {
        // Sent by createSelfOrder every time and by createOrder only when isTicket is true.
        this.contentCode = contentCode;
    }

    /**
     * 设置内容名称
     */
    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    /**
     * 设置出单类型
     */
    public void setContentType(String contentType) {
        // Read only by createSelfOrder, because createOrder always sends "0".
        this.contentType = contentType;
    }
}
