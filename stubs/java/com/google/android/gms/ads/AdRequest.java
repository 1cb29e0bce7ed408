// Stand-in for Google Mobile Ads (play-services-ads; the served 19.0.1 lacks LoadAdError): no ad server, so no request ever fills.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
