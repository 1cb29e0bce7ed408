/*
 * Shows a full-screen detail page for a hover-window element passed in the launching intent, with
 * a background image scaled to the screen width and one order button per product. auth() runs two
 * requests, one per product, through a task chain; each either tags its button with the user's
 * first order or with the first purchasable product, and the chain's finish step stores a pair of
 * owned flags and toggles the my-tickets button. onClick reads those flags and tags after a token
 * check, then opens either the ticket detail or a purchase dialog. A "success" message on the
 * event bus reruns auth() to refresh both buttons.
 */
package com.soltalix.activity.hover;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.githang.statusbar.StatusBarCompat;
import com.statistics.common.item.ClickStatistics;
import com.soltalix.activity.BaseActivity;
import com.soltalix.bean.HmvodProductBean;
import com.soltalix.bean.HoverWindowBean;
import com.soltalix.bean.QueryOrderListBean;
import com.soltalix.comp.hover.HoverAuthProductDialogFragment;
import com.soltalix.util.BMSUtils;
import com.soltalix.util.MainEventBus;
import com.lanmerel.tv.framework.executor.Task;
import com.lanmerel.tv.framework.executor.impl.ReactTaskChain;
import com.lanmerel.tv.imageload.ImageFetchListener;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import lanmerel.tv.json.JSON;

public class HoverDetailActivity extends BaseActivity {

    // Join point describing onClick, reported to the click statistics aspect
    private static final JoinPoint.StaticPart ON_CLICK_STATIC_PART;

    static {
        // Built once per class; onClick combines this static part with the activity and the
        // clicked view to form the join point handed to ClickStatistics.
        Factory factory = new Factory("HoverDetailActivity.java", HoverDetailActivity.class);
        ON_CLICK_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.soltalix.activity.hover.HoverDetailActivity", "android.view.View",
                        "v", "", "void"), 136);
    }

    private static final String TAG = HoverDetailActivity.class.getSimpleName();

    /**
     * Filled from the intent extra key_hover_window_data. It stays null when there is no intent or
     * extra, and then no background image is loaded.
     */
    private HoverWindowBean.DataBean.CompsBean.ElementsBean elementsBean;

    /**
     * Shown or hidden only at the end of auth(). It is hidden only when neither product is owned.
     */
    private TextView myTicketBtn;

    /**
     * Each order button also stores data. auth() puts either the owned order or the purchasable
     * product on it as a view tag, and onClick reads that tag back.
     */
    private LinearLayout orderBtn1;
    private TextView orderProductNameTxt1;
    private TextView orderProductPriceTxt1;


    private LinearLayout orderBtn2;
    private TextView orderProductNameTxt2;
    private TextView orderProductPriceTxt2;

    /**
     * Written only in the chain's onFinish. Both stay false until auth() completes, so an early
     * click takes the purchase branch and finds a product tag only if that task's 3001 path has
     * already run.
     */
    private boolean product1AuthResult;
    private boolean product2AuthResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //透明状态栏
        StatusBarCompat.setTranslucent(getWindow(), true);
        // Lets the content lay out under the status bar. Together with the translucent setting,
        // the cleared translucent flag and the transparent colour below, this lets the background
        // image show through the bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the window must draw the system bar background itself for a status bar
            // colour to take effect; clearing FLAG_TRANSLUCENT_STATUS next is also needed for that
            // colour to apply.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int statusBarColor = getResources().getColor(R.color.transparent);
        StatusBarCompat.setStatusBarColor(this, statusBarColor, false);

        // Paired with the unregister in onDestroy. Without this call onEventMsg never receives
        // messages, and without the unregister the bus would keep a reference to the finished
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_hover_detail);
    }

    @Override
    protected void initView() {

        Intent i = getIntent();
        if (i != null) {
            elementsBean = i.getParcelableExtra("key_hover_window_data");
        }

        //活动页面“我的票券”按钮
        myTicketBtn = findViewById(R.id.hover_detail_my_ticket_btn);
        // Every clickable view here routes to this activity's onClick, which switches on the view
        // id.
        myTicketBtn.setOnClickListener(this);

        orderBtn1 = findViewById(R.id.hover_detail_order_btn1);
        orderBtn1.setOnClickListener(this);
        orderProductNameTxt1 = findViewById(R.id.hover_detail_order_product_name1_txt);
        orderProductPriceTxt1 = findViewById(R.id.hover_detail_order_product_price1_txt);

        orderBtn2 = findViewById(R.id.hover_detail_order_btn2);
        orderBtn2.setOnClickListener(this);
        orderProductNameTxt2 = findViewById(R.id.hover_detail_order_product_name2_txt);
        orderProductPriceTxt2 = findViewById(R.id.hover_detail_order_product_price2_txt);

        LinearLayout backBtn = findViewById(R.id.hover_detail_back_btn);
        backBtn.setOnClickListener(this);

        ImageLoaderView bgImg = findViewById(R.id.hover_detail_bg_img);

        if (elementsBean != null) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) bgImg.getView();
            String imageUrl = elementsBean.getContentImage();
            // The fetch is used only to learn the image's intrinsic size; the drawee loads the URL
            // itself afterwards.
            ImageLoader.load(this, imageUrl, new ImageFetchListener() {
                @Override
                public void onFetchSuccess(String request, Drawable drawable) {

                    // Posting runs the sizing on the UI thread's queue, so getWidth is read once
                    // the view has been laid out rather than during initView.
                    bgImg.post(() -> {

                        ViewGroup.LayoutParams layoutParams = bgImg.getLayoutParams();

                        int imageWidth = bgImg.getWidth();
                        int drawableHeight = drawable.getIntrinsicHeight();
                        int drawableWidth = drawable.getIntrinsicWidth();

                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        // Keeps the image's aspect ratio at full width. For example, a 1080 px
                        // wide view and a 1920 x 3000 drawable give 1080 * 3000 / 1920 = 1687.5,
                        // truncated to 1687 px.
                        layoutParams.height = (int) ((float)(imageWidth * drawableHeight) / (float) drawableWidth);

                        bgImg.setLayoutParams(layoutParams);
                        // The URL is set only after the height is applied, so the image appears in
                        // the already-sized view.
                        simpleDraweeView.setImageURI(Uri.parse(imageUrl));
                    });
                }

                @Override
                public void onFetchFail(String request, Throwable t) {

                }
            });
        }
    }

    @Override
    protected void initDates() {

        // Loads the state of both products; onEventMsg can call auth() again later.
        auth();
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The try/finally reports every click to ClickStatistics after the handler has run, even
        // when the handler throws.
        JoinPoint joinPoint = Factory.makeJP(ON_CLICK_STATIC_PART, this, this, v);
        try {
            // BaseActivity's own click handling runs before the id switch.
            super.onClick(v);
            switch (v.getId()) {

                case R.id.hover_detail_back_btn:

                    finish();
                    break;

                case R.id.hover_detail_my_ticket_btn: {

                    Intent intent = new Intent(HoverDetailActivity.this, MineTicketsActivity.class);
                    startActivity(intent);
                    break;
                }

                // The order action runs only from onTokenIsValid. onTokenIsInvalid is empty, so
                // with an expired token the click ends here.
                case R.id.hover_detail_order_btn1: {

                    //检查token是否过期
                    BMSUtils.checkTokenIsExpired(this, "14", true, new BMSUtils.OnCheckTokenExpiredListener() {
                        @Override
                        public void onTokenIsValid() {

                            // A true flag means the user already owns product 1, so the order
                            // tagged on orderBtn1 by auth() is opened. The tag may be null if the
                            // order query returned no orders; the click then just logs.
                            if (product1AuthResult) {//已经选购过，点击跳转到“票券详情”页

                                QueryOrderListBean.DataBean.OrdersBean ordersBean = (QueryOrderListBean.DataBean.OrdersBean) orderBtn1.getTag(R.id.live_event_key_tag_query_order_data);
                                if (ordersBean == null) {
                                    Log.e(TAG, "ordersBean为null，无订单信息");
                                    return;
                                }
                                jumpToMineTicketsDetailActivity(ordersBean);
                            } else {

                                HmvodProductBean.DataBean.ProductsBean productsBean = (HmvodProductBean.DataBean.ProductsBean) orderBtn1.getTag(R.id.live_event_key_tag_auth_response_data);
                                if (productsBean == null) {
                                    Log.e(TAG, "productsBean为null，无可订购产品");
                                    return;
                                }

                                // Not-owned branch: the product tagged by auth()'s 3001 path is
                                // handed to the purchase dialog, which is shown under the fragment
                                // tag product.
                                HoverAuthProductDialogFragment mDialogFragment = new HoverAuthProductDialogFragment();
                                mDialogFragment.setData(productsBean);
                                mDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "product");
                            }
                        }

                        @Override
                        public void onTokenIsInvalid() {

                        }
                    });
                    break;
                }

                // Same flow as button 1, but it reads product2AuthResult and the tag keys ending
                // in 2 that the second auth task writes. If those keys were swapped, product 1
                // data would appear on button 2.
                case R.id.hover_detail_order_btn2: {

                    //检查token是否过期
                    BMSUtils.checkTokenIsExpired(this, "14", true, new BMSUtils.OnCheckTokenExpiredListener() {
                        @Override
                        public void onTokenIsValid() {

                            if (product2AuthResult) {//已经选购过，点击跳转到“票券详情”页

                                QueryOrderListBean.DataBean.OrdersBean ordersBean = (QueryOrderListBean.DataBean.OrdersBean) orderBtn2.getTag(R.id.live_event_key_tag_query_order2_data);
                                if (ordersBean == null) {
                                    Log.e(TAG, "ordersBean为null，无订单信息");
                                    return;
                                }
                                jumpToMineTicketsDetailActivity(ordersBean);
                            } else {

                                HmvodProductBean.DataBean.ProductsBean productsBean2 = (HmvodProductBean.DataBean.ProductsBean) orderBtn2.getTag(R.id.live_event_key_tag_auth_response2_data);
                                if (productsBean2 == null) {
                                    Log.e(TAG, "productsBean为null，无可订购产品");
                                    return;
                                }

                                HoverAuthProductDialogFragment mDialogFragment = new HoverAuthProductDialogFragment();
                                mDialogFragment.setData(productsBean2);
                                mDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "product");
                            }
                        }

                        @Override
                        public void onTokenIsInvalid() {

                        }
                    });
                    break;
                }
            }
        } finally {
            ClickStatistics.aspectOf().click(joinPoint);
        }
    }

    @Subscribe
    public void onEventMsg(MainEventBus messageEvent) {

        if (TextUtils.equals("success", messageEvent.getMessage())) {
            // Reruns both requests, which refreshes the button labels, tags and owned flags. Any
            // other message is ignored, and the null-safe TextUtils.equals handles a null message.
            auth();
        }
    }

    private void auth() {
        // Two tasks, one per product, share one callback map. Every success, failure and
        // response-code branch in both tasks puts its result key before calling chain.proceed, so
        // onFinish can read both keys.
        ReactTaskChain.from(0)
                .add(new Task() {
                    @Override
                    public void execute(int index, Chain chain, Chain.Callback callback) {
                        //请求鉴权 12.31活动鉴权
                        BMSUtils.authHmvod("11","2", new HttpRequest.HttpCallback<String>() {
                            @Override
                            public void onSuccess(String response, ResponseExtra extraParams) {
                                super.onSuccess(response, extraParams);
                                Log.e(TAG, "12.31活动 auth request success,response result:::" + response);

                                HmvodProductBean hmvodProductBean = JSON.fromJson(response, HmvodProductBean.class);
                                int code = hmvodProductBean.getCode();

                                if(code == 200){//已经鉴权过

                                    //查询订购信息
                                    BMSUtils.queryOrder("11", "all", "1", new HttpRequest.HttpCallback<String>(){
                                        @Override
                                        public void onSuccess(String queryResponse, ResponseExtra extraParams) {
                                            super.onSuccess(queryResponse, extraParams);
                                            Log.e(TAG, "12.31活动 query order success result:::response--->>>" + queryResponse);

                                            QueryOrderListBean queryOrderListBean = JSON.fromJson(queryResponse, QueryOrderListBean.class);
                                            int queryCode = queryOrderListBean.getCode();
                                            if (queryCode == 200) {

                                                List<QueryOrderListBean.DataBean.OrdersBean> ordersBeans = queryOrderListBean.getData().getOrders();

                                                if (ordersBeans != null && ordersBeans.size() != 0) {

                                                    QueryOrderListBean.DataBean.OrdersBean ordersBean = ordersBeans.get(0);
                                                    orderBtn1.setTag(R.id.live_event_key_tag_query_order_data,ordersBean);

                                                    orderProductNameTxt1.setText(ordersBean.getProductName());
                                                    orderProductPriceTxt1.setText(getResources().getString(R.string.on_order_str));
                                                }
                                            }
                                            // The flag is true whenever authorisation returned
                                            // 200, even if the order query fails, returns a
                                            // non-200 code or has no orders. In those cases the
                                            // button has no order tag, and a click only logs.
                                            callback.put("product1_auth_result", true);
                                            chain.proceed(callback);
                                        }


                                        @Override
                                        public void onFail(int code, String errorMsg) {
                                            super.onFail(code, errorMsg);
                                            callback.put("product1_auth_result", true);
                                            chain.proceed(callback);
                                        }
                                    });

                                }else if(code == 3001){//未订购过

                                    List<HmvodProductBean.DataBean.ProductsBean> productsBeanList = hmvodProductBean.getData().getProducts();
                                    HmvodProductBean.DataBean.ProductsBean listItem1 = productsBeanList.get(0);

                                    orderProductNameTxt1.setText(listItem1.getProductName());
                                    // The price is formatted as HK$ followed by the raw price; for
                                    // example, 88 gives HK$ 88.
                                    orderProductPriceTxt1.setText(String.format("HK$ %s", listItem1.getPrice()));

                                    orderBtn1.setTag(R.id.live_event_key_tag_auth_response_data,listItem1);

                                    callback.put("product1_auth_result", false);
                                    chain.proceed(callback);
                                }else{
                                    // Other codes keep the layout's default texts and set no tag.
                                    callback.put("product1_auth_result", false);
                                    chain.proceed(callback);
                                }

                            }

                            @Override
                            public void onFail(int code, String errorMsg) {
                                super.onFail(code, errorMsg);
                                Log.e(TAG, "12.31活动 auth request fail:::code--->>>" + code);

                                callback.put("product1_auth_result", false);
                                chain.proceed(callback);
                            }
                        });
                    }
                })
                .add(new Task() {
                    @Override
                    public void execute(int index, Chain chain, Chain.Callback callback) {
                        //1.1活动鉴权
                        BMSUtils.authHmvod("13", "2",new HttpRequest.HttpCallback<String>() {
                            @Override
                            public void onSuccess(String response, ResponseExtra extraParams) {
                                super.onSuccess(response, extraParams);
                                Log.e(TAG, "1.1活动 auth request success,response result:::" + response);

                                HmvodProductBean hmvodProductBean = JSON.fromJson(response, HmvodProductBean.class);
                                int code = hmvodProductBean.getCode();
                                if(code == 200){//已经鉴权过

                                    //查询订购信息
                                    BMSUtils.queryOrder("13", "all", "1", new HttpRequest.HttpCallback<String>(){
                                        @Override
                                        public void onSuccess(String queryResponse, ResponseExtra extraParams) {
                                            super.onSuccess(queryResponse, extraParams);
                                            Log.e(TAG, "1.1活动 query order success result:::response--->>>" + queryResponse);
                                            QueryOrderListBean queryOrderListBean = JSON.fromJson(queryResponse, QueryOrderListBean.class);
                                            int queryCode = queryOrderListBean.getCode();
                                            if(queryCode == 200){

                                                List<QueryOrderListBean.DataBean.OrdersBean> ordersBeans = queryOrderListBean.getData().getOrders();

                                                if (ordersBeans != null && ordersBeans.size() != 0) {

                                                    QueryOrderListBean.DataBean.OrdersBean ordersBean = ordersBeans.get(0);
                                                    orderBtn2.setTag(R.id.live_event_key_tag_query_order2_data, ordersBean);

                                                    orderProductNameTxt2.setText(ordersBean.getProductName());
                                                    orderProductPriceTxt2.setText(getResources().getString(R.string.on_order_str));
                                                }
                                            }
                                            callback.put("product2_auth_result", true);
                                            chain.proceed(callback);
                                        }


                                        @Override
                                        public void onFail(int code, String errorMsg) {
                                            super.onFail(code, errorMsg);
                                            callback.put("product2_auth_result", true);
                                            chain.proceed(callback);
                                        }
                                    });

                                }else if(code == 3001){//未订购过
                                    List<HmvodProductBean.DataBean.ProductsBean> productsBeanList = hmvodProductBean.getData().getProducts();
                                    HmvodProductBean.DataBean.ProductsBean listItem2 = productsBeanList.get(0);

                                    orderProductNameTxt2.setText(listItem2.getProductName());
                                    orderProductPriceTxt2.setText(String.format("HK$ %s", listItem2.getPrice()));

                                    orderBtn2.setTag(R.id.live_event_key_tag_auth_response2_data,listItem2);
                                    callback.put("product2_auth_result", false);
                                    chain.proceed(callback);
                                }else{
                                    callback.put("product2_auth_result", false);
                                    chain.proceed(callback);
                                }
                            }

                            @Override
                            public void onFail(int code, String errorMsg) {
                                super.onFail(code, errorMsg);
                                Log.e(TAG, "1.1活动 auth request fail:::code--->>>" + code);
                                callback.put("product2_auth_result", false);
                                chain.proceed(callback);
                            }
                        });
                    }
                })
                .proceed(new Task.Chain.SubCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();

                        // The casts unbox the Boolean values that the two tasks put into the
                        // shared map.
                        product1AuthResult = (boolean) get("product1_auth_result");
                        product2AuthResult = (boolean) get("product2_auth_result");

                        // The my-tickets entry is shown when at least one product is owned:
                        // true/false shows it, and false/false hides it.
                        if(!product1AuthResult && !product2AuthResult){
                            myTicketBtn.setVisibility(View.GONE);
                        } else{
                            myTicketBtn.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * The extra key ordersBean must match the key that MineTicketsDetailActivity reads with
     * getParcelableExtra.
     */
    private void jumpToMineTicketsDetailActivity(QueryOrderListBean.DataBean.OrdersBean ordersBean){

        Intent intent = new Intent(HoverDetailActivity.this, MineTicketsDetailActivity.class);
        intent.putExtra("ordersBean", ordersBean);
        startActivity(intent);
    }
}
