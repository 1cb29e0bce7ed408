package com.soltalix.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of the log-in flow, closed together once it ends.
 */
public class ActivityUtils {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
