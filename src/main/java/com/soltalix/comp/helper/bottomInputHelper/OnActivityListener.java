package com.soltalix.comp.helper.bottomInputHelper;

import android.content.Intent;

/**
 * Activity results and permission answers that the activity hands on to a helper.
 */
public interface OnActivityListener {

    void activityResult(int requestCode, int resultCode, Intent data);

    void requestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
