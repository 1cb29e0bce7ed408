/*
 * Lists the video definition names and colors the one matching the player's current source
 * position. The SampleVideo player is taken from the activity once, in the constructor. After
 * that, each bind asks that player for its source position. When the list has one entry or fewer,
 * that entry is always highlighted.
 */
package com.soltalix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.activity.VarietyVideoActivity;
import com.soltalix.comp.SampleVideo;

import hk.renrofen.an.R;

import java.util.List;

public class VideoDefinitionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private SampleVideo ijkPlayer;
    private List<String> data;
    private VarietyVideoActivity activity;

    public VideoDefinitionAdapter(VarietyVideoActivity activity ,int layoutResId, List<String> data) {
        super(layoutResId, data);

        // The player is read once; every later convert queries this same instance.
        this.ijkPlayer = activity.getIjkPlayer();
        this.data = data;
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.definition_type, item);

        // The adapter position is compared with the player's source position to decide the
        // highlight.
        int position = helper.getAdapterPosition();
        // With a null, empty or one-item list the player is not consulted and the entry is always
        // highlighted.
        if(data != null && data.size() > 1) {
            // Only positions 0 to 2 are compared. For example, source position 1 highlights row 1,
            // but a row at position 3 or later stays white even if it matches.
            if(position == 0 && ijkPlayer.getSourcePosition() == 0){
                helper.setTextColor(R.id.definition_type, activity.getResources().getColor(R.color.color_ffd94763));
            } else if(position == 1 && ijkPlayer.getSourcePosition() == 1){
                helper.setTextColor(R.id.definition_type, activity.getResources().getColor(R.color.color_ffd94763));
            } else if(position == 2 && ijkPlayer.getSourcePosition() == 2){
                helper.setTextColor(R.id.definition_type, activity.getResources().getColor(R.color.color_ffd94763));
            } else {
                helper.setTextColor(R.id.definition_type, activity.getResources().getColor(R.color.color_ffffffff));
            }
        } else {
            helper.setTextColor(R.id.definition_type, activity.getResources().getColor(R.color.color_ffd94763));
        }
    }
}
