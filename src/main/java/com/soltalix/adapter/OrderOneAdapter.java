/*
 * Shows a list of products as price tiles, with one tile at a time highlighted as selected. The
 * adapter keeps the selected position itself. On a tap it hands the tapped product to the owning
 * fragment and redraws every row, so the old and new tiles swap backgrounds.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.bean.HmvodProductBean.DataBean.ProductsBean;
import com.soltalix.fragment.OrderOneFragment;

import hk.renrofen.an.R;

import java.util.List;

public class OrderOneAdapter extends BaseQuickAdapter<ProductsBean, BaseViewHolder> {
    private Activity activity;
    private OrderOneFragment orderOneFragment;
    /**
     * Position of the highlighted tile; starting at 0 makes the first product selected before any
     * tap.
     */
    private int currIndex =0;
    public OrderOneAdapter(Activity activity,OrderOneFragment orderOneFragment,int layoutResId, List<ProductsBean> data) {
        super(layoutResId, data);
        this.activity =activity;
        this.orderOneFragment =orderOneFragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductsBean item) {
        View pView =helper.getView(R.id.pView);
        // The background is set on both branches because rows are recycled, so a reused view must
        // lose any highlight it had.
        if(helper.getAdapterPosition() == currIndex){
            pView.setBackground(activity.getResources().getDrawable(R.drawable.order_bg_1));
        }else{
            pView.setBackground(activity.getResources().getDrawable(R.drawable.order_bg_2));
        }

        pView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currIndex = helper.getAdapterPosition();
                orderOneFragment.setCurrProductBean(item);

                // A full refresh is needed because the previously selected row must also be
                // rebound to drop its highlight.
                notifyDataSetChanged();
            }
        });

        TextView priceText =helper.getView(R.id.priceText);
        priceText.setText(item.getPrice());
    }


}
