/*
 * Shows one order passed as the ordersBean extra: product name and price, an explanation text, and
 * either an exchange section or an order section chosen by the pay platform value. Only one of the
 * two containers is made visible. The account shown in either comes from the stored accountId
 * preference, and the times are formatted with DataUtils.parseFormatTime.
 */
package com.soltalix.activity.hover;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltalix.activity.BaseActivity;
import com.soltalix.bean.QueryOrderListBean;
import com.soltalix.util.DataUtils;
import com.soltalix.util.PreferencesUtil;

import hk.renrofen.an.R;

public class MineTicketsDetailActivity extends BaseActivity {

    private static final String TAG = MineTicketsDetailActivity.class.getSimpleName();

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_tickets_detail);
    }

    @Override
    protected void initView() {

        initActionBar(getResources().getString(R.string.hover_my_ticket_str));
    }

    @Override
    protected void initDates() {

        TextView productNameTxt = findViewById(R.id.product_dialog_name_txt);
        TextView productPriceTxt = findViewById(R.id.product_dialog_price_txt);

        LinearLayout orderInfoContainer = findViewById(R.id.mine_ticket_order_info_container);
        TextView ticketInfoTxt = findViewById(R.id.mine_ticket_info_txt);
        TextView ticketOrderNoTxt = findViewById(R.id.mine_ticket_order_no_txt);
        TextView ticketOrderPhoneTxt = findViewById(R.id.mine_ticket_order_phone_txt);
        TextView ticketPayTypeTxt = findViewById(R.id.mine_ticket_pay_type_txt);
        TextView ticketOrderCreateTimeTxt = findViewById(R.id.mine_ticket_order_create_time_txt);
        TextView ticketOrderPayTimeTxt = findViewById(R.id.mine_ticket_order_pay_time_txt);

        LinearLayout exchangeInfoContainer = findViewById(R.id.mine_ticket_exchange_info_container);
        TextView ticketExchangeNoTxt = findViewById(R.id.mine_ticket_exchange_no_txt);
        TextView ticketExchangePhoneTxt = findViewById(R.id.mine_ticket_exchange_phone_txt);
        TextView ticketExchangeTimeTxt = findViewById(R.id.mine_ticket_exchange_time_txt);

        Intent intent = getIntent();

        QueryOrderListBean.DataBean.OrdersBean ordersBean = intent.getParcelableExtra("ordersBean");
        // Without an order, all views keep their layout defaults, including the visibility of both
        // containers.
        if(ordersBean == null){
            return;
        }

        productNameTxt.setText(ordersBean.getProductName());
        // For example, a price of 88 is shown as HK$ 88.
        productPriceTxt.setText(String.format("HK$ %s", ordersBean.getPrice()));

        ticketInfoTxt.setText(ordersBean.getExplain1());

        int platform = ordersBean.getPayPlatform();
        // Platform 7 switches to the exchange section, which shows the order number, the account
        // and the pay time, but no payment type or creation time.
        if(platform == 7){
            orderInfoContainer.setVisibility(View.GONE);
            exchangeInfoContainer.setVisibility(View.VISIBLE);

            ticketExchangeNoTxt.setText(ordersBean.getOrderNo());
            ticketExchangePhoneTxt.setText(PreferencesUtil.getString("accountId"));
            ticketExchangeTimeTxt.setText(DataUtils.parseFormatTime(ordersBean.getPayTime()));
        }else{
            orderInfoContainer.setVisibility(View.VISIBLE);
            exchangeInfoContainer.setVisibility(View.GONE);

            ticketOrderNoTxt.setText(ordersBean.getOrderNo());
            ticketOrderPhoneTxt.setText(PreferencesUtil.getString("accountId"));


            // Only platforms 1, 3, 8 and 4 map to a payment-type string. Any other value leaves
            // the text view as the layout set it.
            if(platform == 1){
                ticketPayTypeTxt.setText(getResources().getString(R.string.pay_type_ali_str));
            } else if(platform == 3){
                ticketPayTypeTxt.setText(getResources().getString(R.string.pay_type_wx_str));
            }else if(platform == 8){
                ticketPayTypeTxt.setText(getResources().getString(R.string.pay_type_paypal_str));
            }else if(platform == 4){
                ticketPayTypeTxt.setText(getResources().getString(R.string.pay_type_apple_str));
            }

            ticketOrderCreateTimeTxt.setText(DataUtils.parseFormatTime(ordersBean.getCreateTime()));
            ticketOrderPayTimeTxt.setText(DataUtils.parseFormatTime(ordersBean.getPayTime()));
        }
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {

    }
}
