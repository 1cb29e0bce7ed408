package com.soltalix.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.soltalix.bean.CollectionBean;
import com.soltalix.bean.HistoryBean;
import com.soltalix.bean.ItemBean;
import com.soltalix.bean.ItemListBean;
import com.soltalix.bean.VideoBean;
import com.soltalix.comp.SampleCoverVideo;
import com.soltalix.http.RequestListener;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * The play state kept on the device per asset (its detail URL, "mAsset"): the asset row
 * (ItemBean: episode index, position, duration, watch state) and its episode rows (ItemListBean,
 * "watch" once played). Also the guest's history, and its upload once the user logs in.
 */
public class VideoCacheUtil {

    /**
     * The asset row refreshed from the server's detail: a cached row keeps its episode index and
     * position, a new one starts at the first episode. The episode list is stored with it.
     */
    public static ItemBean saveVideoCache(String mAsset, VideoBean videoBean, List<ItemBean> cached, String videoType) {
        ItemBean itemBean = cached != null && !cached.isEmpty() ? cached.get(0) : new ItemBean();
        itemBean.setmAsset(mAsset);
        itemBean.setAssetId(videoBean.getDetail().getAssetId());
        itemBean.setAssetName(videoBean.getDetail().getAssetName());
        itemBean.setAssetImg(videoBean.getDetail().getAssetImg());
        itemBean.setBgImg(videoBean.getDetail().getBgImg());
        itemBean.setDescription(videoBean.getDetail().getDescription());
        itemBean.setVideoType(videoType);
        ItemBean item = videoBean.getItem();
        if (item != null) {
            itemBean.setTotal(item.getTotal());
            itemBean.setPages(item.getPages());
            itemBean.setJsonUrl(item.getJsonUrl());
        }
        itemBean.setmTime(System.currentTimeMillis());
        itemBean.save();
        itemBean.setList(saveJi(mAsset, item == null ? null : item.getList(), itemBean.getmIndex(), false));
        return itemBean;
    }

    /**
     * The stored episode list of an asset. A given list replaces it (episodes already watched stay
     * watched); with isSave the episode at index is marked watched. null when none is stored.
     */
    public static List<ItemListBean> saveJi(String mAsset, List<ItemListBean> list, int index, boolean isSave) {
        List<ItemListBean> stored = findEpisodes(mAsset);
        if (list != null) {
            Map<String, String> states = new HashMap<>();
            for (ItemListBean old : stored) {
                states.put(old.getItemId(), old.getState());
                old.delete();
            }
            for (int i = 0; i < list.size(); i++) {
                ItemListBean episode = list.get(i);
                episode.setmAsset(mAsset);
                episode.setSort(i + 1);
                if (states.containsKey(episode.getItemId())) {
                    episode.setState(states.get(episode.getItemId()));
                }
                episode.save();
            }
            stored = new ArrayList<>(list);
        }
        if (stored.isEmpty()) {
            return null;
        }
        if (isSave && index >= 0 && index < stored.size()) {
            stored.get(index).setState("watch");
            stored.get(index).save();
        }
        return stored;
    }

    /** Where the asset's play stands: episode, position and duration (ms), and the fraction played. */
    public static void upDataProgress(String mAsset, int mIndex, int progress, int duration, float position) {
        ItemBean itemBean = findAsset(mAsset);
        if (itemBean == null) return;
        itemBean.setmIndex(mIndex);
        itemBean.setmProgress(progress);
        itemBean.setmDuration(duration);
        itemBean.setmPosition(position);
        itemBean.setmTime(System.currentTimeMillis());
        itemBean.setWatchState("watch");
        itemBean.save();
    }

    /** The asset's history was deleted: nothing of it counts as watched any more. */
    public static void resetWatchState(String mAsset) {
        ItemBean itemBean = findAsset(mAsset);
        if (itemBean != null) {
            itemBean.setWatchState("");
            itemBean.setmProgress(0);
            itemBean.setmPosition(0);
            itemBean.save();
        }
        for (ItemListBean episode : findEpisodes(mAsset)) {
            episode.setState("");
            episode.save();
        }
    }

    /** Logged out: the play state of the account is dropped. */
    public static void clearCache() {
        LitePal.deleteAll(ItemBean.class);
        LitePal.deleteAll(ItemListBean.class);
    }

    /** A feed video stopped: its history, kept on the device for a guest, on the server for a user. */
    public static void addHistory(SampleCoverVideo video) {
        VideoBean videoBean = video.getVideoBean();
        if (videoBean == null || videoBean.getDetail() == null || TextUtils.isEmpty(video.getAsset())) return;
        int watchTime = (int) video.getGSYVideoManager().getCurrentPosition();
        int duration = video.getDuration();

        HistoryBean historyBean = new HistoryBean();
        historyBean.setHistoryImg(videoBean.getDetail().getAssetImg());
        historyBean.setHistoryName(videoBean.getDetail().getAssetName());
        historyBean.setHistoryType("0");
        historyBean.setHistoryId(videoBean.getDetail().getAssetId());
        historyBean.setAssetFrom(videoBean.getDetail().getAssetFrom());
        historyBean.setAssetType(videoBean.getDetail().getAssetType());
        historyBean.setLayout2(video.getAssetType());
        historyBean.setCoverImg(videoBean.getDetail().getBgImg());
        historyBean.setLayoutUrl(video.getAsset());
        historyBean.setEpisode(1);
        historyBean.setWatchTime(watchTime);
        historyBean.setItemLength(duration);
        historyBean.setHistoryTime(System.currentTimeMillis() + "");
        upDataProgress(video.getAsset(), 0, watchTime, duration, 0);

        if (TextUtils.isEmpty(PreferencesUtil.getString("userToken"))) {
            for (HistoryBean old : LitePal.where("historyId=?", historyBean.getHistoryId()).find(HistoryBean.class)) {
                old.delete();
            }
            historyBean.save();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("historyImg", historyBean.getHistoryImg());
            params.put("historyName", historyBean.getHistoryName());
            params.put("historyType", historyBean.getHistoryType());
            params.put("historyId", historyBean.getHistoryId());
            params.put("assetFrom", historyBean.getAssetFrom());
            params.put("assetType", historyBean.getAssetType());
            params.put("layout2", historyBean.getLayout2());
            params.put("coverImg", historyBean.getCoverImg());
            params.put("layoutUrl", historyBean.getLayoutUrl());
            params.put("episode", historyBean.getEpisode() + "");
            params.put("watchTime", historyBean.getWatchTime() + "");
            params.put("itemLength", historyBean.getItemLength() + "");
            params.put("historyTime", historyBean.getHistoryTime());
            params.put("userId", PreferencesUtil.getString("userId"));
            params.put("actualSiteId", Constant.actualSiteId);
            RequestManager.postUDS(new StringReqEntity("history/add", params), null);
        }
    }

    /** Just logged in: the guest's favourites and history move to the account, as the log-in screen does. */
    public static void addBatch() {
        List<CollectionBean> collections = LitePal.findAll(CollectionBean.class);
        for (CollectionBean collection : collections) {
            collection.setLocalz(PreferencesUtil.getString("LANG"));
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", PreferencesUtil.getString("userId"));
        params.put("collections", new Gson().toJson(collections).replaceAll("\"", "'"));
        params.put("actualSiteId", Constant.actualSiteId);
        RequestManager.postUDS(new StringReqEntity("collection/addBatch", params), deleteWhenStored(collections));

        List<HistoryBean> historys = LitePal.findAll(HistoryBean.class);
        for (HistoryBean history : historys) {
            history.setLocalz(PreferencesUtil.getString("LANG"));
        }
        Map<String, String> params1 = new HashMap<>();
        params1.put("userId", PreferencesUtil.getString("userId"));
        params1.put("historys", new Gson().toJson(historys).replaceAll("\"", "'"));
        params1.put("actualSiteId", Constant.actualSiteId);
        RequestManager.postUDS(new StringReqEntity("history/addBatch", params1), deleteWhenStored(historys));
    }

    /** The uploaded rows are deleted only once the server has stored them. */
    private static RequestListener deleteWhenStored(final List<? extends LitePalSupport> rows) {
        return new RequestListener() {
            @Override
            public void requestSuccess(String action, JSONObject jsonData) {
                for (LitePalSupport row : rows) {
                    row.delete();
                }
            }

            @Override
            public void requestXmlSuccess(String action, String jsonData) {
            }

            @Override
            public void requestError(String action, int retCode, String errorCode, String errorMsg) {
            }

            @Override
            public void requestFinish(String action) {
            }

            @Override
            public void requestStart(String action) {
            }
        };
    }

    private static ItemBean findAsset(String mAsset) {
        List<ItemBean> rows = LitePal.where("mAsset=?", mAsset).find(ItemBean.class);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static List<ItemListBean> findEpisodes(String mAsset) {
        List<ItemListBean> rows = new ArrayList<>(LitePal.where("mAsset=?", mAsset).find(ItemListBean.class));
        Collections.sort(rows, new Comparator<ItemListBean>() {
            @Override
            public int compare(ItemListBean a, ItemListBean b) {
                return Integer.compare(a.getSort(), b.getSort());
            }
        });
        return rows;
    }
}
