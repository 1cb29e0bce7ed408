// Stand-in for Umeng Share (com.umeng.socialize, not served): no platform SDK here, so sign-in and sharing end in failure.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

// WeChat would deliver its answer here; with no share session open there is nothing to hand it to.
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
