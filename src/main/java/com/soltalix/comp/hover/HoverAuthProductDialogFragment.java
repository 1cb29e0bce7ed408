/*
 * Bottom-anchored dialog that shows one product's name and price and offers three actions: close,
 * open a web page in CourseActivity, or go to BuyTicketActivity with the product. The product
 * arrives only through setData, which must run before the view is created for the name and price
 * to be filled. It is kept in a plain field, so an instance the system re-creates holds null and
 * shows the layout's own text. Window size, position and animation are applied in onStart, once
 * the dialog window exists.
 */
package com.soltalix.comp.hover;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalix.activity.CourseActivity;
import com.soltalix.activity.hover.BuyTicketActivity;
import com.soltalix.bean.HmvodProductBean;
import com.soltalix.util.Constant;

import hk.renrofen.an.R;

public class HoverAuthProductDialogFragment extends MyDialogFragment implements View.OnClickListener {
    private HmvodProductBean.DataBean.ProductsBean mProductsBean;

    /**
     * Intent extra key under which the buy action passes the product to BuyTicketActivity.
     */
    public static final String KEY_AUTH_PRODUCT_DATA = "key_auth_product_data";

    public void setData(HmvodProductBean.DataBean.ProductsBean productsBean) {
        this.mProductsBean = productsBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame from the dialog theme; the look comes from the order_dialog style.
        setStyle(STYLE_NO_FRAME, R.style.order_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_hover_auth_product_dialog, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView closeBtn = view.findViewById(R.id.product_dialog_close_btn);
        closeBtn.setOnClickListener(this);
        TextView exchangeBtn = view.findViewById(R.id.product_dialog_exchange_btn);
        exchangeBtn.setOnClickListener(this);
        TextView buyBtn = view.findViewById(R.id.product_dialog_buy_btn);
        buyBtn.setOnClickListener(this);

        TextView nameTxt = view.findViewById(R.id.product_dialog_name_txt);
        TextView priceTxt = view.findViewById(R.id.product_dialog_price_txt);
        if (mProductsBean != null) {
            nameTxt.setText(mProductsBean.getProductName());
            // The price follows a fixed prefix, so a price of 88 shows as HK$ 88.
            priceTxt.setText(String.format("HK$ %s", mProductsBean.getPrice()));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // A transparent window background leaves only the inflated layout visible. The dialog is
        // pinned to the bottom, spans the full width, takes its content's height, and enters and
        // leaves with the downInOutAnimation style.
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.windowAnimations = R.style.downInOutAnimation;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_dialog_close_btn:
                //关闭
                dismiss();
                break;
            case R.id.product_dialog_exchange_btn:
                //兑换券
                Intent exchangeCouponIntent = new Intent(getContext(), CourseActivity.class);
                exchangeCouponIntent.putExtra("title", getContext().getResources().getString(R.string.fill_in_the_drawing_information_str));
                exchangeCouponIntent.putExtra("url", Constant.HOVER_LIVE_H5_FORM_URL);
                getContext().startActivity(exchangeCouponIntent);
                dismiss();
                break;
            case R.id.product_dialog_buy_btn:
                //购买券
                Intent buyIntent = new Intent(getContext(), BuyTicketActivity.class);
                // Passes the product as given to setData; it is null if setData never ran.
                buyIntent.putExtra(KEY_AUTH_PRODUCT_DATA, mProductsBean);
                getContext().startActivity(buyIntent);
                dismiss();
                break;
        }
    }
}
