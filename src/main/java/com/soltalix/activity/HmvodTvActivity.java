/*
 * Shows a series detail screen whose pager holds two fragments: an intro page and an
 * episode-selection page. The detail URL comes from whichever intent bean is present, with the
 * program bean first, then history, then collection. initDates fills in its account parameters and
 * requests it, and the XML reply is parsed with SAX into hmvodTvDetailBean. initViewData then
 * draws the poster and backdrop and hands that bean to both fragments. prePlay decides per episode
 * whether to play, open login, run the cmLogin request (answered in requestSuccess) or go to
 * prePlayAuth, and playVideo(String) opens the player.
 */
package com.soltalix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.githang.statusbar.StatusBarCompat;
import com.google.android.material.tabs.TabLayout;
import com.soltalix.bean.CmLoginBean;
import com.soltalix.bean.CollectionBean;
import com.soltalix.bean.HistoryBean;
import com.soltalix.bean.HmvodProgramBean;
import com.soltalix.bean.HmvodTvDetailHandler;
import com.soltalix.bean.HmvodTvOrderBean;
import com.soltalix.bean.HmvodTvOrderListBean;
import com.soltalix.bean.HmvodTvProgramItemBean;
import com.soltalix.comp.MyLoadingView;
import com.soltalix.fragment.HmvodTvIntFragment;
import com.soltalix.fragment.HmvodTvNumSelFragment;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.Constant;
import com.soltalix.util.MD5;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.ToastUtils;
import com.soltalix.util.floatUtil.FloatWindow;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.json.JSONObject;
import org.xml.sax.SAXException;

import lanmerel.tv.json.JSON;

public class HmvodTvActivity extends HmvodParentActivity {
    /**
     * Either "list" or "grid", starting as "list"; each tabImg click flips it and pushes the new
     * value to the episode fragment.
     */
    private String currType = "list";
    private ImageView backView;
    private android.view.View pView;
    private MyLoadingView loadingView;
    private ViewPager viewPager;
    private ImageLoaderView iv_img;
    private ImageView heighImg;
    private TextView textView2;
    private ImageView tabImg;
    private TabLayout tabLayout;
    /**
     * The tab currently drawn in the selected style; onPageSelected restyles this tab as
     * unselected before replacing it, so it must always track the highlighted tab.
     */
    private TabLayout.Tab currTab;
    private ProgramPageAdapter programPageAdapter;
    private static final String TAG = "HmvodTvActivity";

    private HmvodTvIntFragment hmvodTvIntFragment;
    private HmvodTvNumSelFragment hmvodTvNumSelFragment;

    private CollectionBean collectionBean;
    private HistoryBean mHistoryBean;

    /**
     * Intent bean that, when present, wins over the history and collection beans for every URL and
     * metadata lookup.
     */
    private HmvodProgramBean hmvodProgramBean;
    /**
     * Episode last passed to prePlay, kept so prePlayAuth and playVideo() can still reach it after
     * the asynchronous cmLogin reply arrives.
     */
    private HmvodTvProgramItemBean hmvodTvProgramItemBean;
    /**
     * Limits initViewData to one refetch, so a reply that parses to a null bean cannot start an
     * endless request, parse and request cycle.
     */
    private boolean detailRefetched;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets content lay out under the status bar; the translucent-status flag is cleared
        // because setStatusBarColor only takes effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
        // set and FLAG_TRANSLUCENT_STATUS is not.
        StatusBarCompat.setTranslucent(getWindow(), true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);//设置透明
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_hmvod_tv);
        // At least one of the three extras is expected, since the later fallback chains end at
        // collectionBean without a null check.
        hmvodProgramBean = (HmvodProgramBean) getIntent().getSerializableExtra("hmvodProgramBean");
        mHistoryBean = (HistoryBean) getIntent().getSerializableExtra("historyBean");
        collectionBean = (CollectionBean) getIntent().getSerializableExtra("collectionBean");
    }

    @Override
    protected void initView() {
        pView = findViewById(R.id.pView);
        loadingView = (MyLoadingView) findViewById(R.id.loadingView);
        backView = (ImageView) findViewById(R.id.backView);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_img = (ImageLoaderView) findViewById(R.id.iv_img);
        heighImg = (ImageView) findViewById(R.id.heighImg);
        // These two instances are created once and returned by ProgramPageAdapter.getItem for
        // pages 0 and 1, so setters called on them reach the displayed pages.
        hmvodTvIntFragment = HmvodTvIntFragment.newIntance();
        hmvodTvNumSelFragment = HmvodTvNumSelFragment.newIntance();
        tabLayout = findViewById(R.id.tablayout);
        // The first tab is built already in the selected look (18sp, highlight colour, underline
        // shown) because TabLayout selects the first tab added; the second tab keeps its layout
        // defaults until a listener styles it.
        TabLayout.Tab tab0 = tabLayout.newTab();//创建Tab按钮
        View tabview0 = View.inflate(this, R.layout.tab_item_hmvod_view, null);
        TextView tabText0 = (TextView) tabview0.findViewById(R.id.tabText);
        tabText0.setText(getResources().getString(R.string.hmvod_14));
        tab0.setCustomView(tabview0);
        tabText0.setTextSize(18);
        tabText0.setTextColor(getResources().getColor(R.color.color_ffd94763));
        LinearLayout bottomLine0 = (LinearLayout) tabview0.findViewById(R.id.bottomLine);
        bottomLine0.setVisibility(View.VISIBLE);
        tabLayout.addTab(tab0);
        TabLayout.Tab tab = tabLayout.newTab();
        View tabView = View.inflate(this, R.layout.tab_item_hmvod_tv_view, null);
        textView2 = (TextView) tabView.findViewById(R.id.tabText);
        textView2.setText(getResources().getString(R.string.hmvod_15));
        tabImg = (ImageView) tabView.findViewById(R.id.tabImg);
        tab.setCustomView(tabView);
        tabLayout.addTab(tab);
        // Set to the second tab so the selectTab call at the end of initView moves both the tabs
        // and the pager to the episode page.
        currTab = tabLayout.getTabAt(1);
        viewPager = (ViewPager) findViewById(R.id.tab_viewpager);
        // With only two pages, a limit of 2 keeps both fragments alive whichever page is shown.
        viewPager.setOffscreenPageLimit(2);

        programPageAdapter = new HmvodTvActivity.ProgramPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(programPageAdapter);

        // Switches the episode fragment between list and grid display and swaps the icon to match
        // the new mode.
        tabImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("list", currType)) {
                    currType = "grid";
                    tabImg.setImageResource(R.mipmap.pic_217);
                } else {
                    currType = "list";
                    tabImg.setImageResource(R.mipmap.pic_216);
                }
                if (hmvodTvNumSelFragment != null) {
                    hmvodTvNumSelFragment.setType(currType);
                }
            }
        });

        // The tabs are not bound to the pager automatically, so this listener and the page
        // listener below keep them in step by hand.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab, then restyles that tab and records it in
                // currTab so the page listener knows which tab to reset next.
                viewPager.setCurrentItem(tab.getPosition());
                View customView = tab.getCustomView();
                TextView tabText = (TextView) customView.findViewById(R.id.tabText);
                tabText.setTextColor(getResources().getColor(R.color.color_ffd94763));
                tabText.setTextSize(18);
                tabText.setAlpha(0.9f);
                LinearLayout bottomLine = (LinearLayout) customView.findViewById(R.id.bottomLine);
                bottomLine.setVisibility(View.VISIBLE);
                currTab = tab;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Reverses the selected styling: 14sp, grey colour, 0.5 alpha and no underline.
                View customView = tab.getCustomView();
                TextView tabText = (TextView) customView.findViewById(R.id.tabText);
                tabText.setAlpha(0.5f);
                LinearLayout bottomLine = (LinearLayout) customView.findViewById(R.id.bottomLine);
                bottomLine.setVisibility(View.GONE);
                tabText.setTextColor(getResources().getColor(R.color.color_ff656d78));
                tabText.setTextSize(14);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Handles swipes. When the change began with a tab tap, that tab is already
                // selected, so the selectTab call below lands in the empty onTabReselected.
                tabLayout.setScrollPosition(position, 0.0f, true);

                // restyle the previously selected tab as unselected
                View customView = currTab.getCustomView();

                TextView tabText = (TextView) customView.findViewById(R.id.tabText);
                tabText.setAlpha(0.5f);
                LinearLayout bottomLine = (LinearLayout) customView.findViewById(R.id.bottomLine);
                bottomLine.setVisibility(View.GONE);
                tabText.setTextColor(getResources().getColor(R.color.color_ff656d78));
                tabText.setTextSize(14);

                // After the old tab is reset, the tab at the new position becomes currTab and gets
                // the highlighted style.
                currTab = tabLayout.getTabAt(position);
                tabLayout.selectTab(currTab);
                View customViewCurr = currTab.getCustomView();

                TextView tabText1 = (TextView) customViewCurr.findViewById(R.id.tabText);
                tabText1.setTextSize(18);
                LinearLayout bottomLine1 = (LinearLayout) customViewCurr.findViewById(R.id.bottomLine);
                bottomLine1.setVisibility(View.VISIBLE);
                tabText1.setTextColor(getResources().getColor(R.color.color_ffd94763));
                tabText1.setAlpha(0.9f);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Since tab 0 is selected on first add, selecting tab 1 here fires onTabUnselected for tab
        // 0 and onTabSelected for tab 1, which sets the pager to page 1 as well.
        tabLayout.selectTab(currTab);
    }

    private void initViewData() {
        // A null bean means no detail has been parsed yet. With no user token the login screen
        // opens (type "10") instead of fetching. Otherwise the detail URL is requested again, but
        // only once per screen.
        if(hmvodTvDetailBean == null) {
            if(TextUtils.isEmpty(PreferencesUtil.getString("userToken"))){
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("type", "10");
                startActivity(intent);
            } else if (!detailRefetched) {
                // Set before the request so a second null result falls through without fetching
                // again.
                detailRefetched = true;
                String access_token = PreferencesUtil.getString("accountId");
                String cm_token = PreferencesUtil.getString("cm_token");
                String detailUrl = null;
                // Same fallback order as initDates: program bean, then history, then collection.
                if (hmvodProgramBean == null) {
                    if (mHistoryBean == null) {
                        detailUrl = collectionBean.getLayoutUrl();
                    } else {
                        detailUrl = mHistoryBean.getLayoutUrl();
                    }
                } else {
                    detailUrl = hmvodProgramBean.getDetailURL();
                }
                // Unlike initDates, which fills these parameters in, this removes every literal
                // "&mobileno=" and "&token=" marker from the raw URL.
                detailUrl = detailUrl.replace("&mobileno=", "");
                detailUrl = detailUrl.replace("&token=", "");
                getDetailData(detailUrl);
            }
        } else {
            // Loads the poster into iv_img with imageview_bg_1 as its fallback image.
            ImageLoader.load(this, hmvodTvDetailBean.getImageURL(), R.drawable.imageview_bg_1, R.drawable.imageview_bg_1, iv_img, getResources().getDimensionPixelSize(R.dimen.dp_5));

            // Glide refuses to start a load for a destroyed activity, so the blurred backdrop
            // (radius 15, sampling 4) is only requested while the screen is alive.
            if (!TextUtils.isEmpty(hmvodTvDetailBean.getImageURL()) && !isFinishing()) {
                if (!isDestroyed()) {
                    Glide.with(this)
                            .load(hmvodTvDetailBean.getImageURL())
                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(15,4)))
                            .into(heighImg);
                }
            }
            // Appends the episode count to the second tab's label; a programme list of 24 items
            // shows the hmvod_15 text followed by " 24".
            textView2.setText(getResources().getString(R.string.hmvod_15) + " " + hmvodTvDetailBean.getProgramListLocal().getProgramLocal().size());

            // Both fragments already exist from initView, so they can receive the parsed bean as
            // soon as a reply arrives.
            hmvodTvIntFragment.setHmvodTvDetailBean(hmvodTvDetailBean);
            hmvodTvNumSelFragment.setHmvodTvDetailBean(hmvodTvDetailBean);
        }
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initDates() {
        // Covers the screen with the loading overlay until getDetailData gets a reply.
        pView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startPlay();
        String detailUrl = null;
        if (hmvodProgramBean == null) {
            if (mHistoryBean == null) {
                detailUrl = collectionBean.getLayoutUrl();
            } else {
                detailUrl = mHistoryBean.getLayoutUrl();
            }
            Log.e(TAG, "initDates::detailurl====>" + detailUrl);
        } else {
            detailUrl = hmvodProgramBean.getDetailURL();
            Log.e(TAG, "initDates::hmvodProgramBean.getDetailURL()====>" + detailUrl);
        }

        Log.e(TAG, "initDates: userToken present=" + !TextUtils.isEmpty(PreferencesUtil.getString("userToken")));
        // With no user token, mobileno gets the fixed value and token gets cm_token, or "UNKNOWN"
        // when none is saved.
        if(TextUtils.isEmpty(PreferencesUtil.getString("userToken"))){
            detailUrl = replaceAccessTokenReg(detailUrl, "mobileno", "00001415");
            detailUrl = replaceAccessTokenReg(detailUrl, "token",!TextUtils.isEmpty(PreferencesUtil.getString("cm_token")) ? PreferencesUtil.getString("cm_token") : "UNKNOWN");
        }else{
            // cm_status defaults to true when nothing is stored, so only an explicit false swaps
            // the account id for the fixed mobileno value.
            if(!PreferencesUtil.getBoolean("cm_status", true)){
                detailUrl = replaceAccessTokenReg(detailUrl, "mobileno", "00001415");
            }else{
                detailUrl = replaceAccessTokenReg(detailUrl, "mobileno", PreferencesUtil.getString("accountId"));
            }
            detailUrl = replaceAccessTokenReg(detailUrl, "token", !TextUtils.isEmpty(PreferencesUtil.getString("cm_token")) ? PreferencesUtil.getString("cm_token") : "UNKNOWN");
        }
        // The filled URL goes to the same request path that initViewData uses for its single
        // refetch.
        getDetailData(detailUrl);
    }

    private void getDetailData(String url){
        Log.e("request", "seasonDetail url is--->>>" + url);
        // Asynchronous GET; the overlays stay up until one of the callbacks below runs.
        HttpRequest.instance().get(url, new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String response, ResponseExtra extra) {
                super.onSuccess(response, extra);
                Log.e("request", "seasonDetail:::response--->>>" + response);
                // Overlays are hidden before parsing, so they disappear even when the XML then
                // fails to parse.
                loadingView.stopPlay();
                loadingView.setVisibility(View.GONE);
                pView.setVisibility(View.GONE);
                SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
                try {
                    // the detail XML needs no external entities
                    saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    SAXParser parser = saxParserFactory.newSAXParser();
                    HmvodTvDetailHandler hmvodDetailIntHandler = new HmvodTvDetailHandler();
                    // String.getBytes uses the platform default charset, which is UTF-8 on
                    // Android, to feed the parser.
                    parser.parse(new ByteArrayInputStream(response.getBytes()), hmvodDetailIntHandler);
                    // If the handler builds no bean, this stores null and initViewData starts its
                    // one refetch; a parse exception only prints, leaving the bean and the view
                    // unchanged.
                    hmvodTvDetailBean = hmvodDetailIntHandler.getHmvodTvDetailBean();
                    initViewData();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                Log.e("request", "seasonDetail:::errorCode--->>>" + errorCode);
                loadingView.stopPlay();
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    public void prePlay(HmvodTvProgramItemBean hmvodTvProgramItemBean) {
        if(hmvodTvProgramItemBean == null){
            Log.e(TAG, "prePlay::hmvodTvProgramItemBean is null, return");
            return;
        }
        this.hmvodTvProgramItemBean = hmvodTvProgramItemBean;
        String vodType = hmvodTvProgramItemBean.getVodType();
        Log.e(TAG, "prePlay::vodType--->>>" + vodType);
        HmvodTvOrderListBean orderListLocal = hmvodTvProgramItemBean.getOrderListLocal();
        // Stays empty when the episode has no order list or no items; only the first order's URL
        // is ever used.
        String orderUrl = "";
        if(orderListLocal != null){
            List<HmvodTvOrderBean> itemArray = orderListLocal.getItemArray();
            if (itemArray != null && itemArray.size() > 0) {
                HmvodTvOrderBean hmvodTvOrderBean = itemArray.get(0);
                orderUrl = hmvodTvOrderBean.getOrderURL();
            }
        }
        Log.e(TAG, "prePlay::orderURL--->>>" + orderUrl);
        // Free episodes skip all login checks; the URL text picks the path, where "getm3u8" plays
        // at once, "checkPlay" goes through checkPlay, and anything else does nothing.
        if(TextUtils.equals(vodType, "FREE TO WATCH")){//免費資產，直接到播放邏輯
            Log.e(TAG, "免費資產，直接到播放邏輯");
            if(!TextUtils.isEmpty(orderUrl)){
                if (orderUrl.contains("getm3u8")) {
                    playVideo(orderUrl);
                } else if (orderUrl.contains("checkPlay")) {
                    checkPlay(orderUrl);
                }
            }
        }else{ //收費資產，判斷hmvod是否登录
            Log.e(TAG, "收费资产，判断hmvod是否登录");
            // Paid episodes need both a saved cm_token and a user token before authorisation can
            // run.
            if(TextUtils.isEmpty(PreferencesUtil.getString("cm_token")) || TextUtils.isEmpty(PreferencesUtil.getString("userToken"))){
                Log.e(TAG, "hmvod未登录,判断自有账号是否登录");
                // Without the app's own account the login screen opens and the tapped episode is
                // not resumed afterwards.
                if(TextUtils.isEmpty(PreferencesUtil.getString("userToken"))){
                    Log.e(TAG, "自有账号未登录，跳转登录页");
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("type", "10");
                    startActivity(intent);
                }else{
                    Log.e(TAG, "自有账号已登录，执行hmvod登录流程");
                    String RequestUrl;
                    String CM_PARMA = Constant.CM_PARMA;
                    // Fills Constant.CM_PARMA with the account id, "wifi" and the language,
                    // sending "zh_TW" whenever the stored language is "zh_CN".
                    String req = String.format(CM_PARMA, PreferencesUtil.getString("accountId"), "wifi", TextUtils.equals("zh_CN", PreferencesUtil.getString("LANG"))?"zh_TW":PreferencesUtil.getString("LANG"));
                    RequestUrl = "cmLogin.action?rememberme=on&areaCode=" + PreferencesUtil.getString("areaCode") + "&" + req;
                    String url = RequestManager.HMVOD_URL + RequestUrl;
                    Uri uri = Uri.parse(url);
                    // The query is everything after "?" in the full URL, so the signature covers
                    // rememberme, areaCode and the formatted parameters in this order.
                    String key = uri.getQuery();

                    // sign is the MD5 of that query with "&secret=" plus CM_SECRET appended; the
                    // secret itself is never sent, only the hash added as the sign parameter.
                    String sign = MD5.encode(key + "&" + "secret=" + Constant.CM_SECRET);
                    RequestUrl += "&sign=" + sign;
                    HashMap<String, Object> params = new HashMap<>();

                    // requestSuccess handles the "cmLogin.action" type and, on success, saves
                    // cm_token and continues with prePlayAuth.
                    RequestManager.getHMVODXML(new StringReqEntity(RequestUrl, params), this, "", "cmLogin.action");
                }
            }else{
                boolean cm_status = PreferencesUtil.getBoolean("cm_status", true);
                Log.e(TAG, "收费资产，判断账号属于状态cmStatus--->>>" + cm_status);
                // A stored cm_status of false blocks paid playback and shows the same hmvod_23
                // message that a rejected cmLogin shows.
                if(!cm_status){
                    ToastUtils.showShort(getResources().getString(R.string.hmvod_23));
                }else{
                    Log.e(TAG, "收费资产，并且hmvod已登录，执行播放鉴权逻辑");
                    prePlayAuth();
                }
            }
        }
    }

    /**
     * Works from the saved episode rather than an argument, so it can run both straight from
     * prePlay and later from the cmLogin reply.
     */
    private void prePlayAuth(){
        if(hmvodTvProgramItemBean == null){
            return;
        }
        String vodType = hmvodTvProgramItemBean.getVodType();
        // Any vodType containing "VIP" goes to authHmvod("1", false); "MOVIE VOUCHER" and "CREDIT"
        // go through checkPlay with the first order URL, and any other type does nothing.
        if(vodType.contains("VIP")){
            authHmvod("1", false);
        }else if (TextUtils.equals("MOVIE VOUCHER", hmvodTvProgramItemBean.getVodType()) || TextUtils.equals("CREDIT", hmvodTvProgramItemBean.getVodType())){//用券鉴权
            Log.e(TAG, "用券流程");
            HmvodTvOrderListBean orderListLocal = hmvodTvProgramItemBean.getOrderListLocal();
            if (orderListLocal != null) {
                List<HmvodTvOrderBean> itemArray = orderListLocal.getItemArray();
                if (itemArray != null && itemArray.size() > 0) {
                    HmvodTvOrderBean hmvodTvOrderBean = itemArray.get(0);
                    checkPlay(hmvodTvOrderBean.getOrderURL());
                }
            }
        }
    }

    /**
     * Unlike the one-argument prePlay, it checks only the user token, closes any floating window
     * first, and sends every non-VIP item straight to its first order URL; programID is not read.
     */
    @Deprecated
    public void prePlay(int programID, final HmvodTvProgramItemBean hmvodTvProgramItemBean) {
        this.hmvodTvProgramItemBean = hmvodTvProgramItemBean;
        if(TextUtils.isEmpty(PreferencesUtil.getString("userToken"))){
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("type", "10");
            startActivity(intent);
        }else{
            if(FloatWindow.get() != null){
                FloatWindow.get().hide();
                FloatWindow.destroy();
            }
            if(hmvodTvProgramItemBean.getVodType().contains("VIP")){
                authHmvod("1", false);
            }else{
                HmvodTvOrderListBean orderListLocal = hmvodTvProgramItemBean.getOrderListLocal();
                List<HmvodTvOrderBean> itemArray = orderListLocal.getItemArray();
                HmvodTvOrderBean hmvodTvOrderBean = itemArray.get(0);
                String orderUrl = hmvodTvOrderBean.getOrderURL();
                if (orderUrl.contains("getm3u8")) {
                    playVideo(orderUrl);
                } else if (orderUrl.contains("checkPlay")) {
                    checkPlay(orderUrl);
                }
            }
        }
    }

    /**
     * Plays the first order URL of the saved episode through playback; any exception, such as from
     * a missing episode or empty order list, is printed and nothing plays.
     */
    @Override
    public void playVideo() {
        try {
            HmvodTvOrderListBean orderListLocal = hmvodTvProgramItemBean.getOrderListLocal();
            List<HmvodTvOrderBean> itemArray = orderListLocal.getItemArray();
            HmvodTvOrderBean hmvodTvOrderBean = itemArray.get(0);
            String orderUrl = hmvodTvOrderBean.getOrderURL();
            playback(orderUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the player with the URL plus metadata. Each extra comes from the parsed detail bean or
     * program bean first, then the history bean, then the collection bean.
     */
    @Override
    public void playVideo(String url) {
        Intent intent = new Intent(this, HmvodVideoViewActivity.class);
        intent.putExtra("url", url);
        String category_id = "";
        if (hmvodTvDetailBean != null) {
            category_id = hmvodTvDetailBean.getCategoryId();
        } else {
            if (mHistoryBean != null) {
                category_id = mHistoryBean.getAssetFrom();
            } else {
                category_id = collectionBean.getAssetFrom();
            }
        }
        intent.putExtra("assetFrom", category_id);
        String detailUrl = "";
        if (hmvodProgramBean != null) {
            detailUrl = hmvodProgramBean.getDetailURL();
        } else {
            if (mHistoryBean != null) {
                detailUrl = mHistoryBean.getLayoutUrl();
            } else {
                detailUrl = collectionBean.getLayoutUrl();
            }
        }
        // "assetType" and "layoutUrl" below both receive the same detail URL chosen by the same
        // fallback.
        intent.putExtra("assetType", detailUrl);
        String programGuid = "";
        if (hmvodProgramBean != null) {
            programGuid = hmvodProgramBean.getProgramGuid();
        } else {
            if (mHistoryBean != null) {
                programGuid = mHistoryBean.getHistoryId();
            } else {
                programGuid = collectionBean.getCollectId();
            }
        }
        intent.putExtra("historyId", programGuid);
        String imageUrl = "";
        if (hmvodProgramBean != null) {
            imageUrl = hmvodProgramBean.getImageURL();
        } else {
            if (mHistoryBean != null) {
                imageUrl = mHistoryBean.getHistoryImg();
            } else {
                imageUrl = collectionBean.getCollectImg();
            }
        }
        intent.putExtra("historyImg", imageUrl);
        String historyName = "";
        if (hmvodProgramBean != null) {
            historyName = hmvodProgramBean.getTitle();
        } else {
            if (mHistoryBean != null) {
                historyName = mHistoryBean.getHistoryName();
            } else {
                historyName = collectionBean.getCollectName();
            }
        }
        intent.putExtra("historyName", historyName);
        String hmvodTvDetailBeanImageUrl = "";
        if (hmvodTvDetailBean != null) {
            hmvodTvDetailBeanImageUrl = hmvodTvDetailBean.getImageURL();
        } else {
            if (mHistoryBean != null) {
                hmvodTvDetailBeanImageUrl = mHistoryBean.getHistoryImg();
            } else {
                hmvodTvDetailBeanImageUrl = collectionBean.getCollectImg();
            }
        }
        intent.putExtra("coverImg", hmvodTvDetailBeanImageUrl);
        intent.putExtra("layout", "Page_Detail_HM");
        String layoutUrl = "";
        if (hmvodProgramBean != null) {
            layoutUrl = hmvodProgramBean.getDetailURL();
        } else {
            if (mHistoryBean != null) {
                layoutUrl = mHistoryBean.getLayoutUrl();
            } else {
                layoutUrl = collectionBean.getLayoutUrl();
            }
        }
        intent.putExtra("layoutUrl", layoutUrl);
        String itemID = "";
        // Only this lookup is wrapped in a try, so a failure here leaves "itemId" unset while the
        // other extras are still sent.
        try {
            if (hmvodTvProgramItemBean != null) {
                itemID = hmvodTvProgramItemBean.getProgramId();
            } else {
                if (mHistoryBean != null) {
                    itemID = mHistoryBean.getItemId();
                } else {
                    itemID = collectionBean.getCategoryId();
                }
            }
            intent.putExtra("itemId", itemID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String hmvodProgramBeanTitle = "";
        if (hmvodTvDetailBean != null) {
            hmvodProgramBeanTitle = hmvodTvDetailBean.getTitle();
        } else {
            if (mHistoryBean != null) {
                hmvodProgramBeanTitle = mHistoryBean.getItemName();
            } else {
                hmvodProgramBeanTitle = collectionBean.getCategoryName();
            }
        }
        intent.putExtra("itemName", hmvodProgramBeanTitle);
        String vodType = "";
        if (hmvodProgramBean != null) {
            vodType = hmvodProgramBean.getVodType();
        } else {
            if (mHistoryBean != null) {
                vodType = mHistoryBean.getAssetType();
            } else {
                vodType = collectionBean.getAssetType();
            }
        }
        intent.putExtra("vodType", vodType);
        intent.putExtra("hmvodActivity", "hmvodTvActivity");
        intent.putExtra("itemNum", 1);
        // Without a parsed detail bean, both fallbacks send "1".
        String playPermission = "";
        if (hmvodTvDetailBean != null) {
            playPermission = hmvodTvDetailBean.getStartPosition();
        } else {
            if (mHistoryBean != null) {
                playPermission = "1";
            } else {
                playPermission = "1";
            }
        }
        intent.putExtra("playPermission", playPermission);
        // Length comes from the detail end position, the history item length turned into text, or
        // the collection time, in that order.
        String endPosition = "";
        if (hmvodTvDetailBean != null) {
            endPosition = hmvodTvDetailBean.getEndPosition();
        } else {
            if (mHistoryBean != null) {
                endPosition = String.valueOf(mHistoryBean.getItemLength());
            } else {
                endPosition = collectionBean.getCollectTime();
            }
        }
        intent.putExtra("lenght", endPosition);
        startActivity(intent);
    }

    /**
     * Parses a "seasonDetail.action" XML reply from RequestManager the same way getDetailData
     * parses its own reply, then refreshes the view through initViewData.
     */
    @Override
    public void requestXmlSuccess(String requestType, String response) {
        super.requestXmlSuccess(requestType, response);
        if (TextUtils.equals("seasonDetail.action", requestType)) {
            loadingView.stopPlay();
            loadingView.setVisibility(View.GONE);
            pView.setVisibility(View.GONE);
            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            try {
                // the detail XML needs no external entities
                saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                SAXParser parser = saxParserFactory.newSAXParser();
                HmvodTvDetailHandler hmvodDetailIntHandler = new HmvodTvDetailHandler();
                parser.parse(new ByteArrayInputStream(response.getBytes()), hmvodDetailIntHandler);
                hmvodTvDetailBean = hmvodDetailIntHandler.getHmvodTvDetailBean();
                initViewData();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the cmLogin reply started in prePlay: a missing "login" object or a failed JSON
     * mapping ends quietly.
     */
    @Override
    public void requestSuccess(String requestType, JSONObject response) {
        super.requestSuccess(requestType, response);
        if (TextUtils.equals("cmLogin.action", requestType)) {
            JSONObject login = response.optJSONObject("login");
            if(login == null){
                return;
            }
            String json = login.toString();
            CmLoginBean cmLoginBean = JSON.fromJson(json, CmLoginBean.class);
            if(cmLoginBean == null){
                return;
            }
            // Success needs result "SUCCESS" together with errorCode "0"; the new token is saved
            // before prePlayAuth so any later request in that flow can read it.
            if (TextUtils.equals("SUCCESS", cmLoginBean.getResult()) && TextUtils.equals("0", cmLoginBean.getErrorCode())) {
                Log.e(TAG, "hmvod登录成功,缓存cm_token，执行播放鉴权流程");
                PreferencesUtil.saveString("cm_token", cmLoginBean.getToken());
                prePlayAuth();
            } else if (TextUtils.equals("0x800A2008", cmLoginBean.getErrorCode())) {
                Log.e(TAG, "hmvod登录失败， errorCode--->>>" + cmLoginBean.getErrorCode());
                ToastUtils.showShort(getResources().getString(R.string.hmvod_23));
            }
        }
    }

    /**
     * Fixed two-page adapter: position 0 is the intro fragment and every other position the
     * episode fragment, using the instances made in initView.
     */
    private class ProgramPageAdapter extends FragmentStatePagerAdapter {

        public ProgramPageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Only asks the pager to refresh; the page count and fragments stay the same.
         */
        public void setTabs() {
            notifyDataSetChanged();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) return getResources().getString(R.string.hmvod_14);
            return getResources().getString(R.string.hmvod_15);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) return hmvodTvIntFragment;
            return hmvodTvNumSelFragment;

        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
