/*
 * Lists PdBean entries in a draggable list, each with a title, an icon and a SwitchButton bound to
 * the item's "true"/"false" display string. Toggling the switch flips that string on the bean
 * itself, which is an element of the list given to the base adapter. It then calls
 * LikeSettingActivity.updateList so the activity can act on the changed bean.
 */
package com.soltalix.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.activity.LikeSettingActivity;
import com.soltalix.bean.PdBean;
import com.soltalix.comp.SwitchButton;

import java.util.List;

public class LikeSettingAdapter extends BaseItemDraggableAdapter<PdBean, BaseViewHolder> {

    private LikeSettingActivity activity;

    public LikeSettingAdapter(LikeSettingActivity activity, int layoutResId, @Nullable List<PdBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, PdBean item) {
        TextView titleView = helper.getView(R.id.title);
        ImageView imageView = helper.getView(hk.renrofen.an.R.id.ivImg);

        titleView.setText(item.getTitle());

        // The icon is loaded only for a non-empty URL; otherwise the view is cleared.
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            Glide.with(activity).load(item.getIconUrl()).into(imageView);
        } else {
            Glide.with(activity).load((String) null).into(imageView);
        }

        SwitchButton selImg = helper.getView(hk.renrofen.an.R.id.selImg);
        // Only the exact string "true" counts as on. Null, "false" or any other text shows the
        // switch off.
        if (TextUtils.equals("true", item.getDisplay()))
            selImg.setChecked(true);
        else
            selImg.setChecked(false);

        selImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click uses the same rule: anything that is not "true" becomes "true", so a
                // null display turns on with the first tap.
                if (TextUtils.equals("true", item.getDisplay()))
                    item.setDisplay("false");
                else
                    item.setDisplay("true");

                selImg.startAnimate();

                // updateList runs after the bean already holds its new display value.
                activity.updateList();
            }
        });
    }
}
