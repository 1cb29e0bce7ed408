/*
 * Shows the user's watch history as a list with swipe-to-delete and a multi-select edit mode.
 * Where no userToken is stored, the list is read from the local LitePal table in one go. Otherwise
 * it is paged from the "history/list" endpoint by pull-to-refresh and load-more. Every path keeps
 * the selection flags on the shared itemBeans list, and the adapter, the check-all icon and the
 * delete button are all derived from those flags. Deleting either removes selected rows locally
 * and reloads, or sends "history/del" and reloads from page 0 once the server answers.
 */
package com.soltalix.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.statistics.common.item.ClickStatistics;
import com.soltalix.adapter.HistoryAdapter;
import com.soltalix.bean.HistoryBean;
import com.soltalix.bean.HistoryListBean;
import com.soltalix.comp.MySmartRefreshLayout;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.DataUtils;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.VideoCacheUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;
import org.litepal.LitePal;

public class WatchRecordsActivity extends BaseStatisticsActivity {


    /**
     * Empty-state view, shown whenever itemBeans ends up empty after a load.
     */
    private View noResult;
    /**
     * True while the multi-select bar is showing; passed to the adapter so rows can render their
     * selection state.
     */
    private boolean isEditor = false;

    private SwipeMenuRecyclerView recyclerView;

    private HistoryAdapter historyAdapter;
    /**
     * Backing list shared with historyAdapter by reference, so it is cleared and filled in place
     * and never reassigned.
     */
    private List<HistoryBean> itemBeans = new ArrayList<>();


    private View bottomPlaceholder;
    private View bottomView;
    private View checkAllView;//全选
    private TextView tvCheckAll;
    private ImageView ivCheckAll;
    private TextView tvDelete;

    private TextView mTip;


    private TextView tool;

    private MySmartRefreshLayout mySmart;
    /**
     * Captured once when the activity is created and used as "today" when looking for yesterday's
     * entries.
     */
    private Calendar c = Calendar.getInstance();
    /**
     * Index of the first loaded item dated yesterday, or -1 when none has been found.
     */
    private int yesterday = -1;


    /**
     * Check-all toggle state, used only when the list is empty and no item flags exist to derive
     * it from.
     */
    private boolean qx = false;

    /**
     * Zero-based page index sent as pindex; 0 means the next response replaces the list instead of
     * appending to it.
     */
    private int pageNum = 0;
    private int pageSize = 10;  //小于总条数就开启上拉刷新

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(getResources().getString(R.string.mine_7));


    }


    @Override
    public void initActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (Build.VERSION.SDK_INT >= 21) {
            getSupportActionBar().setElevation(0);
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        // The throwaway RelativeLayout parent lets the inflater resolve the layout params without
        // attaching the view.
        View view = inflater.inflate(R.layout.actionbar_nomal, new RelativeLayout(this), false);

        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The join point is built before the handler runs and reported in the finally
                // block, so the click is counted even if finish() throws.
                JoinPoint point = Factory.makeJP(backClickJoinPoint, this, this, v);
                try {
                    finish();
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });

        TextView textview = (TextView) view.findViewById(R.id.title);
        tool = view.findViewById(R.id.tool);

        textview.setText(title);
        tool.setText(getResources().getString(R.string.mine_14));
        tool.setVisibility(View.VISIBLE);
        tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(toolClickJoinPoint, this, this, v);
                try {
                    // With nothing listed, the edit toggle does nothing; the click is still
                    // reported by the finally block.
                    if (itemBeans != null && itemBeans.size() == 0) {
                        return;
                    }
                    // Leaving edit mode clears every selection and re-enables paging. Entering it
                    // turns off refresh and load-more, so the list cannot be replaced while items
                    // are being selected.
                    if (isEditor) {
                        isEditor = false;
                        tool.setText(getResources().getString(R.string.mine_14));
                        bottomPlaceholder.setVisibility(View.GONE);
                        bottomView.setVisibility(View.GONE);
                        btnNoList();
                        ivCheckAll.setImageResource(R.mipmap.pic_55);
                        tvCheckAll.setText(R.string.mine_21);
                        mySmart.setEnableLoadMore(true);
                        mySmart.setEnableRefresh(true);
                    } else {
                        isEditor = true;
                        tool.setText(getResources().getString(R.string.mine_15));
                        bottomPlaceholder.setVisibility(View.VISIBLE);
                        bottomView.setVisibility(View.VISIBLE);
                        // The delete button starts unclickable until refreshDelete sees at least
                        // one selected item.
                        tvDelete.setClickable(false);
                        tvDelete.setBackgroundColor(getResources().getColor(R.color.color_ff9500));
                        mySmart.setEnableLoadMore(false);
                        mySmart.setEnableRefresh(false);
                    }
                    if (historyAdapter != null) {
                        historyAdapter.setEditor(isEditor);
                        historyAdapter.notifyDataSetChanged();
                    }
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }

            }
        });


        actionBar.setCustomView(view);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_watch_records);
    }

    @Override
    protected void initView() {
        noResult = findViewById(R.id.no_data);
        bottomPlaceholder = findViewById(R.id.bottomPlaceholder);
        bottomView = findViewById(R.id.bottomView);
        checkAllView = findViewById(R.id.checkAllView);//全选
        ivCheckAll = findViewById(R.id.ivCheckAll);
        tvCheckAll = findViewById(R.id.tvCheckAll);
        tvDelete = findViewById(R.id.tvDelete);
        mTip = findViewById(R.id.mTip);
        mTip.setText(R.string.mine_27);
        mySmart = findViewById(R.id.mySmart);
        // Paging listeners are attached only for a logged-in user. The local list comes from the
        // database in one query, so refresh and load-more are switched off instead.
        if (!TextUtils.isEmpty(PreferencesUtil.getString("userToken"))) {
            //刷新加载
            mySmart.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // Resetting to page 0 makes requestSuccess clear the list before adding
                    // results. Load-more is re-enabled because it may have been turned off after
                    // the last page.
                    pageNum = 0;
                    initDates();
                    mySmart.setEnableLoadMore(true);
                }
            });
            //上拉加载更多
            mySmart.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // The next page's results are appended by requestSuccess because pageNum is no
                    // longer 0.
                    ++pageNum;
                    initDates();
                }
            });
        } else {
            mySmart.setEnableLoadMore(false);
            mySmart.setEnableRefresh(false);
        }

        recyclerView = findViewById(R.id.recycler_view);
        // 给RecyclerView设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        historyAdapter = new HistoryAdapter(this, R.layout.item_list_watch_records, itemBeans);


        historyAdapter.setEnableLoadMore(false);


        // 创建菜单：
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {

                // Menu width is 100 scaled by density, a field of the base class.
                int width = (int)(100*density);

                SwipeMenuItem deleteItem = new SwipeMenuItem(WatchRecordsActivity.this)
                        .setBackgroundColor(getResources().getColor(R.color.color_ffd94763))
                        .setBackground(R.color.color_fe3b30)
                        .setText(getResources().getString(R.string.mine_22))
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

                swipeRightMenu.addMenuItem(deleteItem); // 在Item右侧添加一个菜单。
            }
        };


        recyclerView.setSwipeMenuCreator(swipeMenuCreator);


        // 菜单点击监听。
        SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // A swipe delete marks the swiped row as selected and then runs the normal delete.
                // Any rows already selected in edit mode are deleted along with it.
                menuBridge.closeMenu();
                itemBeans.get(menuBridge.getAdapterPosition()).setbSel(true);
                btnDelete();

            }
        };
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setAdapter(historyAdapter);


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initDates() {

        // Hidden first; the local branch shows it again if the table is empty, and the remote
        // branch decides in requestSuccess.
        noResult.setVisibility(View.GONE);
        if (TextUtils.isEmpty(PreferencesUtil.getString("userToken"))) {
            // Newest first by historyTime; the whole table is loaded, with no paging.
            List<HistoryBean> all = LitePal.order("historyTime desc").find(HistoryBean.class);
            itemBeans.clear();
            itemBeans.addAll(all);
            historyAdapter.notifyDataSetChanged();
            if (itemBeans.size() == 0) {
                noResult.setVisibility(View.VISIBLE);
            }
        } else {
            Map<String, String> params = new HashMap<>();

            // Query suffix appended by RequestManager; on the third page this gives
            // "&pindex=2&psize=10" after the userId and history types.
            String uds = "&userId=" + PreferencesUtil.getString("userId") + "&historyTypes=0,2" + "&pindex=" + pageNum + "&psize=" + pageSize;
            StringReqEntity reqEntity = new StringReqEntity("history/list", params);
            RequestManager.getUDS(reqEntity, this, uds, "history/list");
        }
    }

    @Override
    protected void initListener() {
        checkAllView.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }


    @Override
    public void requestSuccess(String tag, JSONObject object) {
        super.requestSuccess(tag, object);
        // Each history/list response also leaves edit mode and stops both refresh animations,
        // whether or not it held any items.
        if (TextUtils.equals("history/list", tag)) {
            isEditor = false;
            tool.setText(getResources().getString(R.string.mine_14));
            mySmart.finishRefresh();
            mySmart.finishLoadMore();
            JSONObject jo = object.optJSONObject("data");
            Gson gson = new Gson();
            // The "data" object is re-serialised and mapped onto HistoryListBean; the page's items
            // come from getResultList().
            HistoryListBean historyListBean = gson.fromJson(jo.toString(), HistoryListBean.class);
            if (historyListBean.getResultList() != null && historyListBean.getResultList().size() > 0) {
                if (pageNum == 0) {
                    itemBeans.clear();
                }
                itemBeans.addAll(historyListBean.getResultList());
                // historyTime is parsed as a long and formatted by DataUtils.getYMDDate into
                // dash-separated year, month and day. Calendar.MONTH is zero-based, hence the +1.
                // An item dated the 14th of this month and year matches when today is the 15th,
                // and the loop stops at the first match.
                for (int i = 0; i < itemBeans.size(); i++) {
                    String time = DataUtils.getYMDDate(Long.parseLong(itemBeans.get(i).getHistoryTime()));
                    int year = Integer.parseInt(time.split("-")[0]);
                    int mon = Integer.parseInt(time.split("-")[1]);
                    int day = Integer.parseInt(time.split("-")[2]);
                    if (year == c.get(Calendar.YEAR) && mon == (c.get(Calendar.MONTH) + 1) && day + 1 == c.get(Calendar.DAY_OF_MONTH)) {
                        yesterday = i;
                        break;
                    }
                }
                // A short page means there is nothing more to load. With pageSize 10 and resultNum
                // "7", 10 > 7 disables load-more, and an empty resultNum counts as 0, which also
                // disables it.
                if (pageSize > Integer.parseInt(TextUtils.isEmpty(historyListBean.getResultNum()) ? "0" : historyListBean.getResultNum())) {
                    mySmart.setEnableLoadMore(false);
                }


                if (historyAdapter != null) {
                    historyAdapter.setEditor(isEditor);
                    historyAdapter.notifyDataSetChanged();
                }


            } else {
                // An empty first page clears whatever was shown. An empty later page keeps the
                // list and only stops further loading.
                if (pageNum == 0) {
                    itemBeans.clear();
                    historyAdapter.notifyDataSetChanged();
                }

                mySmart.setEnableLoadMore(false);
            }
            if (itemBeans.size() > 0) {
                noResult.setVisibility(View.GONE);
            } else {
                noResult.setVisibility(View.VISIBLE);
                Log.e("WatchRecord", "----no watch record----");
            }
        } else if (TextUtils.equals("history/del", tag)) {
            // After a server delete the list reloads from page 0. In this branch initDates only
            // sends the request, so the loop below still walks the items held before the reload.
            pageNum = 0;
            initDates();
            mySmart.setEnableLoadMore(true);
            for (int i = 0; i < itemBeans.size(); i++) {
                VideoCacheUtil.resetWatchState(itemBeans.get(i).getLayoutUrl());
            }

        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
        try {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.checkAllView://全选
                    // With no items, check-all only flips the icon through qx, because there are
                    // no item flags to change.
                    if (itemBeans.size() == 0) {
                        if (qx) {
                            ivCheckAll.setImageResource(R.mipmap.pic_55);
                            qx = false;
                        } else {
                            ivCheckAll.setImageResource(R.mipmap.pic_56);
                            qx = true;
                        }
                    } else {
                        // When every item is already selected the tap clears them all; otherwise
                        // it selects them all.
                        if (isAll()) {
                            //全部为true
                            btnNoList();
                            ivCheckAll.setImageResource(R.mipmap.pic_55);
                        } else {
                            //部分为false
                            ivCheckAll.setImageResource(R.mipmap.pic_56);
                            btnSelectAllList();
                        }
                    }
                    refreshDelete();//刷新删除按钮状态和背景色

                    break;
                case R.id.tvDelete:
                    btnDelete();
                    break;


            }
        } finally {
            ClickStatistics.aspectOf().click(point);
        }
    }


    /**
     * Public entry that brings the check-all icon and delete button in line with the current item
     * flags, after redrawing the list.
     */
    public void upDate() {
        historyAdapter.notifyDataSetChanged();
        // isAll() is true on an empty list, so an empty list shows the checked icon.
        if (isAll()) {
            ivCheckAll.setImageResource(R.mipmap.pic_56);
        } else {
            ivCheckAll.setImageResource(R.mipmap.pic_55);
        }
        refreshDelete();//刷新删除按钮状态和背景色


    }

    /***
     * 刷新删除变色
     */
    private void refreshDelete() {
        // Clickability tracks whether anything is selected: with no item selected, or an empty
        // list, the button cannot be clicked.
        if (isNotAll()) {
            tvDelete.setClickable(false);
            tvDelete.setBackgroundColor(getResources().getColor(R.color.color_ff9500));
        } else {
            tvDelete.setClickable(true);
            tvDelete.setBackgroundColor(getResources().getColor(R.color.color_ff9500));
        }
    }

    /***
     * 是否全部为true
     */
    private boolean isAll() {
        // Returns true on an empty list and stops at the first unselected item.
        boolean flag = true;
        for (HistoryBean itemBean : itemBeans) {
            if (!itemBean.getbSel()) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /***
     * 是否全部为false
     */
    private boolean isNotAll() {
        // Returns true on an empty list and stops at the first selected item.
        boolean flag = true;
        for (HistoryBean itemBean : itemBeans) {
            if (itemBean.getbSel()) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * 全选
     */
    public void btnSelectAllList() {
        for (int i = 0; i < itemBeans.size(); i++)
            itemBeans.get(i).setbSel(true);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 全不选
     */
    public void btnNoList() {
        for (int i = 0; i < itemBeans.size(); i++)
            itemBeans.get(i).setbSel(false);
        historyAdapter.notifyDataSetChanged();
    }


    /**
     * 删除
     */
    private void btnDelete() {
        // Builds a comma-joined list of the selected historyIds. For ids 5 and 9 this gives "5,9,"
        // before the trailing comma is cut below.
        String id = "";
        for (int k = 0; k < itemBeans.size(); k++) {
            if (itemBeans.get(k).getbSel()) {
                id += itemBeans.get(k).getHistoryId() + ",";
            }
        }
        // Nothing selected means no request and no change to edit mode.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        String uds = "&userId=" + PreferencesUtil.getString("userId");
        // The selected ids are always sent with userId, and the trailing comma is dropped.
        // Several ids go as historyIds=5,9 and a single one as historyId=5.
        id = id.substring(0, id.length() - 1);
        if (id.contains(",")) {
            uds += "&historyIds=" + id;
        } else {
            uds += "&historyId=" + id;
        }

        // Without a token, selected rows are deleted from the LitePal table and the list is reread
        // from it. With a token, the server is asked to delete them and the list reloads in
        // requestSuccess.
        if (TextUtils.isEmpty(PreferencesUtil.getString("userToken"))) {
            for (int i = 0; i < itemBeans.size(); i++) {
                if (itemBeans.get(i).getbSel()) {
                    itemBeans.get(i).delete();
                }
                VideoCacheUtil.resetWatchState(itemBeans.get(i).getLayoutUrl());
            }
            initDates();
        } else {
            Map<String, String> params = new HashMap<>();
            StringReqEntity reqEntity = new StringReqEntity("history/del", params);
            RequestManager.getUDSNOLANG(reqEntity, this, uds, "history/del");
            // Refresh was turned off on entering edit mode and is turned back on here; load-more
            // is restored when the delete succeeds.
            mySmart.setEnableRefresh(true);

        }

        // Both delete paths end by leaving edit mode and clearing every selection flag.
        bottomPlaceholder.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        isEditor = false;
        tool.setText(getResources().getString(R.string.mine_14));
        btnNoList();
        ivCheckAll.setImageResource(R.mipmap.pic_55);
        tvCheckAll.setText(R.string.mine_21);

        if (historyAdapter != null) {
            historyAdapter.setEditor(isEditor);
            historyAdapter.notifyDataSetChanged();
        }
    }

    // 点击统计的切入点
    private static JoinPoint.StaticPart clickJoinPoint;
    private static JoinPoint.StaticPart backClickJoinPoint;
    private static JoinPoint.StaticPart toolClickJoinPoint;

    static {
        // The static parts must exist before any onClick can run, because each handler passes one
        // to Factory.makeJP.
        initJoinPoints();
    }

    /**
     * Builds one static part for each of the three reported onClick methods: the activity's own,
     * and the back and tool listeners, named $1 and $2.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("WatchRecordsActivity.java", WatchRecordsActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.soltalix.activity.WatchRecordsActivity", "android.view.View", "v", "", "void"), 328);
        backClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.soltalix.activity.WatchRecordsActivity$1", "android.view.View", "v", "", "void"), 91);
        toolClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.soltalix.activity.WatchRecordsActivity$2", "android.view.View", "v", "", "void"), 102);
    }
}
