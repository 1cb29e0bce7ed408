/*
 * Lists the feed posts of the artist in the "user_id" extra in a two-column grid, titled with
 * "user_name". initDates posts "api/posts/feed/list" and also serves as the pull-to-refresh
 * handler. requestSuccess replaces the whole items list and notifies the adapter. Success and
 * error both end the refresh spinner. Load-more is disabled, so one request provides everything
 * shown.
 */
package com.soltalix.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soltalix.adapter.TvbItemAdapter;
import com.soltalix.bean.TvbItemBean;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All posts of one TVB user (extras user_id, user_name), two to a row; pull down to reload.
 */
public class TvbMoreActivity extends BaseActivity {
    private SmartRefreshLayout mySmart;
    private TvbItemAdapter adapter;
    /**
     * The adapter is given this same list, so clearing and refilling it then calling
     * notifyDataSetChanged updates the grid.
     */
    private final List<TvbItemBean> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(getIntent().getStringExtra("user_name"));
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_tvb_more);
    }

    @Override
    protected void initView() {
        mySmart = findViewById(R.id.mySmart);
        // No paging: a refresh is the only way to request again.
        mySmart.setEnableLoadMore(false);
        // Refresh reruns the initial request unchanged.
        mySmart.setOnRefreshListener(refreshLayout -> initDates());
    }

    @Override
    protected void initAdapter() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new TvbItemAdapter(this, R.layout.item_tvb_child, items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initDates() {
        Map<String, String> map = new HashMap<>();
        map.put("artist_id", getIntent().getStringExtra("user_id"));
        RequestManager.postTVB(new StringReqEntity("api/posts/feed/list", map), this, "api/posts/feed/list");
    }

    @Override
    public void requestSuccess(String tag, JSONObject object) {
        super.requestSuccess(tag, object);
        if (TextUtils.equals("api/posts/feed/list", tag)) {
            // The spinner stops before parsing, so it ends even when the data is empty.
            mySmart.finishRefresh();
            JSONArray array = object.optJSONArray("data");
            // Cleared first, so a refresh replaces the posts rather than appending; a missing data
            // array leaves the grid empty.
            items.clear();
            for (int i = 0; array != null && i < array.length(); i++) {
                items.add(new Gson().fromJson(array.optJSONObject(i).toString(), TvbItemBean.class));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestError(String tag, int errorCode, String msg, String data) {
        super.requestError(tag, errorCode, msg, data);
        // On error the spinner stops and the current posts stay.
        mySmart.finishRefresh();
    }
}
