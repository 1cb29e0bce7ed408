/*
 * Shows the no-data layout with a back control. Tapping back finishes the activity and returns to
 * the previous screen.
 */
package com.soltalix.activity;

import android.view.View;
import android.widget.FrameLayout;

import hk.renrofen.an.R;

public class NodataActivity extends BaseActivity {

    private FrameLayout back;

    @Override
    protected void initLayout() {
        setContentView(R.layout.view_no_data);
    }

    @Override
    protected void initView() {
        // The back view is cast to FrameLayout, so the layout's back element must be a
        // FrameLayout.
        back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initDates() {

    }

    @Override
    protected void initAdapter() {

    }


}
