/*
 * A purchase dialog shown over an HmvodParentActivity, built entirely in its constructor from the
 * dialog_buy layout. initData fills in the price and product name from a ProductBean. The buy
 * button asks the activity to create an order, dismisses the dialog and plays the order URL. The
 * close image only dismisses, and the ckxy text opens XyActivity titled with its own text. Each
 * click listener reports to ClickStatistics in a finally block after its action.
 */
package com.soltalix.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.statistics.common.item.ClickStatistics;
import com.soltalix.activity.HmvodParentActivity;
import com.soltalix.activity.XyActivity;
import com.soltalix.bean.ProductBean;

import hk.renrofen.an.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 购票dialog
 */
public class BuyTicketDialog extends BaseDialog {

    private View contentView;
    private TextView buyView;
    private HmvodParentActivity movieActivity;
    private TextView priceView, textView1, textView2, productNameView;
    private ImageView closeImg;
    private TextView ckxy;

    /**
     * Builds the static join point describing a listener's onClick, used for click statistics.
     */
    private static JoinPoint.StaticPart makeClickPart(Class<?> listenerClass, String listenerName, int line) {
        Factory factory = new Factory("BuyTicketDialog.java", listenerClass);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", listenerName, "android.view.View", "v", "", "void"), line);
    }

    public BuyTicketDialog(HmvodParentActivity activity) {
        super(activity);
        // These override BaseDialog's non-cancellable defaults, so this dialog closes on the back
        // key and on outside touches.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        movieActivity = activity;
        // Inflated with a null parent, so the layout's root layout parameters are not applied;
        // setContentView at the end attaches it to the dialog.
        contentView = getLayoutInflater().inflate(R.layout.dialog_buy, null);
        priceView = (TextView) contentView.findViewById(R.id.priceView);
        textView1 = (TextView) contentView.findViewById(R.id.textView1);
        textView2 = (TextView) contentView.findViewById(R.id.textView2);
        productNameView = (TextView) contentView.findViewById(R.id.productNameView);
        buyView = (TextView) contentView.findViewById(R.id.buyView);
        buyView .setOnClickListener(new View.OnClickListener() {
            private final JoinPoint.StaticPart clickPart =
                    makeClickPart(getClass(), "com.soltalix.dialog.BuyTicketDialog$1", 41);

            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
                try {
                    // The order URL is read from activity.hmvodOrderItemBean only after
                    // orderCreate returns and the dialog is dismissed.
                    activity.orderCreate();
                    dismiss();
                    activity.playVideo(activity.hmvodOrderItemBean.getOrderURL());
                } finally {
                    ClickStatistics.aspectOf().click(joinPoint);
                }
            }
        });
        closeImg = (ImageView) contentView.findViewById(R.id.closeImg);
        closeImg.setOnClickListener(new View.OnClickListener() {
            private final JoinPoint.StaticPart clickPart =
                    makeClickPart(getClass(), "com.soltalix.dialog.BuyTicketDialog$2", 50);

            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
                try {
                    dismiss();
                } finally {
                    ClickStatistics.aspectOf().click(joinPoint);
                }
            }
        });
        ckxy = (TextView) contentView.findViewById(R.id.ckxy);
        ckxy.setOnClickListener(new View.OnClickListener() {
            private final JoinPoint.StaticPart clickPart =
                    makeClickPart(getClass(), "com.soltalix.dialog.BuyTicketDialog$3", 57);

            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
                try {
                    // The agreement screen is started from the host activity, and its "title"
                    // extra repeats the label the user tapped.
                    Intent intent = new Intent(movieActivity, XyActivity.class);
                    intent.putExtra("title", ckxy.getText().toString());
                    movieActivity.startActivity(intent);
                } finally {
                    ClickStatistics.aspectOf().click(joinPoint);
                }
            }
        });
        setContentView(contentView);
    }

    /**
     * Must be called after construction, since the text views are found in the constructor; a null
     * bean throws here.
     */
    public void initData(ProductBean productBean) {
        priceView.setText(productBean.getPrice());
        productNameView.setText(productBean.getProductName());
    }
}
