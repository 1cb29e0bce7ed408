/*
 * Shows the product passed in the launching intent, loads the pay methods offered for it from the
 * server and lets the user check exactly one of them in a list. The lastCheckedPosition index
 * links the parts: onItemClick moves the checked flag and the index, and onClick reads the pay
 * platform at that index. onClick then runs an ordered chain of payment tasks that shows a loading
 * dialog, creates the order, prepares and opens the payment app, and queries the result. When a
 * chain finishes, the loading dialog is dismissed, a "success" event is posted on the default
 * EventBus and the activity closes. initDates needs mProductsBean, which initView reads from the
 * intent.
 */
package com.soltalix.activity.hover;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.statistics.common.item.ClickStatistics;
import com.soltalix.activity.BaseActivity;
import com.soltalix.adapter.hover.PayTypeListAdapter;
import com.soltalix.adapter.hover.RecyclerVerticalItemDecoration;
import com.soltalix.bean.HmvodProductBean;
import com.soltalix.bean.hover.PayTypeBean;
import com.soltalix.comp.hover.HoverPayLoadingDialogFragment;
import com.soltalix.comp.hover.payTask.CreateOrderTask;
import com.soltalix.comp.hover.payTask.PayLoadingTask;
import com.soltalix.comp.hover.payTask.VMPPrePayTask;
import com.soltalix.comp.hover.payTask.VMPQueryPayResultTask;
import com.soltalix.comp.hover.payTask.aliPay.GotoAliPayTask;
import com.soltalix.comp.hover.payTask.paypal.GoToPayPalPayTask;
import com.soltalix.comp.hover.payTask.paypal.PayPalCreateOrderTask;
import com.soltalix.comp.hover.payTask.paypal.QueryPayPalPayResultTask;
import com.soltalix.comp.hover.payTask.wxPay.GoToWXPayTask;
import com.soltalix.util.BMSUtils;
import com.soltalix.util.MainEventBus;
import com.soltalix.util.ToastUtils;
import com.lanmerel.tv.framework.executor.Task;
import com.lanmerel.tv.framework.executor.impl.ReactTaskChain;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import lanmerel.tv.json.JSON;

/**
 * 购票
 */
public class BuyTicketActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Built once in the static initializer; onClick wraps each call in a join point made from it.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    private static final String TAG = BuyTicketActivity.class.getSimpleName();

    /**
     * Read from the "key_auth_product_data" extra; if the extra is missing it stays null, the
     * labels keep their layout text and no pay methods are requested.
     */
    private HmvodProductBean.DataBean.ProductsBean mProductsBean;
    private PayTypeListAdapter payTypeListAdapter;
    /**
     * The adapter is given this same list instance, so adding to it and notifying the adapter is
     * enough to show new items.
     */
    private List<PayTypeBean.DataBean.PayListBean> payTypeList = new ArrayList<>();
    /**
     * Starts at 0 to match the first pay method, which is marked checked when the list arrives.
     */
    private int lastCheckedPosition = 0;

    static {
        initJoinPoints();
    }

    // Join point used to report onClick executions to click statistics
    private static void initJoinPoints() {
        Factory factory = new Factory("BuyTicketActivity.java", BuyTicketActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.soltalix.activity.hover.BuyTicketActivity", "android.view.View",
                        "v", "", "void"), 133);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_buy_ticket);
    }

    @Override
    protected void initView() {
        initActionBar(getResources().getString(R.string.buy_ticket_str));

        Intent intent = getIntent();
        if (intent != null) {
            mProductsBean = intent.getParcelableExtra("key_auth_product_data");
        }

        TextView productNameTxt = findViewById(R.id.product_dialog_name_txt);
        TextView productPriceTxt = findViewById(R.id.product_dialog_price_txt);
        if (mProductsBean != null) {
            productNameTxt.setText(mProductsBean.getProductName());
            // For a price of "388" the label reads "HK$ 388".
            productPriceTxt.setText(String.format("HK$ %s", mProductsBean.getPrice()));
        }

        TextView submitBtn = findViewById(R.id.buy_ticket_submit_btn);
        // onClick does not check the view id, so every click routed to it is treated as a purchase
        // request.
        submitBtn.setOnClickListener(this);

        RecyclerView payTypeRecycler = findViewById(R.id.buy_ticket_pay_type_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        payTypeRecycler.setLayoutManager(linearLayoutManager);
        // Turns off change animations so the notifyItemChanged calls made when the checked item
        // moves redraw rows without a crossfade.
        if (payTypeRecycler.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) payTypeRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        payTypeRecycler.addItemDecoration(new RecyclerVerticalItemDecoration(this, getResources().getDimensionPixelSize(R.dimen.dp_22)));
        payTypeListAdapter = new PayTypeListAdapter(R.layout.layout_item_pay_type_list_recycler, payTypeList);
        // The whole pay method list comes from one request, so paging is switched off.
        payTypeListAdapter.setEnableLoadMore(false);
        payTypeRecycler.setAdapter(payTypeListAdapter);
        payTypeListAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initDates() {
        // Without a product there is no product code to query, and the list stays empty.
        if (mProductsBean == null) {
            return;
        }

        BMSUtils.getPayTypeList(mProductsBean.getProductCode(), new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String response, ResponseExtra responseExtra) {
                super.onSuccess(response, responseExtra);
                Log.e(TAG, "get pay type list,request success:::response--->>>" + response);
                // Any response code other than 200, or an empty list, leaves payTypeList empty, so
                // later submit clicks return at once.
                PayTypeBean payTypeBean = JSON.fromJson(response, PayTypeBean.class);
                if (payTypeBean.getCode() != 200) {
                    return;
                }
                List<PayTypeBean.DataBean.PayListBean> payList = payTypeBean.getData().getPayList();
                if (payList == null || payList.size() == 0) {
                    return;
                }
                // Preselects the first method so the list agrees with lastCheckedPosition's
                // starting value of 0.
                payList.get(0).setChecked(true);

                // Appends to the shared list rather than replacing it.
                payTypeList.addAll(payList);
                payTypeListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int code, String response) {
                super.onFail(code, response);
                Log.e(TAG, "get pay type list,request fail:::code--->>>" + code);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Created before the try so the finally block can report the click even when the method
        // returns early.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        try {
            // Covers an empty list, as when the fetch failed or has not returned yet, and any
            // index past the end.
            if (payTypeList.size() <= lastCheckedPosition) {
                return;
            }
            // Platform codes 1, 3 and 8 each start their own chain; any other code does nothing.
            switch (payTypeList.get(lastCheckedPosition).getPayPlatform()) {
                case 1:     //阿里支付
                    // Tasks run in the order added; PayLoadingTask appears twice, once with false
                    // before the order is created and once with true after the payment app is
                    // opened, and the two VMP tasks bracket the hand-off with the Alipay channel
                    // values.
                    ReactTaskChain.from(0)
                            .add(new PayLoadingTask(this, false))
                            .add(new CreateOrderTask(mProductsBean.getProductCode(), String.valueOf(mProductsBean.getProductType())))
                            .add(new VMPPrePayTask(this, "Alipay", "ALIPAYHK"))
                            .add(new GotoAliPayTask(this))
                            .add(new PayLoadingTask(this, true))
                            .add(new VMPQueryPayResultTask())
                            .proceed(new Task.Chain.SubCallback() {
                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // The dialog is fetched from the chain by the
                                    // "key_pay_loading" key; the null check covers a chain that
                                    // stored none.
                                    HoverPayLoadingDialogFragment payLoadingDialogFragment = (HoverPayLoadingDialogFragment) super.get("key_pay_loading");
                                    if (payLoadingDialogFragment != null) {
                                        // Allows state loss because the chain can finish after the
                                        // activity has saved its state, when a plain dismiss would
                                        // throw.
                                        payLoadingDialogFragment.dismissAllowingStateLoss();
                                    }
                                    // Tells other listeners the purchase succeeded before this
                                    // screen closes.
                                    EventBus.getDefault().post(new MainEventBus("success"));
                                    BuyTicketActivity.this.finish();
                                }
                            });
                    break;
                case 3: {       //微信支付
                    // Same sequence as the Alipay chain, with the WeChat channel values passed to
                    // the prepay task and the WeChat hand-off task.
                    ReactTaskChain.from(0)
                            .add(new PayLoadingTask(this, false))
                            .add(new CreateOrderTask(mProductsBean.getProductCode(), String.valueOf(mProductsBean.getProductType())))
                            .add(new VMPPrePayTask(this, "WeChat", "WECHATHK"))
                            .add(new GoToWXPayTask(this))
                            .add(new PayLoadingTask(this, true))
                            .add(new VMPQueryPayResultTask())
                            .proceed(new Task.Chain.SubCallback() {
                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    HoverPayLoadingDialogFragment payLoadingDialogFragment = (HoverPayLoadingDialogFragment) super.get("key_pay_loading");
                                    if (payLoadingDialogFragment != null) {
                                        payLoadingDialogFragment.dismissAllowingStateLoss();
                                    }
                                    EventBus.getDefault().post(new MainEventBus("success"));
                                    BuyTicketActivity.this.finish();
                                }
                            });
                    break;
                }
                case 8:     //paypal支付
                    // Below API level 23 PayPal is refused with a toast and no order is created.
                    if (Build.VERSION.SDK_INT < 23) {
                        ToastUtils.showShort("抱歉！您的手機系統版本過低，暫不支持該支付方式");
                    } else {
                        // After the shared order creation, PayPal uses its own order, hand-off and
                        // result query tasks in place of the VMP prepay and query tasks.
                        ReactTaskChain.from(0)
                                .add(new PayLoadingTask(this, false))
                                .add(new CreateOrderTask(mProductsBean.getProductCode(), String.valueOf(mProductsBean.getProductType())))
                                .add(new PayPalCreateOrderTask())
                                .add(new GoToPayPalPayTask())
                                .add(new PayLoadingTask(this, true))
                                .add(new QueryPayPalPayResultTask())
                                .proceed(new Task.Chain.SubCallback() {
                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        HoverPayLoadingDialogFragment payLoadingDialogFragment = (HoverPayLoadingDialogFragment) super.get("key_pay_loading");
                                        if (payLoadingDialogFragment != null) {
                                            payLoadingDialogFragment.dismissAllowingStateLoss();
                                        }
                                        EventBus.getDefault().post(new MainEventBus("success"));
                                        BuyTicketActivity.this.finish();
                                    }
                                });
                    }
                    break;
                default:
                    break;
            }
        } finally {
            // Runs in finally, so every click is reported whether the method returns early,
            // completes or throws.
            ClickStatistics.aspectOf().click(joinPoint);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List data = adapter.getData();
        // Tapping the row that is already checked only syncs the index and redraws nothing.
        if (((PayTypeBean.DataBean.PayListBean) data.get(position)).isChecked()) {
            lastCheckedPosition = position;
            return;
        }
        ((PayTypeBean.DataBean.PayListBean) data.get(lastCheckedPosition)).setChecked(false);
        adapter.notifyItemChanged(lastCheckedPosition);
        ((PayTypeBean.DataBean.PayListBean) data.get(position)).setChecked(true);
        adapter.notifyItemChanged(position);
        lastCheckedPosition = position;
    }
}
