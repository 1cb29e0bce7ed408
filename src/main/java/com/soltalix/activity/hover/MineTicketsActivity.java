/*
 * Lists the user's orders in a vertical RecyclerView and opens MineTicketsDetailActivity for a
 * tapped order. initView sets the action bar title, and initDates builds the list and fills it
 * from a single order query.
 */
package com.soltalix.activity.hover;

import android.content.Intent;
import android.util.Log;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.activity.BaseActivity;
import com.soltalix.adapter.hover.MineTicketsAdapter;
import com.soltalix.adapter.hover.RecyclerVerticalItemDecoration;
import com.soltalix.bean.QueryOrderListBean;
import com.soltalix.util.BMSUtils;

import hk.renrofen.an.R;

import java.util.List;

import lanmerel.tv.json.JSON;

public class MineTicketsActivity extends BaseActivity {

    private final static String TAG = MineTicketsActivity.class.getSimpleName();

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_tickets);
    }

    @Override
    protected void initView() {

        initActionBar(getResources().getString(R.string.hover_my_ticket_str));

    }

    @Override
    protected void initDates() {

        RecyclerView ticketRecycler = findViewById(R.id.mine_ticket_recycler);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        ticketRecycler.setLayoutManager(manager);
        // The decoration receives the dp_16 dimension converted to pixels.
        ticketRecycler.addItemDecoration(new RecyclerVerticalItemDecoration(this, getResources().getDimensionPixelSize(R.dimen.dp_16)));

        // Queries orders with the arguments 1113, all and 1. The recycler gets an adapter only
        // from a 200 response, so until the response arrives, or when the query fails, nothing is
        // shown.
        BMSUtils.queryOrder("1113", "all", "1", new HttpRequest.HttpCallback<String>(){

            @Override
            public void onSuccess(String response, ResponseExtra extraParams) {
                super.onSuccess(response, extraParams);
                Log.e(TAG, "query order success result:::response--->>>" + response);
                QueryOrderListBean queryOrderListBean = JSON.fromJson(response, QueryOrderListBean.class);

                // Declared without an initializer so the non-200 branch can return. It is assigned
                // exactly once, which lets the click lambda capture it.
                final List<QueryOrderListBean.DataBean.OrdersBean> ordersBeans;
                int queryCode = queryOrderListBean.getCode();
                if(queryCode == 200){
                    ordersBeans = queryOrderListBean.getData().getOrders();
                } else{
                    return;
                }

                MineTicketsAdapter ticketsAdapter = new MineTicketsAdapter(R.layout.layout_ticket_info, ordersBeans);
                ticketRecycler.setAdapter(ticketsAdapter);

                ticketsAdapter.setOnItemClickListener((adapter, view, position) -> {

                    Intent intent = new Intent(MineTicketsActivity.this, MineTicketsDetailActivity.class);
                    // The position indexes the same list given to the adapter, and the ordersBean
                    // key matches what the detail screen reads.
                    intent.putExtra("ordersBean", ordersBeans.get(position));
                    startActivity(intent);

                });
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
                // A failure is only logged, and the screen stays empty.
                Log.e(TAG, "query order fail:::code--->>>" + errorCode);

            }
        });
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {

    }
}
