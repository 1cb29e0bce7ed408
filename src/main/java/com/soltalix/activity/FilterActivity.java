/*
 * Browses one category's assets through filter rows. initDates asks for the filter groups under
 * tag "mCategorys" and, when no option text was passed in, for the first page of results under
 * "mFilter". initHeadView turns each group into a header plus a row of options. Tapping an option
 * stores its group code and option id in serchMap and reloads page 1; tapping a header drops that
 * group's choice. getSerchData builds every results query from categoryId, the paging fields and
 * serchMap. requestSuccess replaces or appends assetsBeans for the two-column grid. If an option's
 * text equals the "content" extra, initContent clicks it, and a delayed handler message scrolls
 * its row.
 */
package com.soltalix.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.statistics.common.item.ClickStatistics;
import com.soltalix.adapter.FilterAdapter;
import com.soltalix.bean.AssetsBean;
import com.soltalix.bean.FilterBean;
import com.soltalix.bean.FilterListBean;
import com.soltalix.bean.FilterListCListBean;
import com.soltalix.comp.MySmartRefreshLayout;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.MySpaceItemDecoration;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONObject;

public class FilterActivity extends BaseActivity {
    /**
     * Handles message 0, which scrolls currhorizontalScrollView to the preselected option in
     * scollXInitList.
     */
    private Handler handler;

    private LinearLayout liner;

    private TextView title;

    private FilterBean filterBean;

    /**
     * Text of the option to preselect, compared by displayed text; when null or empty, nothing is
     * preselected.
     */
    private String content;//选中值
    private String categoryId;
    private String categoryName;
    /**
     * Maps a group code to that group's header view followed by its option views, so a click can
     * restyle the whole group. Only groups that have options get an entry.
     */
    private Map<String, List<TextView>> textMap = new HashMap<>();

    private MySmartRefreshLayout mySmart;

    private RecyclerView recyclerView;

    private RelativeLayout serverError;

    private RelativeLayout netError;

    private List<AssetsBean> assetsBeans = new ArrayList<>();

    private FilterAdapter adapter;

    /**
     * 1-based page index; refresh and every selection reset it to 1, load-more raises it and a
     * failed "mFilter" lowers it again.
     */
    private int pageNum = 1;

    /**
     * A results page shorter than this turns load-more off.
     */
    private int pageSize = 10;

    /**
     * Maps a group code to its chosen option id, one option per group; each entry becomes an extra
     * query parameter.
     */
    private Map<String, String> serchMap = new HashMap<>();

    /**
     * Scroll view of the row that holds the current selection; initContent nulls it, and
     * requestSuccess treats null as no preselection found.
     */
    private HorizontalScrollView currhorizontalScrollView;
    private List<TextView> scollXInitList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument is not used: initActionBar puts categoryName in the title.
        initActionBar("");
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    if (currhorizontalScrollView == null) {
                        return;
                    }
                    int sss = 0;
                    // j starts at 1 because index 0 of a group's list is its header. Option widths
                    // 80 and 100 before a match at index 3 give sss = 180.
                    for (int j = 1; j < scollXInitList.size(); j++) {
                        String str = scollXInitList.get(j).getText().toString();
                        if (TextUtils.equals(str, content)) {
                            break;
                        }
                        sss = sss + scollXInitList.get(j).getWidth();
                    }
                    currhorizontalScrollView.scrollTo(sss, 0);
                }

            }
        };
    }

    /**
     * Installs a custom action bar with a back button, the category name as title and a search
     * icon that opens SerchActivity.
     */
    @Override
    public void initActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSupportActionBar().setElevation(0f);  //隐藏阴影
        }
        final View customView = LayoutInflater.from(this).inflate(R.layout.actionbar_filter, new RelativeLayout(this), false);
        final View back = customView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            private final Factory factory = new Factory("FilterActivity.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.soltalix.activity.FilterActivity$2",
                    "android.view.View", "v", "", "void"), 108);

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                try {
                    finish();
                } finally {
                    // report the click to the statistics aspect
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });
        this.title = customView.findViewById(butterknife.R.id.title);
        this.title.setText(categoryName);
        ImageView serchImg = customView.findViewById(R.id.serchImg);
        serchImg.setOnClickListener(new View.OnClickListener() {
            private final Factory factory = new Factory("FilterActivity.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.soltalix.activity.FilterActivity$3",
                    "android.view.View", "v", "", "void"), 117);

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                try {
                    Intent intent = new Intent(FilterActivity.this, SerchActivity.class);
                    startActivity(intent);
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });
        actionBar.setCustomView(customView);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_filter);
        // The extras are read here; content decides in initDates and requestSuccess whether an
        // unfiltered list is requested.
        content = getIntent().getStringExtra("content");
        categoryId = getIntent().getStringExtra("categoryId");
        categoryName = getIntent().getStringExtra("categoryName");


    }

    @Override
    protected void initView() {
        serverError = findViewById(R.id.serverError);
        netError = findViewById(R.id.netError);
        liner = findViewById(R.id.liner);
        mySmart = findViewById(R.id.mySmart);
        mySmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 and turns load-more back on, since a short page may
                // have turned it off.
                pageNum = 1;
                getSerchData();
                mySmart.setEnableLoadMore(true);

            }
        });
        mySmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The raised page number is rolled back in requestError if the request fails.
                ++pageNum;
                getSerchData();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new MySpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp_3)));
        adapter = new FilterAdapter(this, R.layout.item_home_utv_horizontal_recommend_6_child, assetsBeans);
        // The adapter's own load-more is off; paging comes only from mySmart's listeners.
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initDates() {
        // The two requests are told apart in requestSuccess only by their tags, "mCategorys" and
        // "mFilter". This first filter request carries no serchMap entries; with a preselected
        // option it is not sent here, as selecting that option (or, if none matches, the
        // "mCategorys" answer) requests the list.
        String url = "mCategorys" + "&categoryId=" + categoryId;
        StringReqEntity reqEntity = new StringReqEntity("", new HashMap<String, String>());
        RequestManager.postEPGDS(reqEntity, FilterActivity.this, url, "mCategorys");
        if (TextUtils.isEmpty(content)) {
            url = "mFilter" + "&categoryId=" + categoryId + "&pageNum=" + pageNum + "&pageSize=" + pageSize;
            RequestManager.postEPGDS(new StringReqEntity("", new HashMap<String, String>()), FilterActivity.this, url, "mFilter");
        }

        // Both error views are hidden at the start of every load, including the retry started from
        // netError.
        netError.setVisibility(View.GONE);
        serverError.setVisibility(View.GONE);
    }

    private void getSerchData() {
        String url = "mFilter" + "&categoryId=" + categoryId + "&pageNum=" + pageNum + "&pageSize=" + pageSize;
        // With categoryId 5, pageNum 2 and serchMap {year=12}, the url becomes
        // "mFilter&categoryId=5&pageNum=2&pageSize=10&year=12". Extra parameters follow HashMap
        // iteration order.
        for (String key : serchMap.keySet()) {
            url += "&" + key + "=" + serchMap.get(key);
        }
        RequestManager.postEPGDS(new StringReqEntity("", new HashMap<String, String>()), FilterActivity.this, url, "mFilter");
    }

    private void initHeadView() {
        // Nothing is built until an "mCategorys" answer has been parsed into filterBean.
        if (filterBean == null || filterBean.getList() == null) {
            return;
        }
        // Old rows are removed first, so another "mCategorys" answer, such as one from a retry,
        // does not add the rows twice.
        liner.removeAllViews();
        for (int i = 0; i < filterBean.getList().size(); i++) {
            FilterListBean filterListBean = filterBean.getList().get(i);
            // The header is added first and its options after it; the handler's scroll loop relies
            // on the header being at index 0.
            final List<TextView> tList = new ArrayList();
            View parentView = LayoutInflater.from(this).inflate(R.layout.head_filter_item, null, false);
            TextView textview = parentView.findViewById(R.id.textview);
            textview.setText(filterListBean.getCategoryName());
            // The header starts in the selected style because no option of its group is in
            // serchMap yet.
            textview.setTextColor(getResources().getColor(R.color.color_FF8038));
            textview.setBackground(getResources().getDrawable(R.drawable.home_bg_20));
            textview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            textview.setOnClickListener(new View.OnClickListener() {
                private final Factory factory = new Factory("FilterActivity.java", getClass());
                private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.soltalix.activity.FilterActivity$6",
                        "android.view.View", "v", "", "void"), 225);

                @Override
                public void onClick(View v) {
                    JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                    try {
                        // Every view of the group is reset, and then the header is restyled as
                        // selected. The null check covers headers of groups with no options, which
                        // have no textMap entry.
                        List<TextView> textViews= textMap.get(filterListBean.getCategoryCode());
                        if (textViews != null) {
                            for (TextView textView: textViews) {
                                textView.setTextColor(getResources().getColor(R.color.color_ff656d78));
                                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                textView.setBackground(null);
                            }
                        }
                        textview.setTextColor(getResources().getColor(R.color.color_FF8038));
                        textview.setBackground(getResources().getDrawable(R.drawable.home_bg_20));
                        textview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        // Removing the group code drops its parameter from the next query, and the
                        // list reloads from page 1.
                        serchMap.remove(filterListBean.getCategoryCode());
                        pageNum = 1;
                        getSerchData();
                    } finally {
                        ClickStatistics.aspectOf().click(point);
                    }
                }
            });
            tList.add(textview);

            LinearLayout childLiner = parentView.findViewById(R.id.childLiner);
            // Groups without options get only a header and no textMap entry.
            if (filterListBean.getList() != null && filterListBean.getList().size() > 0) {
                for (final FilterListCListBean FCBean : filterListBean.getList()) {
                    final TextView textviewItem = (TextView) LayoutInflater.from(this).inflate(R.layout.head_filter_item_textview, null, false);
                    textviewItem.setText(FCBean.getCategoryName());
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The option height is 24 times density.
                    linearParams.height = (int) (24 * density);
                    childLiner.addView(textviewItem, linearParams);
                    tList.add(textviewItem);
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        private final Factory factory = new Factory("FilterActivity.java", getClass());
                        private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick", "com.soltalix.activity.FilterActivity$7",
                                "android.view.View", "v", "", "void"), 255);

                        @Override
                        public void onClick(View v) {
                            JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                            try {
                                // No null check is needed: this listener exists only in groups
                                // whose list is put into textMap at the end of this loop, before
                                // any click can happen.
                                List<TextView> textViews= textMap.get(filterListBean.getCategoryCode());
                                for (TextView textView: textViews) {
                                    textView.setTextColor(getResources().getColor(R.color.color_ff656d78));
                                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                    textView.setBackground(null);
                                }
                                textviewItem.setTextColor(getResources().getColor(R.color.color_FF8038));
                                textviewItem.setBackground(getResources().getDrawable(R.drawable.home_bg_20));
                                textviewItem.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                // put overwrites the group's earlier choice, so each group holds
                                // at most one option.
                                serchMap.put(filterListBean.getCategoryCode(), FCBean.getCategoryId());

                                // scroll so the selected item sits near the left edge
                                LinearLayout viewGroup = (LinearLayout) textviewItem.getParent();
                                int count = viewGroup.getChildCount();
                                int px = 0;
                                // Sums the widths of the siblings before the tapped item, matched
                                // by text. Widths 90 and 120 before the third item give px = 210
                                // and scrollTo(10); when px is under 200, HorizontalScrollView
                                // clamps the negative x to 0.
                                for (int j = 0; j < count; j++) {
                                    TextView tv = (TextView) viewGroup.getChildAt(j);
                                    String str = tv.getText().toString();
                                    if (TextUtils.equals(str, textviewItem.getText().toString())) {
                                        break;
                                    }
                                    px = px + tv.getWidth();
                                }
                                // The layout is expected to put the option row directly inside a
                                // HorizontalScrollView.
                                currhorizontalScrollView = (HorizontalScrollView) textviewItem.getParent().getParent();
                                currhorizontalScrollView.scrollTo(px - 200, 0);
                                pageNum = 1;
                                getSerchData();
                            } finally {
                                ClickStatistics.aspectOf().click(point);
                            }
                        }
                    };
                    textviewItem.setOnClickListener(onClickListener);
                }
                textMap.put(filterListBean.getCategoryCode(), tList);
            }
            liner.addView(parentView);
        }
        // Runs after every row is built, so all of content's candidates are in textMap.
        initContent();
    }

    private void initContent() {
        // Reset so requestSuccess can tell whether any view matched content.
        currhorizontalScrollView = null;
        Set<String> set1 = textMap.keySet();
        for (String key : set1) {
            boolean isBreak = false;
            List<TextView> textMapList = textMap.get(key);
            for (TextView textView : textMapList) {
                String str = textView.getText().toString();
                // Matching is by visible text and includes header texts; only the first match
                // stops the search, in HashMap order.
                if (TextUtils.equals(str, content)) {
                    scollXInitList = textMap.get(key);
                    currhorizontalScrollView = (HorizontalScrollView) textView.getParent().getParent();
                    // The click runs the view's own listener: it restyles the group, updates
                    // serchMap and requests page 1. That is why initDates skips its own "mFilter"
                    // request when content is set.
                    textView.callOnClick();
                    // The 200 ms delay gives the row time to lay out, since getWidth returns 0
                    // before layout and the scroll offset would come out as 0.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0);
                        }
                    }, 200);
                    isBreak = true;
                    break;
                }
            }
            if (isBreak) {
                break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    public void requestSuccess(String tag, JSONObject jsonObject) {
        super.requestSuccess(tag, jsonObject);
        if (TextUtils.equals("mCategorys", tag)) {
            JSONObject data = jsonObject.optJSONObject("data");
            filterBean = new Gson().fromJson(data.toString(), FilterBean.class);
            initHeadView();
            // When content matched nothing, no list request has been sent yet, so an unfiltered
            // one is sent now.
            if (currhorizontalScrollView == null && !TextUtils.isEmpty(content)) {
                getSerchData();
            }
        } else if (TextUtils.equals("mFilter", tag)) {
            // Both indicators are finished whichever of refresh or load-more was running.
            mySmart.finishRefresh();
            mySmart.finishLoadMore();
            JSONObject data = jsonObject.optJSONObject("data");
            JSONArray jsonArray = data.optJSONArray("assets");
            // With pageSize 10, 7 items turn load-more off, while 10 items keep it on, even if the
            // next page turns out empty.
            if(jsonArray == null || jsonArray.length()<pageSize){
                mySmart.setEnableLoadMore(false);
            }else{
                mySmart.setEnableLoadMore(true);
            }

            if (jsonArray != null) {
                // Page 1 replaces the list and later pages append to it; a missing "assets" array
                // leaves the list unchanged.
                if (pageNum==1){
                    assetsBeans.clear();
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    AssetsBean assetsBean = new Gson().fromJson(jsonObject1.toString(), AssetsBean.class);
                    assetsBeans.add(assetsBean);
                }
                adapter.notifyDataSetChanged();
            }


        }
    }

    @Override
    public void requestError(String tag, int statusCode, String statusMsg, String msg) {
        super.requestError(tag, statusCode, statusMsg, msg);
        if (TextUtils.equals("mFilter", tag)) {
            mySmart.finishRefresh();
            mySmart.finishLoadMore();
            // Rolls back the load-more increment so the next attempt asks for the same page: a
            // failed page 3 sets pageNum to 2 and the next load-more asks for 3 again.
            if (pageNum > 1) {
                pageNum--;
            }
        }
        // Status -1 shows the network error view, whose click reruns initDates; that resends
        // "mCategorys" and, when content is empty, the current pageNum.
        if (statusCode == -1) {
            netError.setVisibility(View.VISIBLE);
            netError.setOnClickListener(new View.OnClickListener() {
                private final Factory factory = new Factory("FilterActivity.java", getClass());
                private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.soltalix.activity.FilterActivity$9",
                        "android.view.View", "v", "", "void"), 375);

                @Override
                public void onClick(View v) {
                    JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                    try {
                        initDates();
                    } finally {
                        ClickStatistics.aspectOf().click(point);
                    }
                }
            });
        } else if (statusCode == 404 || statusCode == 500) {
            // Other status codes show neither error view.
            serverError.setVisibility(View.VISIBLE);
        }
    }
}
