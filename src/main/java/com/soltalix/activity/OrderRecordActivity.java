/*
 * Shows the user's order history as a paged, pull-to-refresh list, optionally headed by a ticket
 * summary row. Each refresh first requests user info as XML. Its success handler parses the ticket
 * data and may put the header entity at position 0. Only then does it send the first order/query
 * page, so orders always follow the header decision. Later pages come from load-more, which raises
 * pageNum and sends order/query again, while the JSON handler appends rows and ends paging when a
 * page is short or empty.
 */
package com.soltalix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.soltalix.adapter.OrderRecordAdapter;
import com.soltalix.bean.MyMultiItemEntity;
import com.soltalix.bean.OrderBean;
import com.soltalix.bean.OrderFirstBean;
import com.soltalix.bean.OrderFirstRecordUserInfoHandler;
import com.soltalix.bean.OrderParentBean;
import com.soltalix.comp.MySmartRefreshLayout;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.Constant;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.SpaceItemDecoration;
import com.soltalix.util.ToastUtils;

import hk.renrofen.an.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * 订单记录
 */
public class OrderRecordActivity extends BaseStatisticsActivity {

    private RecyclerView recyclerView;
    private OrderRecordAdapter adapter;
    /**
     * Orders from all loaded pages. With a ticket header it also holds one extra leading copy of
     * the first order, so it stays the same length as mItemEntities.
     */
    private List<OrderBean> orderBeans = new ArrayList();        //放订单数据的集合
    /**
     * Holds the parsed ticket bean given to itemEntity_ONE; it is cleared on each refresh before a
     * new bean is added.
     */
    private List<OrderFirstBean> mOrderFirstBeans = new ArrayList<>();  //放第一个item数据
    /**
     * Rows given to the adapter: the optional type-1 ticket header at position 0, then one
     * itemEntity_TWO reference per loaded order.
     */
    private List<MultiItemEntity> mItemEntities = new ArrayList<>();
    private List<MultiItemEntity> mList = new ArrayList<>();
    private List<MultiItemEntity> mList2 = new ArrayList<>();
    private View noResult;
    private View netError;
    private MySmartRefreshLayout mySmart;
    /**
     * Every order row in mItemEntities is this same itemEntity_TWO instance holding the whole
     * orderBeans list, so order rows differ only by their position.
     */
    private MyMultiItemEntity itemEntity_ONE = new MyMultiItemEntity(1);
    private MyMultiItemEntity itemEntity_TWO = new MyMultiItemEntity(2);
    /**
     * 1-based page index; reset to 1 on refresh, raised by load-more, and lowered again when that
     * page fails.
     */
    private int pageNum = 1;
    /**
     * A page with fewer orders than this is taken as the last, e.g. 7 orders against 10 turns
     * load-more off.
     */
    private int pageSize = 10;
    /**
     * Set by the user-info parse and read when the first order page arrives, to decide whether to
     * prepend the duplicate order.
     */
    private boolean hasTicket = false;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        String order_record = getResources().getString(R.string.order_1);   //订单记录
        initActionBar(order_record);              //给actionbar设置标题
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_order_record);
    }

    @Override
    protected void initView() {
        //初始化界面
        noResult = findViewById(R.id.no_data);
        netError = findViewById(R.id.netError);

        //刷新控件
        mySmart = findViewById(R.id.mySmart);
        mySmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts over with page 1 and empty lists, and notifies the adapter so
                // stale rows vanish before the new replies return.
                pageNum =1;

                orderBeans.clear();
                mItemEntities.clear();
                mOrderFirstBeans.clear();
                adapter.notifyDataSetChanged();

                // Orders are not requested here; the user-info reply triggers the first
                // order/query.
                getFirstItem();

                // Re-enabled because an earlier short or empty page may have turned load-more off.
                mySmart.setEnableLoadMore(true);
            }
        });

        mySmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before sending, so the request asks for the next page, e.g. 1 becomes 2
                // after the first page.
                pageNum = pageNum + 1;
                Log.e("LYYY",""+pageNum);
                getOrderRecord();
            }
        });

        //网络异常提示界面
        netError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the error view runs the whole refresh path again, starting with
                // user info.
                initDates();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new SpaceItemDecoration(10));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initAdapter() {
        //初始化适配器
        adapter = new OrderRecordAdapter(this,mItemEntities);

        // The adapter's own load-more stays off; paging is driven by mySmart's load-more listener
        // instead.
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initDates() {

        noResult.setVisibility(View.GONE);
        netError.setVisibility(View.GONE);

        // autoRefresh fires the OnRefreshListener set in initView, which does the actual loading.
        mySmart.autoRefresh();
    }

    /**
     * 获取订单记录数据
     */
    private void getOrderRecord() {
        Map<String, String> orderParams = new HashMap<>();
        orderParams.put("platformCode", Constant.platformCode);
        orderParams.put("lang", PreferencesUtil.getString("LANG"));
        orderParams.put("userId", PreferencesUtil.getString("userId"));//用户ID
        orderParams.put("userToken", PreferencesUtil.getString("userToken"));
        orderParams.put("version", "1");
        orderParams.put("pageNum", ""+pageNum);
        orderParams.put("pageSize", ""+pageSize);
        orderParams.put("orderType", "all");
        orderParams.put("includeExpired","2");
        RequestManager.postBMS(new StringReqEntity("order/query", orderParams), this);

        noResult.setVisibility(View.GONE);
        netError.setVisibility(View.GONE);
    }

    /**
     * 获取第一个item数据(购买情况)
     */
    private void getFirstItem() {

        noResult.setVisibility(View.GONE);
        netError.setVisibility(View.GONE);

        // CM_PARMA is filled with the account id, a fixed wifi value and the language, then
        // appended after the token.
        String parmas = String.format(Constant.CM_PARMA, PreferencesUtil.getString("accountId"), "wifi", PreferencesUtil.getString("LANG"));
        String requestPath = "userInfo.action?" + "token=" + PreferencesUtil.getString("cm_token") + "&" + parmas;
        RequestManager.getHmvodXmlOther(new StringReqEntity(requestPath, new HashMap<String, String>()), this, "", "userInfo.action");

    }

    @Override
    public void requestXmlSuccess(String type, String xml) {
        super.requestXmlSuccess(type, xml);

        if( TextUtils.equals("userInfo.action",type) ){

            SAXParserFactory factory = SAXParserFactory.newInstance();

            try {
                SAXParser parser = factory.newSAXParser();

                OrderFirstRecordUserInfoHandler orderFirstRecordUserInfoHandler = new OrderFirstRecordUserInfoHandler();
                //设置这个handler监听   这个Handler继承自DefaultHandler
                parser.parse(new ByteArrayInputStream(xml.getBytes()),orderFirstRecordUserInfoHandler);
                //获取数据
                OrderFirstBean orderFirstBean = orderFirstRecordUserInfoHandler.getOrderFirstBean();

                //更改ui
                if (orderFirstBean != null ){

                    // Any ticket count other than "0" puts the ticket header at position 0.
                    // hasTicket also makes requestSuccess add one extra order ahead of the orders.
                    if ( !orderFirstBean.getTickets().equals("0") ){

                        // Clearing drops any rows already in the list so the header goes first.
                        mItemEntities.clear();
                        hasTicket = true;

                        mOrderFirstBeans.add(orderFirstBean);
                        itemEntity_ONE.setFirstBean(mOrderFirstBeans);

                        mItemEntities.add(0, itemEntity_ONE);
                    }else {
                        hasTicket = false;
                    }
                }

                // A second type-1 row at position 1 is removed so only position 0 holds the ticket
                // header.
                if (mItemEntities.size() >1){
                    if (mItemEntities.get(1).getItemType() == 1){
                        mItemEntities.remove(1);
                    }

                }

                // The order query is sent only after a successful parse, so hasTicket is already
                // set. If parsing throws, no order request follows and the error view is shown.
                getOrderRecord();
            } catch (ParserConfigurationException | SAXException | IOException e) {
                e.printStackTrace();
                // Closed here because no order/query will be sent on this path to close it.
                mySmart.closeHeaderOrFooter();
                netError.setVisibility(View.VISIBLE);
                ToastUtils.showShort("请求失败");
            }
        }
    }

    @Override
    public void requestSuccess(String type, JSONObject json) {
        super.requestSuccess(type, json);
        mySmart.closeHeaderOrFooter();

        Log.e("LY",""+json.toString());
        if (TextUtils.equals("order/query", type)) {
            Gson gson = new Gson();
            // Orders come from the reply's data object, which Gson maps into OrderParentBean.
            OrderParentBean orderParentBean = gson.fromJson(json.optJSONObject("data").toString(), OrderParentBean.class);


            if (orderParentBean.getOrders() != null && orderParentBean.getOrders().size()>0){

                //有优惠券时多加一条数据放到顶部（展示优惠券）
                if (hasTicket && orderBeans.isEmpty()){
                    // With a ticket header, a copy of the first page's first order is placed in
                    // front of all orders.
                    orderBeans.add(orderParentBean.getOrders().get(0));
                }

                orderBeans.addAll(orderParentBean.getOrders());
                itemEntity_TWO.setOrderBean(orderBeans);

                // One row per order on this page. With a header, the sizes stay equal: header plus
                // 10 rows against the duplicate plus 10 orders.
                for (int i = 0 ;i < orderParentBean.getOrders().size(); i++){
                    mItemEntities.add(itemEntity_TWO);
                }


                // Load-more stays off until the next refresh turns it back on.
                if (orderParentBean.getOrders().size()<pageSize){
                    mySmart.setEnableLoadMore(false);
                }

            }else if (orderParentBean.getOrders() == null || orderParentBean.getOrders().size() == 0){

                mySmart.setEnableLoadMore(false);
            }

            // The empty view shows only when there is neither a header nor any order row.
            if ( mItemEntities.size() > 0 ) {
                noResult.setVisibility(View.GONE);
                netError.setVisibility(View.GONE);
            }else {
                noResult.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();


            // Ends the pull-to-refresh state after the rows are in place.
            mySmart.finishRefresh();
        }
    }

    @Override
    public void requestError(String type, int code, String msg, String jsonString) {
        super.requestError(type, code, msg, jsonString);
        mySmart.closeHeaderOrFooter();

        // Only a failed user-info request shows the network error view; a failed order/query
        // closes the header or footer and steps a load-more page back.
        if (TextUtils.equals("order/query", type) && pageNum > 1) {
            pageNum = pageNum - 1;
        }
        if( TextUtils.equals("userInfo.action",type) ){
            netError.setVisibility(View.VISIBLE);
            ToastUtils.showShort("请求失败");

        }
    }
}
