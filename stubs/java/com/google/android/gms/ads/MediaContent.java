// Stand-in for Google Mobile Ads (play-services-ads; the served 19.0.1 lacks LoadAdError): no ad server, so no request ever fills.
package com.google.android.gms.ads;

public interface MediaContent {
    float getAspectRatio();
}
