package com.lanmerel.tv.imageload;

import android.graphics.Bitmap;

/**
 * An image loading engine (ImageLoader.Type names them) and its settings.
 */
public interface IImageFetcher {

    class InitConfig {
        Bitmap.Config bmpConfig = Bitmap.Config.ARGB_8888;
        int timeOutSecs = 30;

        public void setBmpConfig(Bitmap.Config bmpConfig) {
            this.bmpConfig = bmpConfig;
        }

        public void setTimeOutSecs(int timeOutSecs) {
            this.timeOutSecs = timeOutSecs;
        }
    }
}
