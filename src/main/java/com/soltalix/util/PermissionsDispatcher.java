/*
 * The entry method checks the permission state. The activity must forward its
 * onRequestPermissionsResult here so that a request made under REQUEST_SHOTIMAGE completes. A
 * rationale answer returns through ShotImagePermissionRequest: proceed asks the system and cancel
 * shows the denial.
 */
package com.soltalix.util;

import android.Manifest;
import android.os.Build;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.soltalix.activity.VarietyVideoActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * What the PermissionsDispatcher processor generates for VarietyVideoActivity: the screenshot is
 * saved only with storage permission (needed up to Android 9; later the app's own folder is used); otherwise the rationale is shown or permission requested,
 * and the answer ends in shotImage or showDeniedForCamera.
 */
public final class PermissionsDispatcher {

    /**
     * This request code ties the system's answer back to the screenshot, and results carrying any
     * other code are ignored.
     */
    private static final int REQUEST_SHOTIMAGE = 0;
    private static final int MAX_SDK_SHOTIMAGE = 28;
    private static final String[] PERMISSION_SHOTIMAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionsDispatcher() {
    }

    public static void shotImageWithPermissionCheck(VarietyVideoActivity target, ImageView view) {
        // On API 29 and later, shotImage runs at once without any permission check.
        if (Build.VERSION.SDK_INT > MAX_SDK_SHOTIMAGE || PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOTIMAGE)) {
            target.shotImage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOTIMAGE)) {
            target.showRationaleForCamera(new ShotImagePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOTIMAGE, REQUEST_SHOTIMAGE);
        }
    }

    public static void onRequestPermissionsResult(VarietyVideoActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_SHOTIMAGE) return;
        // verifyPermissions requires every entry to be granted, and an empty grantResults counts
        // as denied.
        if (PermissionUtils.verifyPermissions(grantResults)) {
            target.shotImage();
        } else {
            target.showDeniedForCamera();
        }
    }

    private static final class ShotImagePermissionRequest implements PermissionRequest {
        /**
         * The activity is held weakly so that a rationale dialog outliving it does not keep it
         * alive. Once the activity has been collected, proceed and cancel do nothing.
         */
        private final WeakReference<VarietyVideoActivity> weakTarget;

        private ShotImagePermissionRequest(VarietyVideoActivity target) {
            weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            VarietyVideoActivity target = weakTarget.get();
            if (target != null) ActivityCompat.requestPermissions(target, PERMISSION_SHOTIMAGE, REQUEST_SHOTIMAGE);
        }

        @Override
        public void cancel() {
            VarietyVideoActivity target = weakTarget.get();
            if (target != null) target.showDeniedForCamera();
        }
    }
}
