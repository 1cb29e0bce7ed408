/*
 * A base dialog with the dialog_operate style that cannot be cancelled by the back key or by
 * touching outside. It implements RequestListener with empty callbacks, so subclasses override
 * only the request events they need. Its own onClick only records the click with ClickStatistics.
 */
package com.soltalix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.statistics.common.item.ClickStatistics;
import com.soltalix.http.RequestListener;

import hk.renrofen.an.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class BaseDialog extends Dialog implements RequestListener, View.OnClickListener {
    /** Static join point of onClick, used for click statistics. */
    private static final JoinPoint.StaticPart CLICK_PART;

    static {
        Factory factory = new Factory("BaseDialog.java", BaseDialog.class);
        // Built once per class and reused by every onClick call to make that call's join point.
        CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.soltalix.dialog.BaseDialog", "android.view.View", "v", "", "void"),
                20);
    }

    public BaseDialog(Context context) {
        super(context, R.style.dialog_operate);
        // Subclasses run after this constructor and may turn both cancel settings back on.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(CLICK_PART, this, this, v);
        ClickStatistics.aspectOf().click(joinPoint);
    }

    /**
     * The request callbacks below do nothing here.
     */
    @Override
    public void requestStart(String action) {

    }

    @Override
    public void requestFinish(String action) {

    }

    @Override
    public void requestSuccess(String action, JSONObject jsonData) {

    }

    @Override
    public void requestXmlSuccess(String action, String jsonData) {

    }

    @Override
    public void requestError(String action, int retCode, String errorCode, String errorMsg) {

    }
}
