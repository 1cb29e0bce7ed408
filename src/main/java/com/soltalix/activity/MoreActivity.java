/*
 * Shows a "more" list for one section, using a URL and a layout key taken from the launching
 * intent. initDates posts a request with no parameters to that URL. requestSuccess turns each
 * entry of data.comps into a CompsBean, then uses only the first one's title and elements. The
 * layout key picks the layout manager, item spacing and item layout for the adapter. requestError
 * shows either a tappable network-error view that retries or a server-error view.
 */
package com.soltalix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.soltalix.adapter.GridSpanCount2SpaceItemDecoration;
import com.soltalix.adapter.HomeHorizontalRecommendAdapter;
import com.soltalix.bean.CompsBean;
import com.soltalix.bean.ElementBean;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.DensityUtil;
import com.soltalix.util.SpaceItemDecoration;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreActivity extends BaseActivity {

    /**
     * Request URL and layout key, read from the intent extras "url" and "layout" in initView.
     */
    private String mUrl;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManage;
    /**
     * Parsed comps are added here. Only index 0 feeds the screen.
     */
    private List<CompsBean> compsBeans = new ArrayList<>();
    private List<ElementBean> elementBeans = new ArrayList<>();
    private HomeHorizontalRecommendAdapter adapter;
    private View view_left;
    private View view_right;
    private View view_top;

    private String layout;
    private RelativeLayout netError;
    private RelativeLayout serverError;
    private String title;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_more);
    }

    @Override
    protected void initView() {
        serverError = findViewById(R.id.serverError);
        netError = findViewById(R.id.netError);
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        layout = intent.getStringExtra("layout");
        recyclerView = findViewById(R.id.recycler_view);
        view_left = findViewById(R.id.view_left);
        view_right = findViewById(R.id.view_right);
        view_top = findViewById(R.id.view_top);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initDates() {
        doRequest(mUrl, "");
    }

    @Override
    protected void initAdapter() {

    }

    /**
     * Sends the request with an empty parameter map. obj is passed through to the request manager
     * as its last argument.
     */
    private void doRequest(String url, String obj) {
        StringReqEntity entity = new StringReqEntity(url, new HashMap<>());
        RequestManager.postEPGDS(entity, this, "", obj);
    }

    @Override
    public void requestSuccess(String url, JSONObject response) {
        super.requestSuccess(url, response);
        JSONObject data = response.optJSONObject("data");
        // If there is no data object, nothing is shown: neither the list nor an error view.
        if (data == null) return;

        JSONArray comps = data.optJSONArray("comps");
        // A data object without comps is treated as a server error.
        if (comps == null) {
            serverError.setVisibility(View.VISIBLE);
            return;
        }
        for (int i = 0; i < comps.length(); i++) {
            JSONObject comp = comps.optJSONObject(i);
            // Each comp is turned back into a string and parsed by Gson into a CompsBean.
            CompsBean compsBean = new Gson().fromJson(comp.toString(), CompsBean.class);
            compsBeans.add(compsBean);
        }
        if (compsBeans.size() > 0) {
            // The first comp supplies both the action-bar title and the list items.
            elementBeans = compsBeans.get(0).getElements();
            title = compsBeans.get(0).getTitle();
            initActionBar(title);
            // The layout key picks one of three presentations. Each case sets up the recycler's
            // layout manager and builds the adapter with a matching item layout.
            switch (layout) {
                case "NT_App_Vertical_Pic_MoreList":

                    // Vertical posters in three columns, with the left and right spacer views
                    // shown.
                    layoutManage = new GridLayoutManager(this, 3);
                    recyclerView.setLayoutManager(layoutManage);
                    view_left.setVisibility(View.VISIBLE);
                    view_right.setVisibility(View.VISIBLE);
                    //视频间距
                    if (recyclerView.getItemDecorationCount() == 0) {
                        // The decoration is added only while none is attached, so a repeated
                        // response does not stack spacing. 7 dp is converted to pixels for the
                        // current screen density.
                        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(this, 7)));
                    }
                    adapter = new HomeHorizontalRecommendAdapter(this, R.layout.item_home_utv_vertical_recommend_6_child, elementBeans);
                    break;
                case "NT_App_Horizontal_Pic_MoreList_1":
                    // Single-column vertical list, with the top spacer hidden.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    view_top.setVisibility(View.GONE);
                    adapter = new HomeHorizontalRecommendAdapter(this, R.layout.item_home_utv_horizontal_recommend_5_child, elementBeans);
                    break;
                case "NT_App_Horizontal_Pic_MoreList_2":
                    view_top.setVisibility(View.GONE);
                    layoutManage = new GridLayoutManager(this, 2);
                    recyclerView.setLayoutManager(layoutManage);

                    //视频间距
                    if (recyclerView.getItemDecorationCount() == 0) {
                        // Two columns, with 3 dp gaps and a 13 dp bottom gap per item, added only
                        // if no decoration is attached yet.
                        GridSpanCount2SpaceItemDecoration gridSpanCount2SpaceItemDecoration = new GridSpanCount2SpaceItemDecoration(DensityUtil.dip2px(this, 3));
                        gridSpanCount2SpaceItemDecoration.setBottomSpace(true, DensityUtil.dip2px(this, 13));
                        recyclerView.addItemDecoration(gridSpanCount2SpaceItemDecoration);
                    }
                    adapter = new HomeHorizontalRecommendAdapter(this, R.layout.item_home_utv_horizontal_recommend_6_child, elementBeans);
                    break;
            }

            // All items arrive in one response, so the adapter's load-more is turned off.
            adapter.setEnableLoadMore(false);
            recyclerView.setAdapter(adapter);
        }

    }

    @Override
    public void requestError(String url, int code, String info, String extra) {
        super.requestError(url, code, info, extra);
        // Code -1 shows the network-error view. Tapping it hides the view and runs initDates again
        // to resend the request.
        if (code == -1) {
            netError.setVisibility(View.VISIBLE);
            netError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    netError.setVisibility(View.GONE);
                    initDates();
                }
            });
        } else if (code == 404 || code == 500) {
            // Codes 404 and 500 show the server-error view with no retry. Other codes change
            // nothing here.
            serverError.setVisibility(View.VISIBLE);
        }
    }

}
