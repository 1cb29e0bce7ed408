/*
 * Builds the app's home screen: a strip of tabs over a ViewPager of program pages, both driven by
 * a navigation list fetched from the server, plus a rolling notice bar, a start-up pop-up and an
 * app update dialog. onCreateView inflates the layout once and calls initData. For a signed-in
 * user, the banner/list request runs first and gives the user's tab preferences (pdBeans); then
 * mHome returns the navbar entries, and mConfig returns the notice text; requestSuccess and
 * requestError tell these requests apart by their tag. Some navbar entries configure the pop-up,
 * an ad detail URL or a hover button instead of becoming tabs. The pop-up (performPopup) and the
 * update check (checkAppUpdateProcess) are chained so the update check follows the pop-up flow;
 * lockTab, currTab and currTabId are shared between the tab rebuild and the tab and page
 * listeners.
 */
package com.soltalix.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.soltalix.App;
import com.soltalix.activity.HmvodMovieActivity;
import com.soltalix.activity.HmvodTvActivity;
import com.soltalix.activity.LikeSettingActivity;
import com.soltalix.activity.LoginActivity;
import com.soltalix.activity.MainActivity;
import com.soltalix.activity.MessageCenterActivity;
import com.soltalix.activity.SerchActivity;
import com.soltalix.activity.WatchRecordsActivity;
import com.soltalix.activity.WebActivity;
import com.soltalix.activity.vr.VrLiveVideoActivity;
import com.soltalix.adapter.ProgramPageAdapter;
import com.soltalix.bean.BannersBean;
import com.soltalix.bean.HMParseBean;
import com.soltalix.bean.HmvodProgramBean;
import com.soltalix.bean.MessageBean;
import com.soltalix.bean.NavbarBean;
import com.soltalix.bean.PdBean;
import com.soltalix.bean.PopUpConfigBean;
import com.soltalix.bean.UpdateDataBean;
import com.soltalix.comp.MyLoadingView;
import com.soltalix.comp.hover.HoverWindowHelper;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.AnimTools;
import com.soltalix.util.BMSUtils;
import com.soltalix.util.CommonUtils;
import com.soltalix.util.DensityUtil;
import com.soltalix.util.MainEventBus;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.UpdataUtil;
import com.soltalix.util.cache.ExtCache;
import com.soltalix.util.umeng.UMConfigHelper;
import com.lanmerel.tv.framework.MainLooper;
import com.lanmerel.tv.framework.cache.DiskCacheHelper;
import com.lanmerel.tv.framework.dialog.EDialog;
import com.lanmerel.tv.framework.executor.Task;
import com.lanmerel.tv.framework.executor.impl.ReactTaskChain;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import lanmerel.tv.json.JSON;

/**
 * Extends BaseFragment, which receives the results of RequestManager calls made with this fragment
 * as listener; the last string passed to each call comes back as the tag in requestSuccess and
 * requestError.
 */
public class HomeFragment extends BaseFragment {

    /**
     * ExtCache key holding when the notice bar was last closed; isToday on this value keeps the
     * bar hidden for the rest of that calendar day.
     */
    private static final String KEY_NOTIFY_TIME = "key_ntv_notify_time";
    /**
     * ExtCache key holding when the start-up pop-up was last dismissed; performPopup skips the
     * pop-up when this falls on the current calendar day.
     */
    private static final String KEY_POPUP_TIME = "key_ntv_popup_time";

    /**
     * Host activity, cast in onCreate, so this fragment only works inside MainActivity; it is also
     * used as Context for dialogs, intents and the hover window.
     */
    private MainActivity activity;

    private TabLayout tabLayout;
    /**
     * Tab currently styled as selected; onPageSelected reads it before reassigning it, so it must
     * be set once tabs exist, which the mHome handler does after adding them.
     */
    private TabLayout.Tab currTab;
    private ViewPager viewPager;
    /**
     * Built over the navbarBeans list itself, so entries added to navbarBeans appear as pages once
     * notifyDataSetChanged is called.
     */
    private ProgramPageAdapter programPageAdapter;

    /**
     * Tabs in display order; index i is both tab position i and page i, which is why the tab
     * listeners index this list with tab.getPosition().
     */
    private List<NavbarBean> navbarBeans = new ArrayList<>();
    /**
     * User tab preferences parsed from banner/list, each holding a linkObjId and a display flag;
     * after sorting, their order decides the order of tabs for a signed-in user.
     */
    private List<PdBean> pdBeans = new ArrayList<>();

    /**
     * Root view kept for the fragment's lifetime so later onCreateView calls reuse it instead of
     * inflating and loading again.
     */
    private View view;
    private View searchView;
    private RelativeLayout notifyLayout;
    private TextView notifyView;
    private ImageView notifyCloseBtn;
    private View likeSetting;

    //背景图片
    private ImageLoaderView bgImg;
    private MyLoadingView loadingView;
    private RelativeLayout serverError;
    private RelativeLayout netError;

    /**
     * True while the mHome handler removes and re-adds tabs; all three tab listeners return at
     * once while it is set, so the rebuild neither animates tabs nor moves the pager.
     */
    private boolean lockTab;
    /**
     * Set once mConfig returns a non-empty rolling message; onPageSelected then decides whether
     * the notice bar shows when the user comes back to the first page.
     */
    private boolean hasMessage = false;
    private static boolean isNotPopUp = true;

    /**
     * Set after the login refresh in onResume; checkAppUpdateProcess returns at once while it is
     * true, and nothing in this class sets it back to false.
     */
    private boolean updateDialogIsShow = false;
    /**
     * Navbar entry whose layout is NT_App_Start_Window; its jsonUrl points at the pop-up content.
     * While it is null, performPopup goes straight to the update check.
     */
    private NavbarBean popUpConfig;

    private static final String KEY_TAB_ID = "key_tab_id";
    /**
     * linkObjId of the selected tab; saved and restored with the instance state so the next tab
     * rebuild in the mHome handler selects the same tab again.
     */
    private String currTabId;
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the tab id is kept; the tab list itself is loaded again from the server.
        outState.putString(KEY_TAB_ID, currTabId);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState != null){
            // The restored id is used the next time the mHome handler rebuilds the tabs, where the
            // tab with a matching linkObjId is selected.
            currTabId = savedInstanceState.getString(KEY_TAB_ID);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (MainActivity) getActivity();
        // Registered for MainEventBus messages here and unregistered in onDestroy, matching the
        // view that is kept until the fragment itself is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the kept view is detached from its old parent, because a view can belong
        // to only one parent; no data is loaded again on this path.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_home, container, false);
            LinearLayout tabContainer = view.findViewById(R.id.tab_container);
            //获取状态栏高度
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Top margin is dp_5 plus the status bar height, so the tab row starts below the
            // status bar.
            int statusBarHeight = getResources().getDimensionPixelSize(R.dimen.dp_5);
            statusBarHeight += DensityUtil.getStatusBarHeight(activity);
            params.topMargin = statusBarHeight;
            tabContainer.setLayoutParams(params);
            bgImg = view.findViewById(R.id.bg_img);

            searchView = view.findViewById(R.id.searchView);
            loadingView = view.findViewById(R.id.loadingView);
            serverError = view.findViewById(R.id.serverError);
            netError = view.findViewById(R.id.netError);
            tabLayout = view.findViewById(R.id.tablayout);
            viewPager = view.findViewById(R.id.tab_viewpager);
            viewPager.setOffscreenPageLimit(2);
            // Pages are added through the activity's support fragment manager; the pager and
            // activity are handed to the adapter too.
            programPageAdapter = new ProgramPageAdapter(activity.getSupportFragmentManager(), navbarBeans, viewPager, activity);
            viewPager.setAdapter(programPageAdapter);
            ImageView historyImg = view.findViewById(R.id.history_img);
            historyImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), WatchRecordsActivity.class));
                }
            });
            ImageView msgImg = view.findViewById(R.id.msg_img);
            msgImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                }
            });

            notifyLayout = view.findViewById(R.id.notifyLayout);
            notifyView = view.findViewById(R.id.notifyView);
            notifyCloseBtn = (ImageView) view.findViewById(R.id.notify_close_btn);
            notifyCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the close time so both onPageSelected and the mConfig handler keep
                    // the bar hidden until the calendar day changes.
                    ExtCache.setLong(KEY_NOTIFY_TIME, System.currentTimeMillis());
                    notifyLayout.setVisibility(View.GONE);
                }
            });
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), SerchActivity.class);
                    getActivity().startActivity(intent);
                }
            });

            likeSetting = view.findViewById(R.id.like_setting);
            likeSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a stored userId the user is sent to login with type "4"; otherwise
                    // the token is checked first and LikeSettingActivity opens only when it is
                    // still valid, while an invalid token does nothing here.
                    if(TextUtils.isEmpty(PreferencesUtil.getString("userId"))){
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("type", "4");
                        activity.startActivity(intent);
                        return;
                    }
                    BMSUtils.checkTokenIsExpired(activity, "4", true, new BMSUtils.OnCheckTokenExpiredListener() {
                        @Override
                        public void onTokenIsValid() {
                            Intent intent = new Intent(activity, LikeSettingActivity.class);
                            activity.startActivity(intent);
                        }
                        @Override
                        public void onTokenIsInvalid() {
                        }
                    });
                }
            });

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(final TabLayout.Tab tab) {
                    // Ignored during the tab rebuild so removing and adding tabs does not restyle
                    // them or move the pager.
                    if (lockTab) return;

                    View inflate = tab.getCustomView();
                    final TextView textView = inflate.findViewById(R.id.tabText);
                    final ImageView imageView = inflate.findViewById(R.id.tabIcon);

                    // Styling of the new tab runs 50 ms later, while the old tab is restyled at
                    // once in onTabUnselected.
                    MainLooper.postDelayed_(new Runnable() {
                        @Override
                        public void run() {
                            AnimTools.zoomAmin(imageView, true, 1.32f);
                            imageView.setAlpha(1f);
                            // Titles of six or more characters after trimming grow to 1.2 instead
                            // of 1.32; for example a 4-letter title scales by 1.32 and a 7-letter
                            // one by 1.2.
                            if(textView.getText().toString().trim().length()>=6){
                                AnimTools.zoomAmin(textView, true, 1.2f);
                            }else{
                                AnimTools.zoomAmin(textView, true, 1.32f);
                            }
                            textView.setTextColor(getResources().getColor(R.color.color_FF8038));
                            textView.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                    }, 50);

                    currTab = tab;
                    viewPager.setCurrentItem(tab.getPosition());
                    // The tag is the NavbarBean attached when the tab was built, so its linkObjId
                    // is what gets saved in the instance state.
                    NavbarBean tag = (NavbarBean) tab.getTag();
                    if(tag!=null) currTabId = tag.getLinkObjId();

                    if(navbarBeans != null){
                        // The background image follows the selected tab, read from navbarBeans at
                        // the tab's position.
                        ImageLoader.load(bgImg.getContext(),navbarBeans.get(tab.getPosition()).getContentImage(),bgImg);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (lockTab) return;
                    View inflate = tab.getCustomView();
                    final TextView textView = inflate.findViewById(R.id.tabText);
                    final ImageView imageView = inflate.findViewById(R.id.tabIcon);

                    // Reverses the selection zoom and dims the icon to 0.6, the same alpha image
                    // tabs get when built.
                    AnimTools.zoomAmin(imageView, false, 1.32f);
                    AnimTools.zoomAmin(textView, false, 1);
                    imageView.setAlpha(0.6f);
                    textView.setTextColor(getResources().getColor(R.color.color_A6474D64));
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Reselecting runs the selection styling again without the 50 ms delay and
                    // keeps currTab, the pager, the saved id and the background in step.
                    if (lockTab) return;
                    View inflate = tab.getCustomView();
                    final TextView textView = inflate.findViewById(R.id.tabText);
                    final ImageView imageView = inflate.findViewById(R.id.tabIcon);
                    AnimTools.zoomAmin(imageView, true, 1.32f);
                    imageView.setAlpha(1f);
                    if(textView.getText().toString().trim().length()>=6){
                        AnimTools.zoomAmin(textView, true, 1.2f);
                    }else{
                        AnimTools.zoomAmin(textView, true, 1.32f);
                    }
                    textView.setTextColor(getResources().getColor(R.color.color_FF8038));
                    textView.setTypeface(Typeface.DEFAULT_BOLD);

                    currTab = tab;
                    viewPager.setCurrentItem(tab.getPosition());
                    NavbarBean tag = (NavbarBean) tab.getTag();
                    if(tag!=null) currTabId = tag.getLinkObjId();

                    if(navbarBeans != null){
                        ImageLoader.load(bgImg.getContext(),navbarBeans.get(tab.getPosition()).getContentImage(),bgImg);
                    }
                }

            });

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Keeps the tab indicator under the page while the user swipes.
                    tabLayout.setScrollPosition(position, positionOffset, true);
                }

                @Override
                public void onPageSelected(int position) {
                    // selectTab runs the tab listener above, which may already move currTab to
                    // this position; the steps below grey the tab held in currTab, then reassign
                    // currTab and colour the tab at position orange, so the final colour is orange
                    // either way.
                    tabLayout.selectTab(tabLayout.getTabAt(position));

                    View inflate = currTab.getCustomView();
                    TextView textView = inflate.findViewById(R.id.tabText);
                    final ImageView imageView = inflate.findViewById(R.id.tabIcon);

                    AnimTools.zoomAmin(imageView, true, 1.32f);
                    imageView.setAlpha(1f);

                    textView.setTextColor(getResources().getColor(R.color.color_A6474D64));
                    textView.setTypeface(Typeface.DEFAULT_BOLD);

                    currTab = tabLayout.getTabAt(position);
                    View inflate1 = currTab.getCustomView();
                    TextView textView1 = inflate1.findViewById(R.id.tabText);

                    textView.setAlpha(1f);

                    textView1.setTextColor(getResources().getColor(R.color.color_FF8038));
                    textView1.setTypeface(Typeface.DEFAULT_BOLD);

                    // Every created page is told whether it is the current one; pages that the
                    // adapter has not created yet return null and are skipped.
                    for (int i = 0; i < programPageAdapter.getCount(); i++) {
                        BaseFragment baseFragment = programPageAdapter.getCurrentFragment(i);
                        if (i == viewPager.getCurrentItem()) {
                            if (baseFragment != null) baseFragment.setSelected(true);
                        } else {
                            if (baseFragment != null) baseFragment.setSelected(false);
                        }
                    }

                    // The notice bar shows only on the first page, only after a message arrived,
                    // and only if it was not closed earlier on the same calendar day.
                    if (position == 0 && hasMessage) {
                        long time = ExtCache.getLong(KEY_NOTIFY_TIME);
                        if (isToday(time)) {
                            notifyLayout.setVisibility(View.GONE);
                        } else {
                            notifyLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        notifyLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // First inflation only; later loads come from onResume flags, the network retry button
            // and the privacy events.
            initData();
        }
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On return to portrait the tab strip is scrolled back to the current tab 200 ms later,
        // using the position read before the delay.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            if(currTab!=null){
                final int position = currTab.getPosition();
                MainLooper.postDelayed_(new Runnable() {
                    @Override
                    public void run() {
                        tabLayout.setScrollPosition(position, 0F, true);
                    }
                },200);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen sets FRESH_HOME_TAB to "1" to ask for one reload; it is reset to "0"
        // before reloading so the next resume does not reload again.
        if (TextUtils.equals("1", PreferencesUtil.getString("FRESH_HOME_TAB"))) {
            PreferencesUtil.saveString("FRESH_HOME_TAB", "0");
            //刷新数据
            initData();
        }
        // After a login, data is reloaded and updateDialogIsShow is set, which stops the update
        // dialog from showing from then on; if both flags are set, initData runs twice.
        if (PreferencesUtil.getBoolean("login_status", false)) {
            initData();
            PreferencesUtil.saveBoolean("login_status", false);
            updateDialogIsShow = true;
        }

        // The page on screen gets onResume and onPause forwarded from this fragment.
        BaseFragment baseFragment = programPageAdapter.getCurrentFragment(viewPager.getCurrentItem());
        if (baseFragment != null) baseFragment.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("LYY","===============>onPause");
        BaseFragment baseFragment = programPageAdapter.getCurrentFragment(viewPager.getCurrentItem());
        if (baseFragment != null) baseFragment.onPause();
    }

    /**
     * Request code for the storage permission request made in mayRequestLocation;
     * onRequestPermissionsResult matches it to run the pop-up afterwards.
     */
    private static final int REQUEST_ACCESS_FINE_LOCATION = 0;

    private void initData() {
        // Signed-out users request mHome directly; signed-in users request banner/list first, and
        // both its success and error handlers then request mHome, so mHome always follows.
        if(TextUtils.isEmpty(PreferencesUtil.getString("userId"))){
            RequestManager.postEPGDS(new StringReqEntity("", new HashMap<>()), this, "mHome", "mHome");
        }else{
            String param = "&userId="+PreferencesUtil.getString("userId");
            RequestManager.getUDS(new StringReqEntity("banner/list", new HashMap<>()), this, param,"banner/list");
        }
        // Error views are hidden and the loading animation starts; the mHome handler and the mHome
        // error path stop it.
        netError.setVisibility(View.GONE);
        serverError.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startPlay();
    }

    @Override
    public void requestSuccess(String tag, JSONObject dataBaseBean) {
        super.requestSuccess(tag, dataBaseBean);
        // Responses that arrive after the fragment has left its activity are dropped.
        if (getActivity() == null) return;
        JSONObject data = dataBaseBean.optJSONObject("data");
        switch (tag){
            case "banner/list":
                JSONArray banners = data.optJSONArray("banners");
                // Preferences are rebuilt from each response; a missing or empty display value
                // counts as "true", so such tabs are shown.
                pdBeans.clear();
                //由于PdBean所以需要进行转换
                for (int i = 0; i < banners.length(); i++) {
                    BannersBean bannersBean = new Gson().fromJson(banners.optJSONObject(i).toString(), BannersBean.class);
                    PdBean pdBean = new PdBean();
                    pdBean.setLinkObjId(bannersBean.getLinkObjId());
                    pdBean.setDisplay(TextUtils.isEmpty(bannersBean.getDisplay()) ? "true" : bannersBean.getDisplay());
                    pdBeans.add(pdBean);
                }
                // Sorted by PdBean's own ordering, which then fixes the tab order used in the
                // mHome handler.
                Collections.sort(pdBeans);
                // The tab list is requested only after preferences are ready, so the filter below
                // sees them.
                RequestManager.postEPGDS(new StringReqEntity("", new HashMap<>()), this, "mHome","mHome");
                break;
            case "mHome":
                loadingView.stopPlay();
                loadingView.setVisibility(View.GONE);
                JSONArray str = data.optJSONArray("navbar");
                // Without a navbar array the server error view is shown and the existing tabs stay
                // as they were.
                if(str == null){
                    serverError.setVisibility(View.VISIBLE);
                    return;
                }
                // Locks the tab listeners until all tabs are added and the chosen one is selected.
                lockTab = true;
                programPageAdapter.clear();
                List<NavbarBean> tempNavBarBean = new ArrayList<>();
                for (int i = 0; i < str.length(); i++) {
                    NavbarBean bean = new Gson().fromJson(str.optJSONObject(i).toString(), NavbarBean.class);
                    // The first entry always becomes a tab, without the layout checks or the
                    // preference filter.
                    if (i == 0) {
                        navbarBeans.add(bean);
                    } else {
                        // Later entries with one of three special layouts configure the pop-up,
                        // the ad detail URL or the hover button instead of becoming tabs; all
                        // others are tab candidates.
                        if (TextUtils.equals(bean.getLayout(), "NT_App_Start_Window")) {
                            //开机广告数据
                            popUpConfig = bean;
                        } else if (TextUtils.equals(bean.getLayout(),"NT_App_Ad_Detail")) {
                            // Only the URL is kept, in the disk cache under the layout name, for
                            // code that reads it from there.
                            DiskCacheHelper.get().put("NT_App_Ad_Detail", bean.getJsonUrl());
                        } else if (TextUtils.equals(bean.getLayout(), "NT_App_Hover_Button")) {
                            // Any existing hover window is closed and cleared before a new one is
                            // built from this entry's bgImage1 and jsonUrl and shown.
                            HoverWindowHelper.getInstance().close();
                            HoverWindowHelper.getInstance().clear();
                            HoverWindowHelper.getInstance().buildHoverWindow(activity, bean.getBgImage1(), bean.getJsonUrl()).show();
                        } else {
                            tempNavBarBean.add(bean);
                        }
                    }
                }
                //进行数据校验
                if(pdBeans.size()>0&&!TextUtils.isEmpty(PreferencesUtil.getString("userId"))){
                    for (PdBean pdBean:pdBeans) {
                        if(TextUtils.equals("true",pdBean.getDisplay())){
                            NavbarBean temp = new NavbarBean();
                            temp.setLinkObjId(pdBean.getLinkObjId());
                            int index = tempNavBarBean.indexOf(temp);
                            if(index>=0){
                                navbarBeans.add(tempNavBarBean.get(index));
                            }
                        }
                    }
                }else{
                    // Signed out, or no preferences: every candidate is added in server order.
                    navbarBeans.addAll(tempNavBarBean);
                }
                programPageAdapter.notifyDataSetChanged();

                // With no entries no tabs are built and mConfig is not requested.
                if (navbarBeans.size() > 0) {
                    tabLayout.removeAllTabs();
                    int position = 0;
                    for (int i = 0; i < navbarBeans.size(); i++) {
                        // Picks the tab whose linkObjId equals the saved id; with no match it
                        // stays 0, and with repeated ids the last match wins.
                        if(TextUtils.equals(navbarBeans.get(i).getLinkObjId(),currTabId)){
                            position = i;
                        }
                        TabLayout.Tab tab = tabLayout.newTab();
                        // The bean stored as tag is read back by the tab listeners to update
                        // currTabId.
                        tab.setTag(navbarBeans.get(i));
                        tab.view.setClipChildren(false);
                        tab.view.setClipToPadding(false);
                        final ViewGroup nullParent = null;
                        View inflate = View.inflate(activity, R.layout.tab_item_top_view, nullParent);
                        final TextView textView = inflate.findViewById(R.id.tabText);
                        final ImageView imageView = inflate.findViewById(R.id.tabIcon);
                        // Entries with a top image show only the image at 0.6 alpha; the text
                        // stays INVISIBLE so it still takes up space. Other entries show their
                        // title as text.
                        if (!TextUtils.isEmpty(navbarBeans.get(i).getContentTopImage())) {
                            textView.setVisibility(View.INVISIBLE);
                            imageView.setVisibility(View.VISIBLE);
                            Glide.with(getContext()).load(navbarBeans.get(i).getContentTopImage()).into(imageView);
                            imageView.setAlpha(0.6f);


                        } else {
                            textView.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);
                            textView.setText(navbarBeans.get(i).getTitle());
                        }
                        tab.setCustomView(inflate);
                        tabLayout.addTab(tab);
                    }
                    // Unlocked before selectTab so the tab listener styles the chosen tab, moves
                    // the pager and loads its background.
                    lockTab = false;
                    currTab = tabLayout.getTabAt(position);
                    tabLayout.selectTab(currTab);
                    // Offscreen limit set to the page count keeps every page alive once created.
                    viewPager.setOffscreenPageLimit(programPageAdapter.getCount());
                    // The notice text is fetched only after the tabs exist, since its handler
                    // reads the pager's current item.
                    RequestManager.postEPGDS(new StringReqEntity("", new HashMap<>()), this, "mConfig", "mConfig");
                }
                if (!PreferencesUtil.getBoolean("true")) {
                    performPopup();
                }
                break;
            case "mConfig":
                // The parsed config is stored in App.config even when it is null.
                MessageBean messageBean = data == null ? null : new Gson().fromJson(data.toString(), MessageBean.class);
                App.config = messageBean;
                // The bar is shown only when the first page is current at this moment; if another
                // page is current, onPageSelected shows it later on return to the first page, but
                // only once hasMessage is set.
                if (data == null || viewPager.getCurrentItem() != 0) {
                    notifyLayout.setVisibility(View.GONE);
                    return;
                }

                if (messageBean == null || TextUtils.isEmpty(messageBean.getRollingMessage())) {
                    notifyLayout.setVisibility(View.GONE);
                    return;
                }
                // notifyView.setSelected(true) is what lets a marquee-style TextView scroll its
                // text.
                hasMessage = true;
                notifyView.setText(messageBean.getRollingMessage());
                notifyView.setSelected(true);
                long time = ExtCache.getLong(KEY_NOTIFY_TIME);
                if (isToday(time)) {
                    notifyLayout.setVisibility(View.GONE);
                } else {
                    notifyLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void requestError(String requestTag, int requestCode, String msg, String error) {
        super.requestError(requestTag, requestCode, msg, error);
        // Only a failed mHome stops the loading animation; a failed banner/list leaves it running
        // until mHome answers.
        if (TextUtils.equals("mHome", requestTag)) {
            loadingView.stopPlay();
            loadingView.setVisibility(View.GONE);
        }
        // Code -1 shows the network error view, whose click runs initData again; codes 404 and 500
        // show the server error view; other codes change no view.
        if (requestCode == -1) {
            netError.setVisibility(View.VISIBLE);
            netError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            });
        } else if (requestCode == 404 || requestCode == 500) {
            serverError.setVisibility(View.VISIBLE);
        }
        // A failed banner/list still leads to mHome, with pdBeans left as they were; when they are
        // empty, tabs come in server order.
        if(TextUtils.equals("banner/list",requestTag)){
            RequestManager.postEPGDS(new StringReqEntity("", new HashMap<>()), this, "mHome", "mHome");
        }
    }

    //监听隐私政策点击同意的消息
    @Subscribe
    public void onEvent(MainEventBus event) {
        // The "agree" message starts the permission and pop-up path, then initialises
        // UMConfigHelper and its push handling with the application context.
        if (!TextUtils.isEmpty(event.getMessage())) {
            if (event.getMessage().equals("agree")) {
                // From API 23 the pop-up waits for the permission result; below that, signed-out
                // users get it at once.
                if (Build.VERSION.SDK_INT >= 23) {
                    mayRequestLocation();
                } else {
                    if(TextUtils.isEmpty(PreferencesUtil.getString("userId"))){
                        performPopup();
                    }
                }
                /**
                 * 第三方初始化。
                 */
                UMConfigHelper.initUMeng(App.getContext());
                //处理推送
                UMConfigHelper.dealPushMessage(App.getContext());
            }
        }
    }


    /**
     * Collects the storage permissions not yet granted and asks for all of them in one request
     * with REQUEST_ACCESS_FINE_LOCATION. When both are already granted no request is made, so
     * onRequestPermissionsResult and its pop-up do not run on this path.
     */
    private void mayRequestLocation() {
        List<String> rationale = new ArrayList<>();
        List<String> permissions = new ArrayList<>();
        if (!addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            rationale.add("修改或删除您的SD卡中的内容");
        }
        if (!addPermission(permissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            rationale.add("读取您的SD卡中的内容");
        }
        if (permissions.size() > 0) {
            if (rationale.size() > 0) {
                String content = "此应用需要获取" + rationale.get(0) + "的权限";
                for (int i = 1; i < rationale.size(); i++) {
                    content += ", " + rationale.get(i);
                }
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_ACCESS_FINE_LOCATION); //申请权限
                return;
            } else {
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_ACCESS_FINE_LOCATION); //申请权限
            }
        }
    }

    /**
     * Adds the permission to the list when it is not granted; returns false only when it is not
     * granted and no rationale should be shown, and true otherwise. It calls checkSelfPermission,
     * so it is reached only from the API 23 path.
     */
    private boolean addPermission(List<String> permissions, String permission) {
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are merged over defaults that treat every listed permission as granted.
        if (requestCode == REQUEST_ACCESS_FINE_LOCATION) {
            Map<String, Integer> perms = new HashMap<>();
            perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(android.Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);

            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }
            if (perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            } else if (perms.get(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            }
            // Whatever the grant results, signed-out users go on to the pop-up.
            if(TextUtils.isEmpty(PreferencesUtil.getString("userId"))){
                performPopup();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows the start-up pop-up at most once per calendar day, then runs the update check.
     * Same-day or missing config goes straight to the update check; otherwise the config is
     * fetched, the first element picked, and the dialog shown.
     */
    private void performPopup() {
        long time = ExtCache.getLong(KEY_POPUP_TIME);
        if (isToday(time)) {
            checkAppUpdateProcess();
        } else {
            if (popUpConfig == null) {
                //不展示，走检查升级接口
                checkAppUpdateProcess();
                return;
            }

            //加载数据
            ReactTaskChain.from(0)
                    .add(new Task() {
                        @Override
                        public void execute(int waterFlow, Chain chain, Chain.Callback callback) {
                            String url = popUpConfig.getJsonUrl();
                            HttpRequest.proxy()
                                    .url(url)
                                    .callback(new HttpRequest.HttpCallback<String>() {
                                        @Override
                                        public void onSuccess(String result, ResponseExtra extra) {
                                            super.onSuccess(result, extra);
                                            PopUpConfigBean bean = JSON.fromJson(result, PopUpConfigBean.class);
                                            List<PopUpConfigBean.DataBean.CompsBean> comps = bean.getData().getComps();
                                            // With no components or no elements the update check
                                            // runs and chain.proceed is not called, so onFinish
                                            // does not run for this chain.
                                            if (comps.isEmpty()) {
                                                //走检查升级程序
                                                checkAppUpdateProcess();
                                                return;
                                            }
                                            List<PopUpConfigBean.DataBean.CompsBean.ElementsBean> elements = comps.get(0).getElements();
                                            if(elements.isEmpty()){
                                                //走检查升级程序
                                                checkAppUpdateProcess();
                                                return;
                                            }
                                            // Only the first element of the first component is
                                            // used.
                                            callback.put("key_pop_config_choose", elements.get(0));
                                            chain.proceed(callback);
                                        }

                                        @Override
                                        public void onFail(int code, String msg) {
                                            super.onFail(code, msg);
                                            //走检查升级程序
                                            checkAppUpdateProcess();
                                        }
                                    }).perform();
                        }

                    })
                    .proceed(new Task.Chain.SubCallback() {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // No chosen element means no pop-up; the update check runs instead.
                            PopUpConfigBean.DataBean.CompsBean.ElementsBean bean = (PopUpConfigBean.DataBean.CompsBean.ElementsBean) get("key_pop_config_choose");
                            if (bean == null) {
                                //检查升级程序
                                checkAppUpdateProcess();
                                return;
                            }
                            EDialog.DialogOnClickListener clickListener = new EDialog.DialogOnClickListener() {
                                @Override
                                public void onClick(final View v, final EDialog dialog) {
                                    int id = v.getId();
                                    // The close button only dismisses. The image opens a target
                                    // chosen by linkType (1 detail page, 3 web page, 5 VR live
                                    // channel); any other type opens nothing, and the dialog is
                                    // dismissed either way.
                                    if (id == R.id.close) {
                                        dialog.dismiss();
                                    } else if (id == R.id.img) {
                                        int linkType = bean.getLinkType();
                                        switch (linkType){
                                            case 1:
                                                // HMVOD detail layouts need an extra request to fill
                                                // an HmvodProgramBean; other layouts go to
                                                // CommonUtils.clickToDetailPage with the element's
                                                // URL and layout.
                                                if(TextUtils.equals(bean.getLayout(),"UTV_App_Page_Detail_HMVOD")){
                                                    HttpRequest.proxy().url(bean.getJsonUrl()).callback(new HttpRequest.HttpCallback<String>() {
                                                        @Override
                                                        public void onSuccess(String result, ResponseExtra extra) {
                                                            super.onSuccess(result, extra);
                                                            HMParseBean hmParseBean = JSON.fromJson(result, HMParseBean.class);
                                                            HmvodProgramBean hmVodProgramBean = new HmvodProgramBean();
                                                            hmVodProgramBean.setVodType(hmParseBean.getData().getDetail().getAssetType());
                                                            hmVodProgramBean.setImageURL(hmParseBean.getData().getDetail().getAssetImg());
                                                            hmVodProgramBean.setProgramClassify(hmParseBean.getData().getDetail().getAssetType());
                                                            hmVodProgramBean.setTitle(hmParseBean.getData().getDetail().getAssetName());
                                                            hmVodProgramBean.setProgramGuid(hmParseBean.getData().getDetail().getOriginId());
                                                            // An empty providerMemo means a single movie built
                                                            // from originId; otherwise the memo is parsed as a
                                                            // URI whose dramaId and seasonId query values select
                                                            // a series season.
                                                            if(TextUtils.isEmpty(hmParseBean.getData().getDetail().getProviderMemo())){
                                                                hmVodProgramBean.setDetailURL(RequestManager.getHmvodMovieUrl(hmParseBean.getData().getDetail().getOriginId()));
                                                                Intent intent = new Intent(getContext(), HmvodMovieActivity.class);
                                                                intent.putExtra("hmvodProgramBean", hmVodProgramBean);
                                                                startActivity(intent);
                                                            }else{
                                                                Uri uri = Uri.parse(hmParseBean.getData().getDetail().getProviderMemo());
                                                                hmVodProgramBean.setDetailURL(RequestManager.getHmvodSeasonMovieUrl(uri.getQueryParameter("dramaId"), uri.getQueryParameter("seasonId")));
                                                                Intent intent = new Intent(getContext(), HmvodTvActivity.class);
                                                                intent.putExtra("hmvodProgramBean", hmVodProgramBean);
                                                                startActivity(intent);
                                                            }
                                                        }

                                                        @Override
                                                        public void onFail(int code, String msg) {
                                                            super.onFail(code, msg);
                                                        }
                                                    }).perform();
                                                }else{
                                                    CommonUtils.clickToDetailPage(getActivity(), bean.getJsonUrl(), bean.getLayout(),"","");
                                                }
                                                break;
                                            case 3:
                                                Intent intent = new Intent(getContext(), WebActivity.class);
                                                intent.putExtra("url", bean.getJsonUrl());
                                                startActivity(intent);
                                                break;
                                            case 5:
                                                Intent intent1 = new Intent(getContext(), VrLiveVideoActivity.class);
                                                intent1.putExtra("url", bean.getJsonUrl());
                                                intent1.putExtra("channelId",bean.getChannel().getChannelId());
                                                intent1.putExtra("channelName",bean.getChannel().getChannelName());
                                                startActivity(intent1);
                                                break;
                                        }

                                    }
                                    // Each click on the image or close button ends in dismissal,
                                    // which runs dismissListener and so the update check.
                                    dialog.dismiss();
                                }
                            };
                            EDialog.DialogOnShowListener showListener = new EDialog.DialogOnShowListener() {
                                @Override
                                public void onShow(final EDialog dialog) {
                                    // The image work is posted to run after the dialog is shown;
                                    // it sets fullscreen flags, turns the status bar black from
                                    // Lollipop on and loads the content image.
                                    final ImageView imageView = (ImageView) dialog.findViewById(R.id.img);
                                    imageView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Skipped when the host activity is finishing.
                                            if (activity.isFinishing()) return;
                                            dialog.getWindow().getDecorView().setSystemUiVisibility(
                                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                StatusBarCompat.setStatusBarColor(activity, activity.getResources().getColor(R.color.black),true);
                                            }
                                            Glide.with(activity.getApplicationContext()).load(bean.getContentImage()).into(imageView);
                                        }
                                    });
                                }
                            };
                            EDialog.DialogOnDismissListener dismissListener = new EDialog.DialogOnDismissListener() {
                                @Override
                                public void onDismiss(EDialog dialog) {
                                    // Restores the status bar colour, records the dismissal time
                                    // so the pop-up does not come back that day, then starts the
                                    // update check.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        StatusBarCompat.setStatusBarColor(activity, activity.getResources().getColor(R.color.bg_color),true);
                                    }
                                    ExtCache.setLong(KEY_POPUP_TIME, System.currentTimeMillis());
                                    checkAppUpdateProcess();
                                }
                            };
                            // Transparent dialog sized to the full display width and height, with
                            // clicks wired to the image and close views.
                            EDialog.build(R.layout.layout_popup)
                                    .setBgColor(Color.TRANSPARENT)
                                    .setWidth(getResources().getDisplayMetrics().widthPixels)
                                    .setHeight(getResources().getDisplayMetrics().heightPixels)
                                    .build(getContext())
                                    .setOnClickListener(clickListener, R.id.img, R.id.close)
                                    .setOnShowListener(showListener)
                                    .setOnDismissListener(dismissListener)
                                    .show();
                        }

                    });
        }
    }

    //检查升级程序，
    private void checkAppUpdateProcess() {
        //如果登录了则不进行弹窗
        if (updateDialogIsShow) return;
        // Emits one update type when the check asks for an update and completes without a value
        // otherwise; the value is delayed 500 ms, the request is started on a new thread, and the
        // dialog is built on the main thread. Completion without a value shows nothing.
        Flowable
                .create(
                        new FlowableOnSubscribe<Integer>() {
                            // The response must parse, carry code 200 and hold at least one data
                            // entry; otherwise the stream completes. The type of the first entry
                            // is emitted.
                            @Override
                            public void subscribe(@NonNull final FlowableEmitter<Integer> emitter) throws Exception {
                                //具体逻辑
                                HttpRequest.instance().get(RequestManager.ASM_ROOT_URL + "&appDeviceId=xxxxxxxxxxxx&appPackage=hk.renrofen.an&appVer=5", new HttpRequest.HttpCallback<String>() {
                                    @Override
                                    public void onSuccess(String result, ResponseExtra extra) {
                                        super.onSuccess(result, extra);
                                        UpdateDataBean updateDataBean = JSON.fromJson(result, UpdateDataBean.class);
                                        if (null == updateDataBean) {
                                            Log.e("Update","updateDataBean is null, return");
                                            //什么都不用显示
                                            emitter.onComplete();
                                            return;
                                        }
                                        int responseCode = updateDataBean.getCode();
                                        Log.e("Update","response code is--->>>"+ responseCode);
                                        if (responseCode != 200) {
                                            //什么都不用显示
                                            emitter.onComplete();
                                            return;
                                        }
                                        List<UpdateDataBean.DataBean> dataBeanList = updateDataBean.getData();
                                        if ((null == dataBeanList) || (dataBeanList.size() == 0)) {
                                            Log.e("Update","dataBeanList is null or dataBeanList size is 0, return");
                                            //什么都不用显示
                                            emitter.onComplete();
                                            return;
                                        }
                                        int responseType = dataBeanList.get(0).getType();
                                        Log.e("Update","response type is--->>>"+ responseType);
                                        emitter.onNext(responseType);
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        super.onFail(code, msg);
                                        Log.e("Update","update request fail, code is--->>>"+ code);
                                        emitter.onComplete();
                                    }
                                });
                            }
                        },
                        BackpressureStrategy.LATEST)
                .delay(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integers) throws Exception {
                        Log.e("Update","--------accept--------");
                        // Type 1 shows a later/now choice; any other type shows only the forced
                        // upgrade button. Back key presses are swallowed and touches outside do
                        // not cancel, so only the later button closes the dialog.
                        final Integer type = integers;
                        final EDialog.DialogOnClickListener clickListener = new EDialog.DialogOnClickListener() {
                            @Override
                            public void onClick(final View v, final EDialog dialog) {
                                int id = v.getId();
                                switch (id) {
                                    // The forced button falls through to the now button: both open
                                    // the market with the Play Store package and leave the dialog
                                    // open.
                                    case R.id.update_dialog_force_btn:
                                        //跳转到谷歌商店升级
                                    case R.id.update_dialog_now_btn:
                                        UpdataUtil.jump2Market(activity.getApplicationContext(), "com.android.vending");
                                        break;
                                    case R.id.update_dialog_later_btn:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };
                        EDialog.DialogOnShowListener showListener = new EDialog.DialogOnShowListener() {
                            @Override
                            public void onShow(final EDialog dialog) {
                                TextView title = (TextView) dialog.findViewById(R.id.update_dialog_title_txt);
                                TextView msg = (TextView) dialog.findViewById(R.id.update_dialog_msg_txt);
                                LinearLayout selectBtnContainer = (LinearLayout) dialog.findViewById(R.id.update_dialog_select_btn_container);
                                TextView allupgradeBtn = (TextView) dialog.findViewById(R.id.update_dialog_force_btn);
                                // Titles and messages differ by type: type 1 uses the title2 and
                                // msg2 strings, other types use title1 and msg1.
                                if (type == 1) {
                                    selectBtnContainer.setVisibility(View.VISIBLE);
                                    allupgradeBtn.setVisibility(View.GONE);
                                    title.setText(activity.getResources().getString(R.string.update_dialog_title2));
                                    msg.setText(activity.getResources().getString(R.string.update_dialog_msg2));
                                } else {
                                    selectBtnContainer.setVisibility(View.GONE);
                                    allupgradeBtn.setVisibility(View.VISIBLE);
                                    title.setText(activity.getResources().getString(R.string.update_dialog_title1));
                                    msg.setText(activity.getResources().getString(R.string.update_dialog_msg1));
                                }
                                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                return;
                            }
                        };
                        // The dialog is built on the activity returned by
                        // App.getIns().getTopActivity() rather than on this fragment's context,
                        // with a #F8F8F8 background and dp_14 corners.
                        EDialog.build(R.layout.layout_update_dialog)
                                .setBgColor(Color.parseColor("#F8F8F8"))
                                .setBgRadius(activity.getResources().getDimensionPixelSize(R.dimen.dp_14),
                                        activity.getResources().getDimensionPixelSize(R.dimen.dp_14),
                                        activity.getResources().getDimensionPixelSize(R.dimen.dp_14),
                                        activity.getResources().getDimensionPixelSize(R.dimen.dp_14))
                                .setWidth((int) activity.getResources().getDimensionPixelSize(R.dimen.dp_270))
                                .setHeight((int) activity.getResources().getDimensionPixelSize(R.dimen.dp_155))
                                .build(App.getIns().getTopActivity())
                                .setCanceledWhenTouchOutside(false)
                                .setOnShowListener(showListener)
                                .setOnClickListener(clickListener, R.id.update_dialog_force_btn, R.id.update_dialog_later_btn, R.id.update_dialog_now_btn)
                                .show();

                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("LYY", "===============>onDestroy");
        // Matches the register call in onCreate, so events keep arriving while the view is
        // detached but the fragment is alive.
        EventBus.getDefault().unregister(this);
    }

    private void clearFragments() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager == null || fragmentManager.getFragments() == null || fragmentManager.getFragments().size() <= 0)
            return;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            fragmentTransaction.remove(fragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * Compares year, month and day of month of time and of now in the default time zone. Example:
     * a time at 09:00 and now at 23:59 on the same date give true; 23:59 one day and 00:01 the
     * next give false.
     */
    private boolean isToday(long time) {
        Calendar calendarCurrent = Calendar.getInstance();
        calendarCurrent.setTimeInMillis(System.currentTimeMillis());
        int yearCurrent = calendarCurrent.get(Calendar.YEAR);
        int monthCurrent = calendarCurrent.get(Calendar.MONTH);
        int dayCurrent = calendarCurrent.get(Calendar.DAY_OF_MONTH);
        calendarCurrent.clear();

        Calendar calendarTime = Calendar.getInstance();
        calendarTime.setTimeInMillis(time);
        int yearTime = calendarTime.get(Calendar.YEAR);
        int monthTime = calendarTime.get(Calendar.MONTH);
        int dayTime = calendarTime.get(Calendar.DAY_OF_MONTH);
        calendarTime.clear();
        return yearCurrent == yearTime && monthCurrent == monthTime && dayCurrent == dayTime;
    }

}
