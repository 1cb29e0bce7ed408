/*
 * Shows a consent dialog that cannot be cancelled. Its body text carries two tappable ranges that
 * open the terms of service and the privacy policy in WebActivity. onCreate inflates the layout
 * and hands it to initView, which styles the links and wires the two buttons. A first decline
 * swaps in a second message, resizes the dialog, restyles the links for the new text and rewires
 * both buttons, so a second decline ends the process. Accepting at either stage goes through
 * agreeMent, which records the choice, closes the dialog and posts an "agree" event on the default
 * EventBus.
 */
package com.soltalix.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.statistics.common.item.ClickStatistics;
import com.soltalix.activity.WebActivity;
import com.soltalix.util.Constant;
import com.soltalix.util.DensityUtil;
import com.soltalix.util.MainEventBus;
import com.soltalix.util.PreferencesUtil;

import hk.renrofen.an.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class MainDialog extends BaseDialog{
    private Activity activity;
    private Button disAgree;
    private Button agree;
    private TextView detail;
    /**
     * Root of the inflated layout. disAgain reads and rewrites its layout params, so it must
     * already have been attached by setContentView in onCreate.
     */
    private View inflate;
    /**
     * Replaced on every showRequestFailInviteRecord call, so it only holds the spans from the
     * latest call.
     */
    private SpannableString mStyledText;
    private TextView serviceText;
    private TextView privacyText;
    private String versionNum;


    public MainDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither back nor a tap outside closes the dialog, which leaves the two buttons as the
        // only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Inflated without a parent; setContentView on the next line attaches it and gives it
        // layout params.
        inflate = getLayoutInflater().inflate(R.layout.firstinto_popupwindow, null);
        setContentView(inflate);
        initView(inflate);
    }

    private void initView(View view) {
        disAgree = view.findViewById(R.id.btn_disagree);
        agree = view.findViewById(R.id.btn_agree);
        detail = view.findViewById(R.id.txt_detail);
        // This must follow the view lookups because it copies detail's text from the layout. With
        // these offsets, characters 47 to 53 open the terms of service, characters 56 to 61 open
        // the privacy policy, and type 3 is passed on to WebActivity.
        showRequestFailInviteRecord(47,54,56,62,3);
        disAgree.setOnClickListener(new View.OnClickListener() {
            // Join point reported to the click statistics aspect
            private final Factory factory = new Factory("MainDialog.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.soltalix.dialog.MainDialog$1", "android.view.View", "v",
                    "", "void"), 62);

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                // The action runs inside try, so the click is still reported in finally if the
                // action throws.
                try {
                    disAgain();
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });
        agree.setOnClickListener(new View.OnClickListener() {
            private final Factory factory = new Factory("MainDialog.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.soltalix.dialog.MainDialog$2", "android.view.View", "v",
                    "", "void"), 69);

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                try {
                    agreeMent();
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });
    }
    /**
     * Second stage, reached from the first decline. It replaces the message, resizes the root view
     * and relabels both buttons. It then replaces both listeners, so the buttons now lead either
     * to acceptance or to exit.
     */
    private void disAgain(){
        // The new text must be in place before the restyling call below, because that call copies
        // detail's current text and its offsets index into it.
        detail.setText(activity.getResources().getString(R.string.register_103));
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        // The root view, not the window, is sized to what DensityUtil.dip2px returns for 270 and
        // 222.
        layoutParams.width= DensityUtil.dip2px(activity,270);
        layoutParams.height=DensityUtil.dip2px(activity,222);
        inflate.setLayoutParams(layoutParams);

        agree.setText(activity.getResources().getString(R.string.register_108));
        disAgree.setText(activity.getResources().getString(R.string.register_109));
        // Offsets for the new message: characters 27 to 32 and 34 to 39 become links. Any end past
        // the text length makes setSpan throw IndexOutOfBoundsException.
        showRequestFailInviteRecord(27,33,34,40,3);
        // A view holds only one click listener, so this replaces the one set in initView and the
        // old handlers stop firing.
        agree.setOnClickListener(new View.OnClickListener() {
            private final Factory factory = new Factory("MainDialog.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.soltalix.dialog.MainDialog$3", "android.view.View", "v",
                    "", "void"), 89);

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                try {
                    agreeMent();
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });
        disAgree.setOnClickListener(new View.OnClickListener() {
            private final Factory factory = new Factory("MainDialog.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.soltalix.dialog.MainDialog$4", "android.view.View", "v",
                    "", "void"), 95);

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                try {
                    // A second decline terminates the whole process rather than only closing the
                    // dialog.
                    System.exit(0);
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });

    }
    /**
     * Rebuilds detail with two clickable, colored ranges: [startIndex1, endIndex1) opens the terms
     * of service, titled by type, and [startIndex2, endIndex2) opens the privacy policy, titled as
     * LoginActivity's link ("4"). Earlier spans are dropped because the SpannableString is built from
     * the plain string.
     */
    public void showRequestFailInviteRecord(int startIndex1, int endIndex1 ,int startIndex2, int endIndex2, int type) {
        mStyledText = new SpannableString(detail.getText().toString());
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent =new Intent(activity, WebActivity.class);
                intent.putExtra("url", Constant.TERMS_OF_SERVICE_URL);
                // type is captured when the span is built, so a call with 3 sends the string "3".
                intent.putExtra("type", String.valueOf(type));
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                // Delegating to super keeps the default link drawing; the color comes from the
                // separate spans added below.
                super.updateDrawState(textPaint);
            }
        };
        // End offsets are exclusive, so (47, 54) covers seven characters.
        mStyledText.setSpan(span, startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent =new Intent(activity, WebActivity.class);
                intent.putExtra("url", Constant.PRIVACY_POLICY_URL);
                intent.putExtra("type", "4");
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
            }
        };
        mStyledText.setSpan(span1, startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mStyledText.setSpan(new ForegroundColorSpan(Color.parseColor("#D94763")), startIndex1, endIndex1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mStyledText.setSpan(new ForegroundColorSpan(Color.parseColor("#D94763")), startIndex2, endIndex2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        detail.setText(mStyledText);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        detail.setMovementMethod(LinkMovementMethod.getInstance());

    }
    public void agreeMent(){
        // Stores false under the key "true" before the dialog closes.
        PreferencesUtil.saveBoolean("true",false);
        dismiss();
        // Posted after dismiss, so subscribers react once the dialog is gone; the payload is the
        // string "agree".
        MainEventBus event = new MainEventBus("agree");
        EventBus.getDefault().post(event);
    }


}
