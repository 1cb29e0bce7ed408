/*
 * Multi-type adapter for an activity page. Each CompsBean's layout string selects a view type, and
 * the item provider registered for that type binds the row.
 */
package com.soltalix.adapter.activities;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.soltalix.adapter.event.EmptyItemProvider;
import com.soltalix.adapter.event.ImageItemProvider;
import com.soltalix.bean.CompsBean;

import hk.renrofen.an.R;

import java.util.List;

/**
 * @describe(描述)：自主活动--单层UI
 */
public class OperationalActivitiesRecyclerAdapter extends MultipleItemRvAdapter<CompsBean, BaseViewHolder> {

    private Context mContext;
    public DisplayWorksItemProvider displayWorksItemProvider;

    public OperationalActivitiesRecyclerAdapter (Context context, List<CompsBean> data) {
        super(data);
        // registerItemProvider reads mContext, so it is assigned before finishInitialize.
        this.mContext = context;
        finishInitialize();
    }

    @Override
    protected int getViewType (CompsBean item) {
        // These numbers must match the view types given to the providers below: 37 for image, 38
        // for text and 39 for display works. Any other layout string gives -100.
        switch (item.getLayout()) {
        case "NT_App_Activities_Image":
            return 37;
        case "NT_App_Activities_Text":
            return 38;
        case "NT_App_Activities_Display_Works":
            return 39;
        }
        return -100;
    }

    @Override
    public void registerItemProvider () {
        mProviderDelegate.registerProvider(new ImageItemProvider(mContext, 37, mContext.getResources().getDimensionPixelSize(R.dimen.dp_360)));
        mProviderDelegate.registerProvider(new TextItemProvider(mContext, 38));
        // Kept in a public field so that callers can reach this provider, for example to pass on
        // onActivitiesRecyclerRefresh.
        displayWorksItemProvider = new DisplayWorksItemProvider(39);
        mProviderDelegate.registerProvider(displayWorksItemProvider);
        mProviderDelegate.registerProvider(new EmptyItemProvider());
    }
}
