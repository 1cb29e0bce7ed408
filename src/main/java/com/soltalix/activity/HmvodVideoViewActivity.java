/*
 * Plays the stream from the "url" extra in a StandardGSYVideoPlayer and records a watch-history
 * entry every time the activity pauses. The lifecycle hooks pass resume, pause and destroy on to
 * the player, so playback follows the activity. addHistory reads the player's position and
 * duration at the moment of pausing. Without a userToken in preferences, the entry goes into the
 * local LitePal table and replaces rows with the same historyId; with a token it is posted to
 * "history/add" and nothing is stored locally.
 */
package com.soltalix.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.soltalix.bean.HistoryBean;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.Constant;
import com.soltalix.util.PreferencesUtil;

import hk.renrofen.an.R;

import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePal;

/**
 * The HMVOD player: plays the url extra and keeps the watch history of the movie or series
 * (assetType "Movie" / "Column" with layout Page_Detail_HM, which the history lists reopen).
 */
public class HmvodVideoViewActivity extends BaseActivity {
    /**
     * Assigned in initView; initDates and every lifecycle hook below dereference it.
     */
    private StandardGSYVideoPlayer ijkPlayer;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_hmvod_video_view);
    }

    @Override
    protected void initView() {
        ijkPlayer = findViewById(R.id.ijkPlayer);
        ijkPlayer.getBackButton().setOnClickListener(v -> finish());
    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initDates() {
        // The itemName extra becomes the player title; true is the library's cache-while-playing
        // flag.
        ijkPlayer.setUp(getIntent().getStringExtra("url"), true, getIntent().getStringExtra("itemName"));
        ijkPlayer.startPlayLogic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ijkPlayer.onVideoResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused before addHistory, so the saved position is the point where
        // playback stopped.
        ijkPlayer.onVideoPause();
        // Runs on every pause, including the one before finishing, so leaving the player also
        // records where it stopped.
        addHistory();
    }

    @Override
    protected void onDestroy() {
        ijkPlayer.release();
        super.onDestroy();
    }

    private void addHistory() {
        Intent in = getIntent();
        HistoryBean bean = new HistoryBean();
        bean.setHistoryId(in.getStringExtra("historyId"));
        bean.setHistoryName(in.getStringExtra("historyName"));
        bean.setHistoryImg(in.getStringExtra("historyImg"));
        bean.setCoverImg(in.getStringExtra("coverImg"));
        bean.setAssetFrom(in.getStringExtra("assetFrom"));
        // "Column" only when hmvodActivity equals "hmvodTvActivity"; any other value, or a missing
        // extra, gives "Movie".
        bean.setAssetType(TextUtils.equals("hmvodTvActivity", in.getStringExtra("hmvodActivity")) ? "Column" : "Movie");
        bean.setLayout2(in.getStringExtra("layout"));
        bean.setLayoutUrl(in.getStringExtra("layoutUrl"));
        bean.setItemId(in.getStringExtra("itemId"));
        bean.setItemName(in.getStringExtra("itemName"));
        bean.setHistoryType("0");
        // The long playback position is narrowed to int for the bean.
        bean.setWatchTime((int) ijkPlayer.getCurrentPositionWhenPlaying());
        bean.setItemLength(ijkPlayer.getDuration());
        // Save moment in epoch milliseconds, stored as text.
        bean.setHistoryTime(System.currentTimeMillis() + "");
        if (TextUtils.isEmpty(PreferencesUtil.getString("userToken"))) {
            // Older local rows with this historyId are deleted first, so a guest keeps one entry
            // per title: the newest one.
            for (HistoryBean old : LitePal.where("historyId=?", bean.getHistoryId()).find(HistoryBean.class)) {
                old.delete();
            }
            bean.save();
            return;
        }
        // Logged in: every bean field is flattened to a string and sent with userId and
        // actualSiteId, and no local row is written.
        Map<String, String> params = new HashMap<>();
        params.put("historyId", bean.getHistoryId());
        params.put("historyName", bean.getHistoryName());
        params.put("historyImg", bean.getHistoryImg());
        params.put("coverImg", bean.getCoverImg());
        params.put("assetFrom", bean.getAssetFrom());
        params.put("assetType", bean.getAssetType());
        params.put("layout2", bean.getLayout2());
        params.put("layoutUrl", bean.getLayoutUrl());
        params.put("itemId", bean.getItemId());
        params.put("itemName", bean.getItemName());
        params.put("historyType", bean.getHistoryType());
        params.put("watchTime", bean.getWatchTime() + "");
        params.put("itemLength", bean.getItemLength() + "");
        params.put("historyTime", bean.getHistoryTime());
        params.put("userId", PreferencesUtil.getString("userId"));
        params.put("actualSiteId", Constant.actualSiteId);
        RequestManager.postUDS(new StringReqEntity("history/add", params), this);
    }
}
