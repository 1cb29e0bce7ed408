// Stand-in for Umeng Share (com.umeng.socialize, not served): no platform SDK here, so sign-in and sharing end in failure.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    FACEBOOK("com.facebook.katana"),
    INSTAGRAM("com.instagram.android"),
    WHATSAPP("com.whatsapp");

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
