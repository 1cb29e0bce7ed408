package com.soltalix.activity;

import com.umeng.analytics.MobclickAgent;

/**
 * A screen whose visits are counted as pages by the statistics.
 */
public abstract class BaseStatisticsActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        super.onPause();
    }
}
