/*
 * Lists push messages saved locally through LitePal, newest first, and opens the target of each
 * message on tap. Tapping an unread message marks it read, saves it and greys its text. The base
 * class's delete tool opens a confirm dialog whose hook here deletes every stored message and
 * shows the empty state. Two header rows open the my-comments and received-likes screens.
 */
package com.soltalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.soltalix.App;
import com.soltalix.adapter.PushMsgAdapter;
import com.soltalix.adapter.comment.MsgAdapterItemDecoration;
import com.soltalix.bean.PushMsgBean;
import com.soltalix.comp.MySmartRefreshLayout;

import hk.renrofen.an.R;

import java.util.List;

import org.litepal.LitePal;

public class MessageCenterActivity extends MessageCenterBaseActivity {

    private static final String TAG = "MessageCenter";

    private LinearLayout noDataContainer;
    private MySmartRefreshLayout mySmartRefreshLayout;
    private RecyclerView recyclerView;
    private PushMsgAdapter pushMsgAdapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_message_center);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initActionBar runs before super.onCreate, so deleteTool is created before the calls to
        // setDeleteToolVisibility in this class; that method does nothing while deleteTool is
        // null.
        initActionBar(getResources().getString(R.string.action_bar_center));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        noDataContainer = findViewById(R.id.no_data_container);
        mySmartRefreshLayout = findViewById(R.id.my_smart_refresh_layout);
        // Refresh and load-more are both off, so the list is loaded once by initDates and changes
        // only through item taps or clearing.
        mySmartRefreshLayout.setEnableLoadMore(false);
        mySmartRefreshLayout.setEnableRefresh(false);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        MsgAdapterItemDecoration msgAdapterItemDecoration = new MsgAdapterItemDecoration(this, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(msgAdapterItemDecoration);
        findViewById(R.id.my_comment_container).setOnClickListener(this);
        findViewById(R.id.receive_like_container).setOnClickListener(this);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initDates() {
        // Loads every stored PushMsgBean sorted by timeMills, largest first. With no rows, the
        // empty container replaces the list, the delete tool is hidden and no adapter is created.
        List<PushMsgBean> pushMsgBeans = LitePal.order("timeMills desc").find(PushMsgBean.class);
        if (pushMsgBeans == null || pushMsgBeans.size() == 0) {
            Log.e(TAG, "pushMsgBeans is null or size is 0, return");
            noDataContainer.setVisibility(View.VISIBLE);
            mySmartRefreshLayout.setVisibility(View.GONE);
            setDeleteToolVisibility(View.GONE);
            return;
        }
        Log.e(TAG, "pushMsgBeans size is--->>>" + pushMsgBeans.size());
        setDeleteToolVisibility(View.VISIBLE);
        pushMsgAdapter = new PushMsgAdapter(this, R.layout.layout_item_push_msg, pushMsgBeans);
        pushMsgAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(pushMsgAdapter);
        pushMsgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e(TAG, "position--->>>" + position);
                PushMsgBean pushMsgBean = (PushMsgBean) adapter.getData().get(position);
                // The read flag is saved only on the first tap; later taps skip the save and the
                // color change and just navigate.
                if (!pushMsgBean.isClickFlag()) {
                    pushMsgBean.setClickFlag(true);
                    pushMsgBean.save();
                    pushMsgAdapter.changeTxtColor(view, "#9C656D78");
                }
                String type = pushMsgBean.getType();
                String layout = pushMsgBean.getLayout();
                String url = pushMsgBean.getUrl();
                // Routing follows the stored type string. The two detail types open a detail page
                // from url and layout, "Type_Home" opens MainActivity, and "Type_H5" opens
                // WebActivity with the url and type "1". Any other type only marks the message
                // read.
                if (TextUtils.equals("Type_Detail_Vedio", type) || TextUtils.equals("Type_Detail_Live", type)) {
                   App.clickToDetailPage(MessageCenterActivity.this, url, layout);
                } else if (TextUtils.equals("Type_Home", type)) {
                    Intent intent = new Intent(MessageCenterActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (TextUtils.equals("Type_H5", type)) {
                    Intent intent = new Intent(MessageCenterActivity.this, WebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", url);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClearDialogConfirmBtnClickListener() {
        Log.e(TAG, "MessageCenterActivity:::onClearDialogConfirmBtnClickListener");
        // Deletes all rows from the database before clearing the adapter's list, so a reopened
        // screen starts empty. pushMsgAdapter is null when initDates found no rows, and in that
        // case the delete tool was hidden.
        LitePal.deleteAll(PushMsgBean.class);
        pushMsgAdapter.clearPushMsgData();
        noDataContainer.setVisibility(View.VISIBLE);
        mySmartRefreshLayout.setVisibility(View.GONE);
        setDeleteToolVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_comment_container:
                startActivity(new Intent(MessageCenterActivity.this, MessageMyCommentActivity.class));
                break;
            case R.id.receive_like_container:
                startActivity(new Intent(MessageCenterActivity.this, MessageReceiveLikeActivity.class));
                break;
            default:
                break;
        }
    }
}
