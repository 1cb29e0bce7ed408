/*
 * Binds each search result into one of two sub-layouts of the same row, chosen by the result's
 * layout string: a compact card for one layout value and a full detail row for every other value.
 * Both branches load the image through Glide and fall back to a fixed address when the result has
 * no image. Taps on either branch pass the result's JSON URL and a layout type to
 * CommonUtils.clickToDetailPage. The row layout must hold both containers, because each bind shows
 * one and hides the other.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.bean.MSearchResultListBean;
import com.soltalix.util.CommonUtils;

import hk.renrofen.an.R;

import java.util.List;

public class SerchResultAdapter extends BaseQuickAdapter<MSearchResultListBean, BaseViewHolder> {

    /**
     * Serves as Glide's lifecycle owner and as the context handed to the detail-page navigation.
     */
    private Activity activity;

    public SerchResultAdapter(Activity context, int layout, List<MSearchResultListBean> data) {
        super(layout,data);
        activity = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MSearchResultListBean item) {

        // Both containers are set visible or gone on every bind, so a recycled holder never keeps
        // the layout from its previous item.
        View viewOne = helper.getView(R.id.first_view);
        View viewTwo = helper.getView(R.id.other_view);

        // A null layout makes TextUtils.equals return false, so it falls into the full-row branch.
        if( TextUtils.equals("UTV_App_Page_Detail_DSP",item.getLayout())){

            viewOne.setVisibility(View.GONE);
            viewTwo.setVisibility(View.VISIBLE);


            ImageView iv_img = helper.getView(R.id.other_iv_img);
            // A null or empty image string loads the fixed fallback address, so the view never
            // keeps the image of a previously bound item.
            if(!TextUtils.isEmpty(item.getImage())){
                Glide.with(activity).load(item.getImage()).into(iv_img);
            }else{
                Glide.with(activity).load("http://img0.imgtn.bdimg.com/it/u=3692441613,3435428941&fm=26&gp=0.jpg").into(iv_img);

            }
            helper.<TextView>getView(R.id.other_textview1).setText(item.getName());

            // The listener is attached again on each bind so that it captures the current item
            // rather than one this holder showed earlier.
            viewTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The compact card passes its layout string unchanged, unlike the full row
                    // below, which rewrites the prefix.
                    CommonUtils.clickToDetailPage(activity, item.getJsonUrl(), item.getLayout(),"","");
                }
            });
        }else{

            viewOne.setVisibility(View.VISIBLE);
            viewTwo.setVisibility(View.GONE);

            ImageView iv_img = helper.getView(R.id.iv_img);
            if(!TextUtils.isEmpty(item.getImage())){
                Glide.with(activity).load(item.getImage()).into(iv_img);
            }else{
                Glide.with(activity).load("http://img0.imgtn.bdimg.com/it/u=3692441613,3435428941&fm=26&gp=0.jpg").into(iv_img);

            }

            helper.<TextView>getView(R.id.textview1).setText(item.getName());
            helper.<TextView>getView(R.id.textview2).setText(item.getYear());
            helper.<TextView>getView(R.id.textview3).setText(item.getDirector());
            // Actor names separated by "、" are joined with "/", so "A、B、C" becomes "A/B/C". A
            // single name is copied as it is, and a null or empty actor leaves the text blank.
            StringBuilder actorStr = new StringBuilder();
            if(!TextUtils.isEmpty(item.getActor())){
                if(item.getActor().indexOf("、") >= 0){
                    String[] actor = item.getActor().split("、");
                    for (int i = 0; i < actor.length; i++) {
                        actorStr.append(actor[i]);
                        // The slash goes only between names, so no separator trails the last one.
                        // split drops trailing empty parts, so "A、" yields just "A".
                        if(i !=  actor.length -1){
                            actorStr.append("/");
                        }
                    }
                }else{
                    actorStr.append(item.getActor());
                }
            }


            helper.<TextView>getView(R.id.textview4).setText(actorStr.toString());
            helper.<TextView>getView(R.id.assetType).setText(item.getAssetType());


            LinearLayout play_container = helper.getView(R.id.play_container);
            //添加集合监听
            play_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String contentType  = item.getLayout();
                    Log.e("Tag", "adapter:::layout11--->>>" + contentType);
                    // Only a layout containing "UTV_" is rewritten, and replace changes every
                    // occurrence, so "UTV_App_Page_Detail_DSP" becomes "NT_App_Page_Detail_DSP". A
                    // null or empty layout is passed through unchanged.
                    if(!TextUtils.isEmpty(contentType) && contentType.contains("UTV_")){
                        contentType =  contentType.replace("UTV_","NT_");
                    }
                    Log.e("Tag", "adapter:::layout22--->>>" + contentType);
                    CommonUtils.clickToDetailPage(activity, item.getJsonUrl(), contentType,"","");
                }
            });
        }

    }


}
