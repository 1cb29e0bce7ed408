/*
 * Shows the home navigation entries as a three-column grid that the user can reorder by dragging,
 * and saves the order to the server. Loading takes two chained requests through requestSuccess.
 * The "mHome" response fills pdBeans from the navbar. It then asks for "banner/list", whose
 * per-user display and sort values are merged into pdBeans before sorting. The adapter holds the
 * same pdBeans list. After a drag, the list positions become sort values and updateList uploads
 * them. isChange records that an upload happened, so that onBack can set the home refresh flag.
 */
package com.soltalix.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.google.gson.Gson;
import com.statistics.common.item.ClickStatistics;
import com.soltalix.adapter.LikeSettingNewAdapter;
import com.soltalix.bean.BannersBean;
import com.soltalix.bean.NavbarBean;
import com.soltalix.bean.PdBean;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.PreferencesUtil;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONObject;

public class LikeSettingActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private List<PdBean> pdBeans = new ArrayList<>();
    private LikeSettingNewAdapter adapter;

    /**
     * Set by updateList and read only in onBack, where it decides whether the FRESH_HOME_TAB
     * preference is written.
     */
    private boolean isChange = false;

    private ImageView iconImg;

    private LinearLayout tipContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(getResources().getString(R.string.setting_20));
    }

    @Override
    public void initActionBar(String title) {
        ActionBar bar = getSupportActionBar();
        // Elevation is cleared only on API 21 and above, the level this code checks for.
        if (Build.VERSION.SDK_INT >= 21) {
            getSupportActionBar().setElevation(0);
        }
        //使用自定义的布局来定义ActionBar
        View customActionbar = LayoutInflater.from(this)
                .inflate(R.layout.actionbar_nomal, new RelativeLayout(this), false);
        // The custom back arrow goes through onBackPressed rather than finish, so the activity's
        // back handling, such as onBack here, can run.
        customActionbar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            // Static part of the onClick join point reported to the click statistics
            private final Factory factory = new Factory("LikeSettingActivity.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", getClass().getName(),
                            "android.view.View", "v", "", "void"), 63);

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                try {
                    onBackPressed();
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });
        TextView titleText = customActionbar.findViewById(R.id.title);
        titleText.setText(title);
        bar.setCustomView(customActionbar);
        bar.setHomeButtonEnabled(true);
        bar.setDisplayHomeAsUpEnabled(false);
        bar.setDisplayShowHomeEnabled(false);
        // setDisplayOptions replaces every display flag with DISPLAY_SHOW_CUSTOM alone, so only
        // the inflated custom view is shown.
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setDisplayShowCustomEnabled(true);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_like_setting);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        tipContainer = findViewById(R.id.tip_container);
        iconImg = findViewById(R.id.iconImg);
        // The adapter is given pdBeans itself rather than a copy. Clearing and refilling that list
        // in requestSuccess is therefore what the grid shows after notifyDataSetChanged.
        adapter = new LikeSettingNewAdapter(this, pdBeans);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);//列数为3
        recyclerView.setLayoutManager(gridLayoutManager);
        // ItemDragAndSwipeCallback connects ItemTouchHelper to the adapter, so a long-press drag
        // moves entries within the adapter's data list.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Renumbers every entry by its current position, e.g. three entries get sort "0",
                // "1" and "2", then sends the whole list in one update.
                for (int i = 0; i < pdBeans.size(); i++) {
                    pdBeans.get(i).setSort("" + i);
                }
                updateList();
            }
        });
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initDates() {
        // An empty path with no form fields; the "mHome" tag is what routes the response to
        // requestSuccess.
        StringReqEntity stringReqEntity = new StringReqEntity("", new HashMap<String, String>());
        RequestManager.postEPGDS(stringReqEntity, this, "mHome", "mHome");
    }

    @Override
    public void requestSuccess(String tag, JSONObject data) {
        super.requestSuccess(tag, data);
        if (TextUtils.equals("mHome", tag)) {
            JSONObject jsonObjectData = data.optJSONObject("data");
            JSONArray navbarArray = jsonObjectData.optJSONArray("navbar");
            // Cleared before refilling so that a repeated "mHome" response does not duplicate
            // entries.
            pdBeans.clear();
            for (int i = 0; i < navbarArray.length(); i++) {
                NavbarBean programBean = new Gson().fromJson(navbarArray.optJSONObject(i).toString(), NavbarBean.class);
                // Entries with these three layouts are skipped and never appear in the grid.
                if (TextUtils.equals(programBean.getLayout(), "NT_App_Start_Window") || TextUtils.equals(programBean.getLayout(), "NT_App_Ad_Detail") || TextUtils.equals(programBean.getLayout(), "NT_App_Hover_Button")) {
                    continue;
                }
                pdBeans.add(new PdBean(programBean.getTitle(), programBean.getIconImage(), programBean.getLinkObjId()));
            }
            // The banner request is sent only after pdBeans is built, because its merge looks up
            // entries in that list.
            String param = "&userId=" + PreferencesUtil.getString("userId");
            StringReqEntity stringReqEntity = new StringReqEntity("banner/list", new HashMap<String, String>());
            RequestManager.getUDS(stringReqEntity, this, param, "banner/list");
        } else if (TextUtils.equals("banner/list", tag)) {
            JSONObject jsonObjectData = data.optJSONObject("data");
            JSONArray bannerArray = jsonObjectData.optJSONArray("banners");
            for (int i = 0; i < bannerArray.length(); i++) {
                BannersBean programBean = new Gson().fromJson(bannerArray.optJSONObject(i).toString(), BannersBean.class);
                // A probe bean that carries only linkObjId. indexOf finds the first entry equal to
                // it, so the match depends on PdBean's equality.
                PdBean pdBean = new PdBean();
                pdBean.setLinkObjId(programBean.getLinkObjId());
                int index = pdBeans.indexOf(pdBean);
                if (index >= 0) {
                    PdBean sdb = pdBeans.get(index);
                    // An empty display becomes "true" and an empty sort becomes the banner's
                    // index. For example, the third banner with no sort gets "2". Banners with no
                    // matching entry are ignored.
                    sdb.setDisplay(TextUtils.isEmpty(programBean.getDisplay()) ? "true" : programBean.getDisplay());
                    sdb.setSort(TextUtils.isEmpty(programBean.getSort()) ? "" + i : programBean.getSort());
                }
            }
            // Sorts with PdBean's natural ordering after all sort values are merged, and only then
            // refreshes the grid.
            Collections.sort(pdBeans);
            adapter.notifyDataSetChanged();
        }
    }

    public void updateList() {
        // Set before the request is sent, so the home refresh flag is written even if the update
        // fails.
        isChange = true;
        List<BannersBean> bannersBeans = new ArrayList<>();
        for (PdBean pdBean : pdBeans) {
            BannersBean bean = new BannersBean();
            bean.setDisplay(pdBean.getDisplay());
            bean.setLinkObjId(pdBean.getLinkObjId());
            bean.setSort(pdBean.getSort());
            bannersBeans.add(bean);
        }
        String param = "&userId=" + PreferencesUtil.getString("userId");
        // The server receives the whole list as a Gson JSON array of display, linkObjId and sort,
        // appended to the query after userId.
        param += "&linkObjIds=" + new Gson().toJson(bannersBeans);
        StringReqEntity stringReqEntity = new StringReqEntity("banner/update", new HashMap<String, String>());
        RequestManager.getUDS(stringReqEntity, this, param, "banner/update");
    }

    @Override
    public boolean onBack() {
        // The preference is written only when at least one reorder was sent.
        if (isChange)
            PreferencesUtil.saveString("FRESH_HOME_TAB", "1");
        finish();
        return super.onBack();
    }
}
