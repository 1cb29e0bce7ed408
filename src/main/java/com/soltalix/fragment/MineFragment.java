/*
 * Builds the "mine" tab: a profile header, a row of shortcut views, and two three-column grids
 * previewing favourites and watch history. onCreateView inflates the layout once, keeps it in the
 * view field and wires click listeners that open other activities, some only after a token check.
 * onResume reads the stored token: with none it shows a login prompt and fills both grids from
 * local LitePal tables; with one it shows the stored avatar and name and sends two list requests
 * whose replies come back through requestSuccess. Every path ends in initAllCollectView and
 * initWatchRecordView, which choose between the grid, an empty placeholder and a "more" link.
 */
package com.soltalix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.soltalix.activity.AboutActivity;
import com.soltalix.activity.AllCollectActivity;
import com.soltalix.activity.BookingActivity;
import com.soltalix.activity.KefuActivity;
import com.soltalix.activity.LoginActivity;
import com.soltalix.activity.MainActivity;
import com.soltalix.activity.MessageCenterActivity;
import com.soltalix.activity.OrderActivity;
import com.soltalix.activity.OrderRecordActivity;
import com.soltalix.activity.SettingActivity;
import com.soltalix.activity.WatchRecordsActivity;
import com.soltalix.adapter.MineCollectAdapter;
import com.soltalix.adapter.MineRecordAdapter;
import com.soltalix.bean.CollectionBean;
import com.soltalix.bean.CollectionRecordBean;
import com.soltalix.bean.HistoryBean;
import com.soltalix.bean.HistoryListBean;
import com.soltalix.comp.MyScrollView;
import com.soltalix.comp.SampleCoverVideo;
import com.soltalix.dialog.LanguageDialog;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.BMSUtils;
import com.soltalix.util.PreferencesUtil;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Gets scroll callbacks from the page's MyScrollView through OnScrollChanged, and network replies
 * through the requestSuccess override of its base class.
 */
public class MineFragment extends BaseStatisticsFragment implements MyScrollView.OnScrollChanged{
    /**
     * Inflated root, reused across onCreateView calls, so the layout and its listeners are built
     * once per fragment instance.
     */
    private View view;
    private ImageLoaderView userImg;
    private TextView userName;
    private RecyclerView watchRecordsContent;
    private RecyclerView allCollectContent;
    private MineRecordAdapter mineWatchRecordAdapter;
    private MineCollectAdapter mineAllCollectAdapter;
    private ImageView langTool;
    private ImageView tool_2;
    private TextView tool_3;
    private LinearLayout watchRecordsMore;
    private LinearLayout allCollectMore;
    private View watchRecords_nodata;
    private View allCollect_nodata;
    /**
     * Set in onCreate by casting the host; the fragment therefore has to live inside MainActivity,
     * or the cast throws ClassCastException.
     */
    private MainActivity activity;

    private MyScrollView scrollView;
    private LinearLayout topView;
    private ImageView iv_avatar_blur;
    private SampleCoverVideo mCoverVideo;
    private LinearLayout loginView;
    private LinearLayout bookingView;
    private View loginText;
    private View buyView;
    private View huiyuanView;
    private View kefuView;
    private View aboutView;
    /**
     * Refreshed on every onResume; only whether userToken is empty decides which branch runs
     * there.
     */
    String userToken;
    String userId;
    String userTel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity)getActivity();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        // Statistics values passed to the base class: page name and parent page name use the same
        // string resource, and the page type is a fixed code.
        setFragmentName(getResources().getString(R.string.home_4));
        setParentPageName(getResources().getString(R.string.home_4));
        setLinkObjectId(null);
        setPageType("1101");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is re-created, the cached root can still be attached to its old parent.
        // Detaching it first prevents the "child already has a parent" error when the fragment
        // manager adds it again.
        if(view != null){
            if ((ViewGroup) view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(R.layout.fragment_mine, container, false);

            userImg = view.findViewById(R.id.userImg);
            userName = view.findViewById(R.id.userName);
            // The tool_1 view acts as the language button; onResume swaps its icon according to
            // the stored language.
            langTool = view.findViewById(R.id.tool_1);
            tool_2 = view.findViewById(R.id.tool_2);
            tool_3 = view.findViewById(R.id.tool_3);
            iv_avatar_blur = view.findViewById(R.id.iv_avatar_blur);
            watchRecordsMore = view.findViewById(R.id.watchRecordsMore);
            allCollectMore = view.findViewById(R.id.allCollectMore);

            watchRecordsContent = view.findViewById(R.id.watchRecordsContent);
            allCollectContent = view.findViewById(R.id.allCollectContent);
            watchRecords_nodata = view.findViewById(R.id.watchRecords_nodata);
            allCollect_nodata = view.findViewById(R.id.allCollect_nodata);
            scrollView = view.findViewById(R.id.scrollView1);

            topView = view.findViewById(R.id.topView);
            loginView = view.findViewById(R.id.loginView);
            bookingView = view.findViewById(R.id.bookingView);
            loginText = view.findViewById(R.id.loginText);

            buyView = view.findViewById(R.id.buyView);
            tool_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
                    startActivity(intent);
                }
            });
            buyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Order records open only from onTokenIsValid. The invalid callback is empty,
                    // so this fragment starts nothing in that case.
                    BMSUtils.checkTokenIsExpired(activity, "4", true, new BMSUtils.OnCheckTokenExpiredListener() {
                        @Override
                        public void onTokenIsValid() {
                            Intent intent = new Intent(getActivity(), OrderRecordActivity.class);
                            activity.startActivity(intent);
                        }

                        @Override
                        public void onTokenIsInvalid() {
                        }
                    });
                }
            });
            bookingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), BookingActivity.class);
                    getActivity().startActivity(intent);
                }
            });
            huiyuanView = view.findViewById(R.id.huiyuanView);
            huiyuanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same gating as the buy view: OrderActivity opens only when the token check
                    // reports valid.
                    BMSUtils.checkTokenIsExpired(activity, "4", true, new BMSUtils.OnCheckTokenExpiredListener() {
                        @Override
                        public void onTokenIsValid() {
                            Intent intent = new Intent(getActivity(), OrderActivity.class);
                            activity.startActivity(intent);
                        }

                        @Override
                        public void onTokenIsInvalid() {
                        }
                    });
                }
            });
            kefuView = view.findViewById(R.id.kefuView);
            kefuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Customer-service screen is gated the same way; the invalid branch starts
                    // nothing.
                    BMSUtils.checkTokenIsExpired(activity, "4", true, new BMSUtils.OnCheckTokenExpiredListener() {
                        @Override
                        public void onTokenIsValid() {
                            Intent intent = new Intent(getActivity(), KefuActivity.class);
                            activity.startActivity(intent);
                        }

                        @Override
                        public void onTokenIsInvalid() {
                        }
                    });
                }
            });
            aboutView = view.findViewById(R.id.aboutView);
            aboutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AboutActivity.class);
                    getActivity().startActivity(intent);
                }
            });
            //历史观影记录，我的收藏——>GridLayoutManager
            GridLayoutManager historyGridManager = new GridLayoutManager(getActivity(),3);
            watchRecordsContent.setLayoutManager(historyGridManager);
            // Each grid needs its own GridLayoutManager, because RecyclerView refuses a layout
            // manager that is already attached to another one. Three spans hold the at most three
            // items the init methods keep, in one row.
            GridLayoutManager collectGridManager = new GridLayoutManager(getActivity(),3);
            allCollectContent.setLayoutManager(collectGridManager);
            langTool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出语言设置dialog
                    LanguageDialog languageDialog = new LanguageDialog((MainActivity) getActivity());
                    languageDialog.show();
                }
            });
            tool_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    getActivity().startActivity(intent);
                }
            });
            loginText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login opens only when no token is stored, so a click once a token exists
                    // does nothing. The "type" extra carries the same "4" passed to the token
                    // checks.
                    if (TextUtils.isEmpty(PreferencesUtil.getString("userToken"))) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("type", "4");
                        activity.startActivity(intent);
                    }

                }
            });
            // Registers this fragment for scroll callbacks; onScroll below has an empty body.
            scrollView.setOnScrollChanged(this);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Icon pic_148 is used only when "LANG" is exactly "en_US"; any other value, including
        // other English locales, gets pic_149.
        if(PreferencesUtil.getString("LANG").equals("en_US")){
            langTool.setImageResource(R.mipmap.pic_148);
        }else{
            langTool.setImageResource(R.mipmap.pic_149);
        }
        // userTel is read from the "accountId" key, not from a key named after the phone.
        userToken = PreferencesUtil.getString("userToken");
        userId = PreferencesUtil.getString("userId");
        userTel = PreferencesUtil.getString("accountId");
        // Guest branch: no stored token.
        if(TextUtils.isEmpty(userToken)) {
            // An empty URL with pic_204 as both placeholder and error image means a guest always
            // sees the default avatar at the dp_30 size.
            ImageLoader.load(activity, "", R.mipmap.pic_204, R.mipmap.pic_204, userImg,
                    activity.getResources().getDimensionPixelSize(R.dimen.dp_30), true, true,true,true);
            userName.setText(getResources().getString(R.string.setting_21));
           loginText.setVisibility(View.VISIBLE);
            loginView.setVisibility(View.GONE);

            // Guest favourites and history come from local tables, newest first by collectTime and
            // historyTime. They are loaded in full, and the init methods trim them to three.
            List<CollectionBean> collectBeans = LitePal.order("collectTime desc").find(CollectionBean.class);
            initAllCollectView(collectBeans);
            List<HistoryBean> historyBeans = LitePal.order("historyTime desc").find(HistoryBean.class);
            initWatchRecordView(historyBeans);
        }else {
            // Logged-in branch: the avatar URL comes from the stored "image" value, with the same
            // fallback image.
            ImageLoader.load(activity, PreferencesUtil.getString("image"), R.mipmap.pic_204, R.mipmap.pic_204,
                    userImg, activity.getResources().getDimensionPixelSize(R.dimen.dp_30),
                    true, true,true,true);
            // The name is overwritten only when one is stored. Otherwise the view keeps its
            // earlier text, which after a guest visit is the setting_21 label.
            if (!TextUtils.isEmpty(PreferencesUtil.getString("name"))) {
                userName.setText(PreferencesUtil.getString("name"));
            }
            loginText.setVisibility(View.GONE);
            loginView.setVisibility(View.VISIBLE);
            //获取收藏列表
            String urlParams = "&userId=" + PreferencesUtil.getString("userId") + "&pindex=" + "0" +
                    "&collectTypes=" + "0,2" + "&psize=" + "4";
            // Asks for page 0 of types 0 and 2 with page size 4, one more than the grid shows. A
            // full page of 4 then makes the "more" link appear because 4 > 3. The last argument is
            // the tag that requestSuccess matches on.
            RequestManager.getUDS(new StringReqEntity("collection/list", new HashMap<String, String>()), this,
                    urlParams, "collection/list");
             //获取观看列表
            String hisParams = "&userId=" + PreferencesUtil.getString("userId") + "&pindex=" + "0" +
                    "&historyTypes=" + "0,2" + "&psize=" + "4";
            // Same paging for history: four items requested so that initWatchRecordView can tell
            // whether a fourth exists.
            RequestManager.getUDS(new StringReqEntity("history/list", new HashMap<String, String>()), this,
                    hisParams, "history/list");
        }
        // These listeners are set again on every resume, each replacing the previous one. The
        // full-list screens open whether or not a user is logged in.
        watchRecordsMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WatchRecordsActivity.class);
                getActivity().startActivity(intent);
            }
        });
        allCollectMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AllCollectActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }
    /**
     * Example: 5 favourites give a visible "more" link and subList(0,3). 2 favourites hide the
     * link and show both. Null or empty input hides the grid and the link and shows the
     * placeholder. subList is backed by the caller's list, and a new adapter replaces the old one
     * on each call.
     */
    private void initAllCollectView(List<CollectionBean> collectionBeanList){
        List<CollectionBean> mCollectionList;
        if (collectionBeanList != null && collectionBeanList.size() > 0) {
            if(collectionBeanList.size()>3){
                allCollectMore.setVisibility(View.VISIBLE);
                mCollectionList = collectionBeanList.subList(0,3);
            }else{
                allCollectMore.setVisibility(View.GONE);
                mCollectionList = collectionBeanList;
            }

            mineAllCollectAdapter = new MineCollectAdapter(getActivity(),
                    R.layout.item_watch_records, mCollectionList);
            // Load-more is turned off because the grid is a fixed preview; the full list sits
            // behind the "more" link.
            mineAllCollectAdapter.setEnableLoadMore(false);
            allCollectContent.setAdapter(mineAllCollectAdapter);

            allCollectContent.setVisibility(View.VISIBLE);
            allCollect_nodata.setVisibility(View.GONE);
        }else{
            allCollectContent.setVisibility(View.GONE);
            allCollect_nodata.setVisibility(View.VISIBLE);
            allCollectMore.setVisibility(View.GONE);
        }
    }
    /**
     * Same rules as initAllCollectView for history. For example, 4 records show the link and the
     * first three, and null shows the placeholder.
     */
    private void initWatchRecordView(List<HistoryBean> historyBeans){
        List<HistoryBean> mRecordList;
        if (historyBeans != null && historyBeans.size() > 0) {
            if(historyBeans.size()>3){
                watchRecordsMore.setVisibility(View.VISIBLE);
                mRecordList = historyBeans.subList(0,3);
            }else{
                watchRecordsMore.setVisibility(View.GONE);
                mRecordList = historyBeans;
            }
            mineWatchRecordAdapter = new MineRecordAdapter(getActivity(),
                    R.layout.item_watch_records, mRecordList);
            mineWatchRecordAdapter.setEnableLoadMore(false);
            watchRecordsContent.setAdapter(mineWatchRecordAdapter);

            watchRecordsContent.setVisibility(View.VISIBLE);
            watchRecords_nodata.setVisibility(View.GONE);
        }else{
            watchRecordsContent.setVisibility(View.GONE);
            watchRecords_nodata.setVisibility(View.VISIBLE);
            watchRecordsMore.setVisibility(View.GONE);
        }
    }
    /**
     * Runs super first, then routes the reply by the tag string given in onResume. Each branch
     * turns the "data" object into a page bean with Gson and passes its resultList to the matching
     * init method, so an empty result shows the placeholder.
     */
    @Override
    public void requestSuccess(String requestTag, JSONObject content) {
        super.requestSuccess(requestTag, content);
        // A reply can arrive after the fragment has left its activity. Stopping here keeps a null
        // getActivity() away from the adapters that the init methods build.
        if (getActivity() == null){
            return;
        }
        if (TextUtils.equals("collection/list", requestTag)) {
            JSONObject jsonObject = content.optJSONObject("data");
            Gson gson = new Gson();
            CollectionRecordBean bean = gson.fromJson(jsonObject.toString(), CollectionRecordBean.class);
            List<CollectionBean> collectBeans = bean.getResultList();
            initAllCollectView(collectBeans);
        }else if (TextUtils.equals("history/list", requestTag)) {
            JSONObject jsonObject = content.optJSONObject("data");
            Gson gson = new Gson();
            HistoryListBean bean = gson.fromJson(jsonObject.toString(), HistoryListBean.class);
            List<HistoryBean> historyBeans = bean.getResultList();
            initWatchRecordView(historyBeans);
        }
    }
    /**
     * Required by OnScrollChanged; the body is empty, so scrolling changes nothing on this screen.
     */
    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
    }
}
