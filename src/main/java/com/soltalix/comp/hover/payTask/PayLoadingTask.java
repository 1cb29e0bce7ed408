/*
 * Shows the pay loading dialog in the given success or loading state, stores the dialog in the
 * shared callback under KEY_PAY_LOADING so a later step can reach it, and advances the chain at
 * once without waiting.
 */
package com.soltalix.comp.hover.payTask;

import androidx.appcompat.app.AppCompatActivity;

import com.soltalix.comp.hover.HoverPayLoadingDialogFragment;
import com.lanmerel.tv.framework.executor.Task;

public class PayLoadingTask implements Task {

    public static final String KEY_PAY_LOADING = "key_pay_loading";

    private AppCompatActivity activity;
    /**
     * Created on the first execute and reused if this task runs again.
     */
    private HoverPayLoadingDialogFragment payLoadingDialogFragment;
    private boolean isPaySuccess;

    public PayLoadingTask(AppCompatActivity activity, boolean isPaySuccess) {
        this.activity = activity;
        this.isPaySuccess = isPaySuccess;
    }

    @Override
    public void execute(int position, Chain chain, Chain.Callback callback) {
        if (payLoadingDialogFragment == null) {
            payLoadingDialogFragment = new HoverPayLoadingDialogFragment();
        }

        payLoadingDialogFragment.setPayStatus(isPaySuccess);
        // Allowing state loss lets the dialog show even after the activity has saved its state,
        // where plain show would throw.
        payLoadingDialogFragment.showAllowingStateLoss(activity.getSupportFragmentManager(), "payLoading");

        callback.put(KEY_PAY_LOADING, payLoadingDialogFragment);
        chain.proceed(callback);
    }
}
