/*
 * Renders a list of payment options. Each row gets an icon and a label picked from the item's
 * platform code, plus a checkbox that mirrors the item's checked flag. The adapter library calls
 * convert for each visible row and reuses views, so every bind sets all three views afresh. This
 * adapter only reads the beans: a checkbox tap is not written back to the item here.
 */
package com.soltalix.adapter.hover;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.bean.hover.PayTypeBean;

import hk.renrofen.an.R;

import java.util.List;

public class PayTypeListAdapter extends BaseQuickAdapter<PayTypeBean.DataBean.PayListBean, BaseViewHolder> {

    public PayTypeListAdapter(int layoutResId, List<PayTypeBean.DataBean.PayListBean> dataList) {
        super(layoutResId, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayTypeBean.DataBean.PayListBean item) {
        ImageView iconImg = helper.getView(R.id.pay_type_list_item_icon_img);
        TextView nameTxt = helper.getView(R.id.pay_type_list_item_name_txt);
        CheckBox checkBox = helper.getView(R.id.pay_type_list_item_checkbox);

        // Only codes 1, 3 and 8 are handled. Any other code clears the icon and label, so a
        // reused row does not keep the previous item's.
        int payPlatform = item.getPayPlatform();
        if(payPlatform == 1) {
            iconImg.setImageResource(R.mipmap.ic_pay_type_ali);
            // Labels come from string resources through the adapter's context, so they follow the
            // device's language settings.
            nameTxt.setText(mContext.getResources().getString(R.string.pay_type_ali_str));
        } else if(payPlatform == 3) {
            iconImg.setImageResource(R.mipmap.ic_pay_type_wx);
            nameTxt.setText(mContext.getResources().getString(R.string.pay_type_wx_str));
        } else if(payPlatform == 8) {
            iconImg.setImageResource(R.mipmap.ic_pay_type_paypal);
            nameTxt.setText(mContext.getResources().getString(R.string.pay_type_paypal_str));
        } else {
            iconImg.setImageDrawable(null);
            nameTxt.setText("");
        }

        // The box is set from the bean on every bind. A new selection must be set on the beans and
        // the rows rebound before it shows, or a reused row would show another item's state.
        checkBox.setChecked(item.isChecked());
    }
}
