package com.soltalix.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.soltalix.bean.ElementBean;
import com.soltalix.bean.VideoBean;
import com.soltalix.bean.VodList;
import com.soltalix.comp.SampleCoverVideo;
import com.soltalix.fragment.BaseFragment;
import com.soltalix.http.RequestListener;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.CommonUtils;
import com.soltalix.util.ScrollCalculatorBaseHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

import hk.renrofen.an.R;

/**
 * A row of the auto-play feed: the element's cover on its player, which gets the stream of the
 * asset's first episode (EPGDS mAsset, then mAssetItemVods) and is started by the scroll helper
 * when it is fully in view. A tap on the title opens the detail page.
 */
public class RecyclerItemNormalHolder extends RecyclerItemBaseHolder implements RequestListener {
    private static final String ASSET = "mAsset";
    private static final String VODS = "mAssetItemVods";

    private final Context context;
    private final SampleCoverVideo player;
    private ElementBean element;
    private VideoBean videoBean;

    public RecyclerItemNormalHolder(Context context, View v, List<ElementBean> itemDataList,
                                    ScrollCalculatorBaseHelper scrollCalculatorHelper, BaseFragment baseFragment) {
        super(v);
        this.context = context;
        player = v.findViewById(R.id.video_item_player);
    }

    public void onBind(int position, final ElementBean element) {
        if (this.element != element) {
            // A recycled row drops the stream of the element it showed before.
            player.setUp("", true, element.getTitle());
        }
        this.element = element;
        player.setmAsset(element.getJsonUrl());
        player.setAssetType(element.getLayout());
        player.loadCoverImage(element.getContentImage(), R.mipmap.default_horizatal_bg);
        player.getTitleTextView().setText(element.getTitle());
        player.getTitleTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.clickToDetailPage((Activity) context, element.getJsonUrl(), element.getLayout(), "", element.getPlayNum());
            }
        });
        request(element.getJsonUrl(), ASSET + element.getJsonUrl());
    }

    private void request(String url, String tag) {
        RequestManager.postEPGDS(new StringReqEntity(url, new HashMap<String, String>()), this, "", tag);
    }

    @Override
    public void requestSuccess(String tag, JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return;
        }
        // Each tag names the element it was asked for: an answer for an element this row no longer
        // shows is passed over.
        if ((ASSET + element.getJsonUrl()).equals(tag)) {
            videoBean = new Gson().fromJson(data.toString(), VideoBean.class);
            if (videoBean.getItem() != null && videoBean.getItem().getList() != null && !videoBean.getItem().getList().isEmpty()) {
                request(videoBean.getItem().getList().get(0).getJsonUrl(), VODS + element.getJsonUrl());
            }
        } else if ((VODS + element.getJsonUrl()).equals(tag)) {
            VodList vodList = new Gson().fromJson(data.toString(), VodList.class);
            if (vodList.getVodList() != null && !vodList.getVodList().isEmpty()
                    && !TextUtils.isEmpty(vodList.getVodList().get(0).getPlayUrl())) {
                player.setVideoBean(videoBean);
                player.setUp(vodList.getVodList().get(0).getPlayUrl(), true, element.getTitle());
            }
        }
    }

    @Override
    public void requestStart(String action) {
    }

    @Override
    public void requestFinish(String action) {
    }

    @Override
    public void requestXmlSuccess(String action, String jsonData) {
    }

    @Override
    public void requestError(String action, int retCode, String errorCode, String errorMsg) {
    }
}
