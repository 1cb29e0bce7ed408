/*
 * Shows the likes the user received, paged ten at a time from the comment service. initDates loads
 * the first page and either shows an empty-state view or fills the RecyclerView adapter.
 * Pull-to-refresh resets pageNum to 1 and reruns initDates, while load-more fetches the next page
 * and appends it. Both paths share pageNum, and the server's canLoadMore flag decides whether
 * load-more stays enabled. Confirming the clear dialog asks the base class to clear the messages,
 * and a 200 reply switches the screen to the empty state.
 */
package com.soltalix.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.soltalix.adapter.MsgReceiveLikeAdapter;
import com.soltalix.bean.MessageReceiveLikeBean;
import com.soltalix.comp.MySmartRefreshLayout;
import com.soltalix.http.RequestManager;
import com.soltalix.util.PreferencesUtil;

import hk.renrofen.an.R;

import java.util.List;

import lanmerel.tv.json.JSON;

/**
 * 消息中心 - 收到的赞
 */
public class MessageReceiveLikeActivity extends MessageCenterBaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private static final String TAG = "MessageCenter";

    private MySmartRefreshLayout mySmartRefreshLayout;
    private RecyclerView recyclerView;
    private MsgReceiveLikeAdapter msgReceiveLikeAdapter;

    /**
     * Page number used in the URL. It starts at 1, is advanced before each load-more request and
     * is stepped back when that request fails.
     */
    private int pageNum = 1;
    /**
     * Template with two placeholders: isFirst as a string and pageNum as an integer. The userId is
     * read from preferences once, when the activity object is built. For example, the first load
     * formats it to isFirst=1&pageNum=1, and the next load-more to isFirst=2&pageNum=2.
     */
    private String url = RequestManager.COMMENT_ROOT_URL + "/msg_like?version=1&s=65&userId=" + PreferencesUtil.getString("userId") + "&isFirst=%s&pageSize=10&pageNum=%d";

    /**
     * Empty-state view, shown in place of the refresh layout when there is nothing to list.
     */
    private LinearLayout noDataContainer;


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_message_receive_like);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initActionBar(getResources().getString(R.string.my_like));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        noDataContainer = (LinearLayout) findViewById(R.id.no_data_container);
        mySmartRefreshLayout = (MySmartRefreshLayout) findViewById(R.id.my_smart_refresh_layout);
        // Both listeners point at this activity, so a pull calls onRefresh and scrolling to the
        // end calls onLoadMore.
        mySmartRefreshLayout.setOnRefreshListener(this);
        mySmartRefreshLayout.setOnLoadMoreListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initDates() {
        // First-page request: isFirst is "1" and pageNum is whatever the field holds, which is 1
        // on first open and after onRefresh.
        String firstUrl = String.format(url, "1", pageNum);
        Log.e(TAG, "firstUrl--->>>" + firstUrl);

        HttpRequest.proxy().url(firstUrl)
                .callback(new HttpRequest.HttpCallback<String>() {
                    @Override
                    public void onSuccess(String response, ResponseExtra extra) {
                        super.onSuccess(response, extra);
                        Log.e(TAG, "initDates:::response--->>>" + response);
                        // The refresh spinner is stopped before parsing, so it ends even when the
                        // reply turns out to be empty.
                        mySmartRefreshLayout.finishRefresh();
                        MessageReceiveLikeBean messageReceiveLikeBean = JSON.fromJson(response, MessageReceiveLikeBean.class);
                        MessageReceiveLikeBean.DataBean data = messageReceiveLikeBean.getData();
                        // A missing data block or a total count of zero hides the list and the
                        // delete tool, shows the empty view, and returns before any adapter work.
                        if (data == null || data.getTotalCount() == 0) {
                            noDataContainer.setVisibility(View.VISIBLE);
                            mySmartRefreshLayout.setVisibility(View.GONE);
                            setDeleteToolVisibility(View.GONE);
                            return;
                        }
                        noDataContainer.setVisibility(View.GONE);
                        mySmartRefreshLayout.setVisibility(View.VISIBLE);
                        setDeleteToolVisibility(View.VISIBLE);

                        // The server decides whether more pages exist. When the flag is false, the
                        // load-more gesture is switched off.
                        if (data.isCanLoadMoreFlag()) {
                            mySmartRefreshLayout.setEnableLoadMore(true);
                        } else {
                            mySmartRefreshLayout.setEnableLoadMore(false);
                        }
                        List<MessageReceiveLikeBean.DataBean.LikeMsgListBean> likeMsgList = data.getLikeMsgList();
                        // The first successful load creates the adapter and attaches it. Later
                        // loads, such as after a refresh, replace its items with setNewData
                        // instead of appending.
                        if (null == msgReceiveLikeAdapter) {
                            Log.e(TAG, "initDates:::msgReceiveLikeAdapter is null");
                            msgReceiveLikeAdapter = new MsgReceiveLikeAdapter(MessageReceiveLikeActivity.this, R.layout.layout_item_msg_receive_like, likeMsgList);
                            recyclerView.setAdapter(msgReceiveLikeAdapter);
                        } else {
                            Log.e(TAG, "initDates:::msgReceiveLikeAdapter is not null");
                            msgReceiveLikeAdapter.setNewData(likeMsgList);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        super.onFail(code, msg);
                        // On failure the spinner stops and the list already shown is left as it
                        // was.
                        mySmartRefreshLayout.finishRefresh();
                    }
                }).perform();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request so the URL asks for the next page. For example, after
        // page 1 it requests pageNum=2 with isFirst=2.
        pageNum += 1;
        String loadMoreUrl = String.format(url, "2", pageNum);
        Log.e(TAG, "loadMoreUrl--->>>" + loadMoreUrl);
        HttpRequest.proxy().url(loadMoreUrl)
                .callback(new HttpRequest.HttpCallback<String>() {
                    @Override
                    public void onSuccess(String response, ResponseExtra extra) {
                        super.onSuccess(response, extra);
                        mySmartRefreshLayout.finishLoadMore();
                        MessageReceiveLikeBean messageReceiveLikeBean = JSON.fromJson(response, MessageReceiveLikeBean.class);
                        MessageReceiveLikeBean.DataBean data = messageReceiveLikeBean.getData();
                        // An empty reply ends the load without changing the list.
                        if (data == null || data.getTotalCount() == 0) {
                            return;
                        }
                        if (data.isCanLoadMoreFlag()) {
                            mySmartRefreshLayout.setEnableLoadMore(true);
                        } else {
                            mySmartRefreshLayout.setEnableLoadMore(false);
                        }
                        List<MessageReceiveLikeBean.DataBean.LikeMsgListBean> likeMsgList = data.getLikeMsgList();
                        // New items are appended after the ones already shown.
                        msgReceiveLikeAdapter.addData(likeMsgList);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        super.onFail(code, msg);
                        // Rolls back the increment so the next load-more asks for the same page
                        // again.
                        pageNum -= 1;
                        mySmartRefreshLayout.finishLoadMore();
                    }
                }).perform();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes initDates fetch the first page, and its reply replaces the list.
        pageNum = 1;
        initDates();
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    public void onClearDialogConfirmBtnClickListener() {
        Log.e(TAG, "MessageReceiveLikeActivity:::onClearDialogConfirmBtnClickListener");
        // The value 2 is passed to the base class's clear request, and the listener receives the
        // reply code.
        clearReplyOrLikeMsg(2, new OnClearMsgRequestListener() {
            @Override
            void onClearMsgResponse(int responseCode) {
                Log.e(TAG, "MessageReceiveLikeActivity:::responseCode--->>>" + responseCode);
                // Only a 200 code changes the screen: the empty view is shown, the list and delete
                // tool are hidden, and the adapter is told to clear.
                if (responseCode == 200) {
                    noDataContainer.setVisibility(View.VISIBLE);
                    mySmartRefreshLayout.setVisibility(View.GONE);
                    setDeleteToolVisibility(View.GONE);
                    msgReceiveLikeAdapter.notifyClearMsgAdapter();
                }
            }
        });
    }
}
