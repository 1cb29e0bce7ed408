/*
 * Loads one movie's HMVOD detail and prepares it for playback. initDates takes the detail URL from
 * whichever bean was passed, fills in the account and token, and fetches XML. It converts the XML
 * to JSON and uses it to set the inherited hmvodDetailBean and hmvodOrderItemBean, the poster and
 * the info fragment. prePlay waits for both beans and hands the order URL to playback.
 * playVideo(String) opens the player with history and item extras.
 */
package com.soltalix.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soltalix.bean.CollectionBean;
import com.soltalix.bean.HistoryBean;
import com.soltalix.bean.HmvodDetailBean;
import com.soltalix.bean.HmvodOrderItemBean;
import com.soltalix.bean.HmvodProgramBean;
import com.soltalix.bean.HmvodTvDetailBean;
import com.soltalix.comp.MyLoadingView;
import com.soltalix.fragment.HmvodTvIntFragment;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.SystemUtil;
import com.soltalix.util.ToastUtils;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import org.json.JSONArray;
import org.json.JSONObject;

import lanmerel.tv.json.JSON;

/**
 * Detail screen of one HMVOD movie (detail.action), opened with hmvodProgramBean, historyBean or
 * collectionBean. Tapping the poster plays it through the checks of HmvodParentActivity.
 */
public class HmvodMovieActivity extends HmvodParentActivity {
    /**
     * getLayoutUrl takes the first of these that is non-null, in this order.
     */
    private HmvodProgramBean hmvodProgramBean;
    private HistoryBean historyBean;
    private CollectionBean collectionBean;
    private View pView;
    private MyLoadingView loadingView;
    private ImageLoaderView iv_img;
    private HmvodTvIntFragment hmvodTvIntFragment;
    private String imageUrl;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_hmvod_tv);
        // Extras are read in initLayout because initDates, which runs in the same onCreate pass,
        // needs them.
        hmvodProgramBean = (HmvodProgramBean) getIntent().getSerializableExtra("hmvodProgramBean");
        historyBean = (HistoryBean) getIntent().getSerializableExtra("historyBean");
        collectionBean = (CollectionBean) getIntent().getSerializableExtra("collectionBean");
    }

    @Override
    protected void initView() {
        pView = findViewById(R.id.pView);
        loadingView = findViewById(R.id.loadingView);
        iv_img = findViewById(R.id.iv_img);
        ((ImageView) findViewById(R.id.backView)).setOnClickListener(v -> finish());
        iv_img.setOnClickListener(v -> prePlay());
        // The single fragment is kept in a field so onSuccess can give it the detail; the pager
        // returns it for its only page.
        hmvodTvIntFragment = HmvodTvIntFragment.newIntance();
        ViewPager viewPager = findViewById(R.id.tab_viewpager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return hmvodTvIntFragment;
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(R.string.hmvod_14);
            }
        });
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(viewPager);
    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initDates() {
        String url = getLayoutUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        pView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startPlay();
        boolean guest = TextUtils.isEmpty(PreferencesUtil.getString("userToken"));
        // Guests and users whose cm_status is false send the parent's default account id as
        // mobileno. An unset cm_status counts as true.
        url = replaceAccessTokenReg(url, "mobileno", guest || !PreferencesUtil.getBoolean("cm_status", true) ? HMVOD_DEFAULT_ACCOUNTID : PreferencesUtil.getString("accountId"));
        // A missing cm_token is sent as the literal UNKNOWN.
        url = replaceAccessTokenReg(url, "token", TextUtils.isEmpty(PreferencesUtil.getString("cm_token")) ? "UNKNOWN" : PreferencesUtil.getString("cm_token"));
        HttpRequest.instance().get(url, new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String con, ResponseExtra extra) {
                super.onSuccess(con, extra);
                // The loading overlay is cleared before parsing, so a parse failure still removes
                // it.
                loadingView.stopPlay();
                loadingView.setVisibility(View.GONE);
                pView.setVisibility(View.GONE);
                try {
                    // The reply is XML, and xml2jsonString turns it into JSON so the detail object
                    // can be read.
                    JSONObject detail = new JSONObject(SystemUtil.xml2jsonString(con)).optJSONObject("detail");
                    // Fields are set in order. A missing part throws, is logged, and leaves the
                    // later fields unset, and prePlay then does nothing.
                    hmvodDetailBean = JSON.fromJson(detail.toString(), HmvodDetailBean.class);
                    imageUrl = detail.optString("imageURL");
                    ImageLoader.load(HmvodMovieActivity.this, imageUrl, R.drawable.imageview_bg_1, R.drawable.imageview_bg_1, iv_img, getResources().getDimensionPixelSize(R.dimen.dp_5));
                    hmvodTvIntFragment.setHmvodTvDetailBean(JSON.fromJson(detail.toString(), HmvodTvDetailBean.class));
                    // One order item is an object after the XML conversion, several an array.
                    Object item = detail.optJSONObject("orderList").opt("item");
                    // Only the first order item is used.
                    JSONObject first = item instanceof JSONArray ? ((JSONArray) item).optJSONObject(0) : (JSONObject) item;
                    hmvodOrderItemBean = JSON.fromJson(first.toString(), HmvodOrderItemBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int error, String msg) {
                super.onFail(error, msg);
                loadingView.stopPlay();
                loadingView.setVisibility(View.GONE);
                pView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns null when no bean was passed, and initDates then skips loading.
     */
    private String getLayoutUrl() {
        if (hmvodProgramBean != null) {
            return hmvodProgramBean.getDetailURL();
        }
        if (historyBean != null) {
            return historyBean.getLayoutUrl();
        }
        return collectionBean == null ? null : collectionBean.getLayoutUrl();
    }

    /**
     * Free movies play at once; paid ones need the user logged in (log-in type 9 comes back here)
     * and an HMVOD account in order, then checkPlay decides.
     */
    private void prePlay() {
        if (hmvodDetailBean == null || hmvodOrderItemBean == null) {
            return;
        }
        // A vodType of exactly FREE TO WATCH skips both checks; any other value, null included,
        // goes through them.
        if (!TextUtils.equals("FREE TO WATCH", hmvodDetailBean.getVodType())) {
            if (TextUtils.isEmpty(PreferencesUtil.getString("userToken"))) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("type", "9");
                startActivity(intent);
                return;
            }
            // An unset cm_status counts as true, so only an explicit false blocks paid playback.
            if (!PreferencesUtil.getBoolean("cm_status", true)) {
                ToastUtils.showShort(getResources().getString(R.string.hmvod_23));
                return;
            }
        }
        playback(hmvodOrderItemBean.getOrderURL());
    }

    @Override
    public void playVideo() {
        // Needs hmvodOrderItemBean to be set, which happens only after a successful detail load.
        playback(hmvodOrderItemBean.getOrderURL());
    }

    @Override
    public void playVideo(String url) {
        // Sends the programme guid and title twice, as history fields and as item fields, and the
        // poster as both history and cover image. assetFrom is empty unless the screen was opened
        // from history.
        Intent intent = new Intent(this, HmvodVideoViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("assetFrom", historyBean != null ? historyBean.getAssetFrom() : "");
        intent.putExtra("layoutUrl", getLayoutUrl());
        intent.putExtra("historyId", hmvodDetailBean.getProgramGuid());
        intent.putExtra("historyImg", imageUrl);
        intent.putExtra("historyName", hmvodDetailBean.getTitle());
        intent.putExtra("coverImg", imageUrl);
        intent.putExtra("itemId", hmvodDetailBean.getProgramGuid());
        intent.putExtra("itemName", hmvodDetailBean.getTitle());
        intent.putExtra("layout", "Page_Detail_HM");
        intent.putExtra("hmvodActivity", "hmvodMovieActivity");
        startActivity(intent);
    }
}
