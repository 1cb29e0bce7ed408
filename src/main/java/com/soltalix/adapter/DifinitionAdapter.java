/*
 * Lists playback options for the video player in VarietyVideoActivity. Entries containing "X" are
 * speeds such as "1.5X", and other entries are definitions indexed by position. Each bind reads
 * the current speed or source position from the activity's player to pick the highlight colour. A
 * tap changes speed or switches definition, closes the panel through the activity and rebinds all
 * rows.
 */
package com.soltalix.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.activity.VarietyVideoActivity;
import com.soltalix.comp.SampleVideo;

import java.util.List;

/**
 * 清晰度列表适配器
 */

public class DifinitionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private List<String> data;
    private VarietyVideoActivity activity;
    private TextView title;
    private String assetId;
    private int type;
    private SampleVideo ijkPlayer;

    public DifinitionAdapter(VarietyVideoActivity activity, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.activity = activity;
        // The same list given to the superclass is kept here, so positions index into both alike.
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {

        // The player is fetched again on each bind so highlighting follows its current state.
        ijkPlayer = activity.getIjkPlayer();
        final int position = holder.getAdapterPosition();
        final String temp = data.get(position);


        title = holder.getView(R.id.title);
        // The text before the first "X" is parsed as a float. "1.5X" gives 1.5, which is compared
        // exactly with the player's current speed.
        if (temp.indexOf("X") >= 0) {
            String speed = temp.substring(0, temp.indexOf("X"));
            float v = Float.valueOf(speed);
            if (v == ijkPlayer.getSpeed()) {
                title.setTextColor(activity.getResources().getColor(hk.renrofen.an.R.color.color_FF8038));
            } else {
                title.setTextColor(activity.getResources().getColor(hk.renrofen.an.R.color.color_ffffffff));
            }
        } else {

            // With more than one definition, a row is highlighted only when its position equals
            // the player's source position. Only positions 0, 1 and 2 are checked. A single-entry
            // list is always highlighted.
            if (data.size() > 1) {
                if (position == 0 && ijkPlayer.getSourcePosition() == 0) {
                    if (type == 0) {
                        title.setTextColor(activity.getResources().getColor(hk.renrofen.an.R.color.color_FF8038));
                    } else {
                        title.setTextColor(activity.getResources().getColor(hk.renrofen.an.R.color.color_FF8038));
                    }
                } else if (position == 1 && ijkPlayer.getSourcePosition() == 1) {
                    if (type == 0) {
                        title.setTextColor(activity.getResources().getColor(hk.renrofen.an.R.color.color_FF8038));
                    } else {
                        title.setTextColor(activity.getResources().getColor(hk.renrofen.an.R.color.color_FF8038));
                    }
                } else if (position == 2 && ijkPlayer.getSourcePosition() == 2) {
                    if (type == 0) {
                        title.setTextColor(activity.getResources().getColor(hk.renrofen.an.R.color.color_FF8038));
                    } else {
                        title.setTextColor(activity.getResources().getColor(hk.renrofen.an.R.color.color_FF8038));
                    }
                } else {
                    title.setTextColor(activity.getResources().getColor(hk.renrofen.an.R.color.color_ffffffff));
                }
            } else {
                title.setTextColor(activity.getResources().getColor(hk.renrofen.an.R.color.color_FF8038));
            }
        }

        title.setText(item);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A speed tap applies the parsed value. notifyDataSetChanged then rebinds every
                // row so only the new speed stays highlighted.
                if (temp.contains("X")) {
                    String speed = temp.substring(0, temp.indexOf("X"));
                    float v = Float.parseFloat(speed);
                    ijkPlayer.setSpeed(v);
                    title.setTextColor(activity.getResources().getColor(hk.renrofen.an.R.color.color_FF8038));
                    activity.stopDifinitionAnim();
                    notifyDataSetChanged();


                } else {
                    // Tapping the current definition just closes the panel without switching.
                    if (position == ijkPlayer.getSourcePosition()) {
                        activity.stopDifinitionAnim();
                    } else {
                        // The flag and the current playback position are stored on the activity
                        // before switchDifinition changes the source.
                        activity.isSwitchDefinition = true;
                        activity.switchDefinitionPosition = ijkPlayer.getGSYVideoManager().getCurrentPosition();
                        ijkPlayer.switchDifinition(position);
                        title.setTextColor(activity.getResources().getColor(hk.renrofen.an.R.color.color_FF8038));
                        activity.stopDifinitionAnim();
                        notifyDataSetChanged();
                    }
                }



            }
        });

    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }
}
