/*
 * Binds an order history list that mixes two row kinds. Type 1 shows a ticket count and expiry
 * from a header entry. Type 2 shows one order's product, number, validity range, price, payment
 * platform and status. Each entry is cast to MyMultiItemEntity, which carries the bean lists the
 * rows read from, and the row's adapter position picks which bean in that list is shown. Dates
 * arrive as compact timestamps and are reformatted to day precision, and prices arrive in
 * hundredths and are divided by 100.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.soltalix.bean.MyMultiItemEntity;
import com.soltalix.bean.OrderBean;
import com.soltalix.bean.OrderFirstBean;

import hk.renrofen.an.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderRecordAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private Activity activity;
    /**
     * Parses timestamps laid out as year, month, day, hour, minute and second with no separators
     * between them.
     */
    private final SimpleDateFormat inputformat;
    /**
     * Output is year-month-day only, so the time of day from the input is dropped.
     */
    private final SimpleDateFormat outputformat;
    public OrderRecordAdapter(Activity activity, List<MultiItemEntity> data) {
        super(data);
        this.activity=activity;
        inputformat = new SimpleDateFormat("yyyyMMddhhmmss");
        outputformat = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式

        // Types 1 and 2 must match what each entity's getItemType returns; a type not registered
        // here has no layout.
        addItemType(1, R.layout.orderfirstdecord_layout);
        addItemType(2, R.layout.item_order_record);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {

        // The cast assumes every entity in the data list is a MyMultiItemEntity; any other
        // MultiItemEntity throws ClassCastException.
        MyMultiItemEntity multiItemEntity = (MyMultiItemEntity) item;
        View pView =helper.getView(R.id.pView);


        switch (item.getItemType()) {
            case 1:
                List<OrderFirstBean> firstBeanList =multiItemEntity.getFirstBean();
                TextView  ticket_text_num =helper.getView(R.id.ticket_text_num);
                TextView  expireTimeText =helper.getView(R.id.expireTime);
                // The header bean is looked up by adapter position, so the first-bean list must
                // hold an entry at that position.
                ticket_text_num.setText(firstBeanList.get(helper.getAdapterPosition()).getTickets());
                expireTimeText.setText(firstBeanList.get(helper.getAdapterPosition()).getExpireDate());
                break;
            case 2:
                TextView  productNameText =helper.getView(R.id.productName);
                TextView  orderNoText =helper.getView(R.id.orderNo);
                TextView  expireTimeTextx =helper.getView(R.id.expireTime);
                TextView  payPlatformText =helper.getView(R.id.payPlatform);
                TextView  price =helper.getView(R.id.price);
                TextView  status =helper.getView(R.id.status);

                int  index = 0;
                List<OrderBean> orderBeans =multiItemEntity.getOrderBean();
                // With a single order the row reads index 0. With more, it reads the entry at the
                // row's adapter position, so the order list is expected to line up with adapter
                // positions, header included.
                if(orderBeans.size()==1){
                    // 不包含头布局
                    index = 0;
                }else{
                    // 包含头布局
                    index = helper.getAdapterPosition();
                }
                // Type "2" selects the third background; every other type, null included, gets the
                // second.
                if(TextUtils.equals("2",orderBeans.get(index).getType())){
                    pView.setBackground(activity.getResources().getDrawable(R.mipmap.order_record_item_bg3));
                }else{
                    pView.setBackground(activity.getResources().getDrawable(R.mipmap.order_record_item_bg2));
                }


                productNameText.setText(orderBeans.get(index).getProductName());
                orderNoText.setText(orderBeans.get(index).getOrderNo());
                // Both timestamps are parsed in one try block, so if either fails the whole range
                // is cleared rather than half of it being shown.
                try {
                    Date dt1=inputformat.parse(orderBeans.get(index).getValidTime());
                    String startStr =outputformat.format(dt1);

                    Date dt2=inputformat.parse(orderBeans.get(index).getExpireTime());
                    String endStr =outputformat.format(dt2);
                    // Validity is shown as the start and end dates joined by the character 至.
                    expireTimeTextx.setText(startStr+"至"+endStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    expireTimeTextx.setText("");
                }
                // The price is stored in hundredths: "1990" parses to 1990.0 and displays as 19.9.
                // This parse sits outside the try block, so a null or non-numeric price throws out
                // of convert.
                price.setText(""+Float.parseFloat(orderBeans.get(index).getPrice())/100);

                // Platform codes "0" to "7" each map to their own string resource. Any other code,
                // null included, blanks the field so a recycled row does not keep the previous
                // label.
                if(TextUtils.equals("0",orderBeans.get(index).getPayPlatform())){
                    payPlatformText.setText(activity.getResources().getString(R.string.order_payplatform_0));
                }else if(TextUtils.equals("1",orderBeans.get(index).getPayPlatform())){
                    payPlatformText.setText(activity.getResources().getString(R.string.order_payplatform_1));
                }else if(TextUtils.equals("2",orderBeans.get(index).getPayPlatform())){
                    payPlatformText.setText(activity.getResources().getString(R.string.order_payplatform_2));
                }else if(TextUtils.equals("3",orderBeans.get(index).getPayPlatform())){
                    payPlatformText.setText(activity.getResources().getString(R.string.order_payplatform_3));
                }else if(TextUtils.equals("4",orderBeans.get(index).getPayPlatform())){
                    payPlatformText.setText(activity.getResources().getString(R.string.order_payplatform_4));
                }else if(TextUtils.equals("5",orderBeans.get(index).getPayPlatform())){
                    payPlatformText.setText(activity.getResources().getString(R.string.order_payplatform_5));
                }else if(TextUtils.equals("6",orderBeans.get(index).getPayPlatform())){
                    payPlatformText.setText(activity.getResources().getString(R.string.order_payplatform_6));
                }else if(TextUtils.equals("7",orderBeans.get(index).getPayPlatform())){
                    payPlatformText.setText(activity.getResources().getString(R.string.order_payplatform_7));
                }else{
                    payPlatformText.setText("");
                }


                // "-1" maps to the order_status_4 label. Any other value, including null, clears
                // the text.
                if(TextUtils.equals("0",orderBeans.get(index).getStatus())){
                    status.setText(activity.getResources().getString(R.string.order_status_0));
                }else if(TextUtils.equals("1",orderBeans.get(index).getStatus())){
                    status.setText(activity.getResources().getString(R.string.order_status_1));
                }else if(TextUtils.equals("2",orderBeans.get(index).getStatus())){
                    status.setText(activity.getResources().getString(R.string.order_status_2));
                }else if(TextUtils.equals("3",orderBeans.get(index).getStatus())){
                    status.setText(activity.getResources().getString(R.string.order_status_3));
                }else if(TextUtils.equals("-1",orderBeans.get(index).getStatus())){
                    status.setText(activity.getResources().getString(R.string.order_status_4));
                }else{
                    status.setText("");
                }

                break;
        }
    }
}
