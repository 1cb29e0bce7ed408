/*
 * Binds each order row in a list to its item layout, showing the order's product name and its
 * price with "HK$ " in front. The adapter library calls convert for every row it shows and reuses
 * view holders, so each call rewrites both text fields.
 */
package com.soltalix.adapter.hover;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.bean.QueryOrderListBean;

import hk.renrofen.an.R;

import java.util.List;

public class MineTicketsAdapter extends BaseQuickAdapter<QueryOrderListBean.DataBean.OrdersBean, BaseViewHolder> {

    public MineTicketsAdapter(int layoutResId, List<QueryOrderListBean.DataBean.OrdersBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryOrderListBean.DataBean.OrdersBean item) {
        TextView productName = helper.getView(R.id.product_dialog_name_txt);
        TextView productPrice = helper.getView(R.id.product_dialog_price_txt);

        productName.setText(item.getProductName());
        // %s turns any price value into text, so a price of 12.5 appears as "HK$ 12.5".
        productPrice.setText(String.format("HK$ %s", item.getPrice()));
    }
}
