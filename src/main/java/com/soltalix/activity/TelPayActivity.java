package com.soltalix.activity;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import com.soltalix.util.ToastUtils;

import hk.renrofen.an.R;

/**
 * Pays an order (extras transactionId, customerId, planId) on the China Mobile Hong Kong phone
 * bill. That needs the carrier's SIM card; without one the reason is shown and the order stays
 * unpaid.
 */
public class TelPayActivity extends BaseActivity {
    /** China Mobile Hong Kong: MCC 454, MNC 12 and 13. */
    private static final String[] CARRIER = {"45412", "45413"};

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_tel_pay);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.button).setOnClickListener(this);
    }

    @Override
    protected void initDates() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button && !onCarrier()) {
            ToastUtils.showShort(getString(R.string.tel_pay_unavailable));
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private boolean onCarrier() {
        TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? null : telephony.getSimOperator();
        for (String carrier : CARRIER) {
            if (carrier.equals(operator)) {
                return true;
            }
        }
        return false;
    }
}
