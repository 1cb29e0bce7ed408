// Stand-in for LitePal: LitePalApplication (keeps the application context that LitePal's database opens with).
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }
}
