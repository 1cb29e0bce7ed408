/*
 * Static helpers that turn a content item's layout string into an Intent for the matching screen
 * and start it from the calling Activity. The routing methods share one pattern: compare the
 * layout with `TextUtils.equals` against a fixed set of strings, build an Intent only on a match,
 * attach the item's data as extras, and do nothing when no string matches. The rest of the class
 * compares dotted version strings and uses that comparison to send the user to the store listing.
 * It also turns server error codes into toast messages or a forced logout, and checks phone
 * numbers against a pattern chosen by dialing prefix.
 */
package com.soltalix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.soltalix.activity.CourseActivity;
import com.soltalix.activity.FilterActivity;
import com.soltalix.activity.HmvodMovieActivity;
import com.soltalix.activity.HmvodTvActivity;
import com.soltalix.activity.LoginActivity;
import com.soltalix.activity.VarietyVideoActivity;
import com.soltalix.activity.vr.PlayerActivity;
import com.soltalix.activity.vr.VrLiveVideoActivity;
import com.soltalix.bean.CollectionBean;
import com.soltalix.bean.ElementBean;
import com.soltalix.bean.HistoryBean;
import com.soltalix.comp.hover.HoverWindowHelper;
import com.soltalix.http.RequestListener;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;

import hk.renrofen.an.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Holds no state: every method is static and works only on its arguments, shared preferences and
 * the singletons it calls.
 */
public class CommonUtils {

    /**
     * Routes by layout and always puts all four extras, including null ones, because there is no
     * empty check. For example, layout "NT_App_Page_Detail_Live" opens VrLiveVideoActivity and
     * "NT_App_Page_VR_Detail" opens PlayerActivity. Every other matched layout opens
     * VarietyVideoActivity.
     */
    public static void toDetailPage(Activity activity, String url, String layout, String vedioType, String postId) {
        Intent intent = null;
        // `TextUtils.equals` is null-safe, so a null layout matches no branch and no screen opens.
        if (TextUtils.equals("NT_App_Page_VR_Detail", layout)) {
            intent = new Intent(activity, PlayerActivity.class);
        } else if (TextUtils.equals("NT_App_Page_Detail_Movie", layout) || TextUtils.equals("Page_Detail_Movie_Picture", layout)) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("NT_App_Page_Detail_Variety", layout) || TextUtils.equals("Page_Detail_Variety_Picture", layout)) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("NT_App_Page_Detail_Series", layout) || TextUtils.equals("Page_Detail_Series_Picture", layout)) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("Page_Detail_News", layout) || TextUtils.equals("Page_Detail_News_Picture", layout)) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("NT_App_Page_Detail_Live", layout)) {
            intent = new Intent(activity, VrLiveVideoActivity.class);
        } else if (TextUtils.equals("UTV_App_Page_Detail_NBA", layout)) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("NT_App_Page_Detail_ShortVideo", layout)) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        }
        // Intent stays null when the layout is unknown; the method then returns silently without
        // starting anything.
        if (intent != null) {
            intent.putExtra("url", url);
            intent.putExtra("assetType", layout);
            intent.putExtra("vedioType", vedioType);
            intent.putExtra("post_id", postId);
            activity.startActivity(intent);
        }
    }

    /**
     * Routes like `toDetailPage` but also accepts "MOVIE VOUCHER" and "Page_Detail_HM" and adds a
     * "playNum" extra. This overload has no vedioType parameter, so the layout string is reused as
     * the "vedioType" extra.
     */
    public static void clickToDetailPage(Activity activity, String url, String layout, String postId, String playNum) {
        Log.e("LYYYYYY","url===>"+url);
        Log.e("LYYYYYY","layout===>"+layout);
        Log.e("LYYYYYY","post_id===>"+postId);
        // Exits before routing when url or layout is null or empty, so target screens never
        // receive an empty "url" extra from this overload.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(layout)) {
            Log.e("CommonUtils", "jsonUrl or layout is null, return");
            return;
        }
        Intent intent = null;
        if (TextUtils.equals("NT_App_Page_VR_Detail", layout)) {
            intent = new Intent(activity, PlayerActivity.class);
        } else if (TextUtils.equals("NT_App_Page_Detail_Movie", layout) || TextUtils.equals("Page_Detail_Movie_Picture", layout)) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("NT_App_Page_Detail_Variety", layout) || TextUtils.equals("Page_Detail_Variety_Picture", layout)) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("NT_App_Page_Detail_Series", layout) || TextUtils.equals("Page_Detail_Series_Picture", layout)) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("Page_Detail_News", layout) || TextUtils.equals("Page_Detail_News_Picture", layout)) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("NT_App_Page_Detail_Live", layout)) {
            intent = new Intent(activity, VrLiveVideoActivity.class);
        } else if (TextUtils.equals("UTV_App_Page_Detail_NBA", layout)) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("NT_App_Page_Detail_ShortVideo", layout)) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("MOVIE VOUCHER", layout)) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("Page_Detail_HM", layout)) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        }
        // The "url" and "assetType" extras are set for every matched layout, while the two
        // post-related extras depend on postId below.
        if (intent != null) {
            intent.putExtra("url", url);
            intent.putExtra("assetType", layout);
            // "post_id" and "vedioType" are only attached when postId is non-empty. A receiver
            // reading them for an item without a post id gets no value for either key.
            if (!TextUtils.isEmpty(postId)) {
                intent.putExtra("post_id", postId);
                intent.putExtra("vedioType",layout);
            }
            intent.putExtra("playNum",playNum);
            activity.startActivity(intent);
        }
    }

    /**
     * Same routing table as the five-argument overload, but it skips the url/layout emptiness
     * check and takes vedioType from the caller instead of copying the layout. An empty layout
     * still opens nothing, because no branch matches it.
     */
    public static void clickToDetailPage(Activity activity, String url, String layout, String postId, String playNum,String vedioType) {
        Log.e("LYYYYYY","url===>"+url);
        Log.e("LYYYYYY","layout===>"+layout);
        Log.e("LYYYYYY","post_id===>"+postId);

        Intent intent = null;
        if (TextUtils.equals("NT_App_Page_VR_Detail", layout)) {
            intent = new Intent(activity, PlayerActivity.class);
        } else if (TextUtils.equals("NT_App_Page_Detail_Movie", layout) || TextUtils.equals("Page_Detail_Movie_Picture", layout)) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("NT_App_Page_Detail_Variety", layout) || TextUtils.equals("Page_Detail_Variety_Picture", layout)) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("NT_App_Page_Detail_Series", layout) || TextUtils.equals("Page_Detail_Series_Picture", layout)) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("Page_Detail_News", layout) || TextUtils.equals("Page_Detail_News_Picture", layout)) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("NT_App_Page_Detail_Live", layout)) {
            intent = new Intent(activity, VrLiveVideoActivity.class);
        } else if (TextUtils.equals("UTV_App_Page_Detail_NBA", layout)) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("NT_App_Page_Detail_ShortVideo", layout)) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("MOVIE VOUCHER", layout)) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("Page_Detail_HM", layout)) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        }
        if (intent != null) {
            intent.putExtra("url", url);
            intent.putExtra("assetType", layout);
            // As in the other overload, vedioType is only passed along together with a non-empty
            // postId; a vedioType given without a postId is dropped.
            if (!TextUtils.isEmpty(postId)) {
                intent.putExtra("post_id", postId);
                intent.putExtra("vedioType",vedioType);
            }
            intent.putExtra("playNum",playNum);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens HmvodMovieActivity for three layouts and hands it the whole HistoryBean under
     * "historyBean" instead of a url. The `putExtra` overload chosen means HistoryBean must be
     * Parcelable or Serializable.
     */
    public static void clickToMoviePage(Activity activity, String layout, HistoryBean historyBean) {
        Intent intent = null;
        if (TextUtils.equals("MOVIE VOUCHER", layout)) {
            intent = new Intent(activity, HmvodMovieActivity.class);
        } else if (TextUtils.equals("FREE TO WATCH", layout)) {
            intent = new Intent(activity, HmvodMovieActivity.class);
        } else if (TextUtils.equals("Page_Detail_HM", layout)) {
            intent = new Intent(activity, HmvodMovieActivity.class);
        }
        if (intent != null) {
            intent.putExtra("historyBean", historyBean);
            activity.startActivity(intent);
        }
    }

    /**
     * The TV counterpart of `clickToMoviePage`. The same three layouts open HmvodTvActivity, and
     * "UTV_App_Page_Detail_Variety" opens VarietyVideoActivity. Both receive the HistoryBean under
     * the same "historyBean" key.
     */
    public static void clickToTvPage(Activity activity, String layout, HistoryBean historyBean) {
        Intent intent = null;
        if (TextUtils.equals("MOVIE VOUCHER", layout)) {
            intent = new Intent(activity, HmvodTvActivity.class);
        } else if (TextUtils.equals("FREE TO WATCH", layout)) {
            intent = new Intent(activity, HmvodTvActivity.class);
        } else if (TextUtils.equals("Page_Detail_HM", layout)) {
            intent = new Intent(activity, HmvodTvActivity.class);
        }else if (TextUtils.equals("UTV_App_Page_Detail_Variety", layout)) {
                intent = new Intent(activity, VarietyVideoActivity.class);

        }
        if (intent != null) {
            intent.putExtra("historyBean", historyBean);
            activity.startActivity(intent);
        }
    }

    /**
     * Entry point for tapping an ElementBean. It handles a few special layouts before the common
     * detail-page routing: the hover button and the filter page return early, and web/ad layouts
     * go to CourseActivity. Only the common path attaches url, assetType and playNum.
     */
    public static void clickToDetailPage(Activity activity, ElementBean elementBean) {
        // A null bean, or one with an empty jsonUrl or layout, stops here; checking the bean first
        // keeps the getter calls from running on null.
        if (elementBean == null || TextUtils.isEmpty(elementBean.getJsonUrl()) || TextUtils.isEmpty(elementBean.getLayout())) {
            Log.e("CommonUtils", "jsonUrl or layout is null, return");
            return;
        }
        // Hover buttons are handed to HoverWindowHelper with just the jsonUrl and skip the Intent
        // path entirely.
        if (TextUtils.equals("NT_App_Hover_Button", elementBean.getLayout())) {
            HoverWindowHelper.getInstance().jumpDetail(activity, elementBean.getJsonUrl());
            return;
        }
        Intent intent = null;
        // A plain page link and the four ad detail layouts all open CourseActivity with the
        // element's title. They then fall through to the shared url/assetType/playNum extras at
        // the end.
        if (TextUtils.equals("NT_App_Page_Url", elementBean.getLayout())
                || TextUtils.equals("NT_App_Ad_Detail_Movie", elementBean.getLayout())
                || TextUtils.equals("NT_App_Ad_Detail_Series", elementBean.getLayout())
                || TextUtils.equals("NT_App_Ad_Detail_Column", elementBean.getLayout())
                || TextUtils.equals("NT_App_Ad_Detail_News", elementBean.getLayout())) {
            intent = new Intent(activity, CourseActivity.class);
            intent.putExtra("title", elementBean.getTitle());
        } else if (TextUtils.equals("UTV_App_Full_Live", elementBean.getLayout())) {
            intent = new Intent(activity, VrLiveVideoActivity.class);
            intent.putExtra("isFull", true);
        } else if (TextUtils.equals("NT_App_Page_Filter", elementBean.getLayout())) {
            Intent intent1 = new Intent(activity, FilterActivity.class);
            intent1.putExtra("categoryId", elementBean.getLinkObjId());
            intent1.putExtra("categoryName", elementBean.getTitle());
            activity.startActivity(intent1);
            return;
        } else if (TextUtils.equals("NT_App_Page_VR_Detail", elementBean.getLayout())) {
            intent = new Intent(activity, PlayerActivity.class);
        } else if (TextUtils.equals("NT_App_Page_Detail_Movie", elementBean.getLayout()) || TextUtils.equals("Page_Detail_Movie_Picture", elementBean.getLayout())) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("NT_App_Page_Detail_Variety", elementBean.getLayout()) || TextUtils.equals("Page_Detail_Variety_Picture", elementBean.getLayout())) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("NT_App_Page_Detail_Series", elementBean.getLayout()) || TextUtils.equals("Page_Detail_Series_Picture", elementBean.getLayout())) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("Page_Detail_News", elementBean.getLayout()) || TextUtils.equals("Page_Detail_News_Picture", elementBean.getLayout())) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("NT_App_Page_Detail_Live", elementBean.getLayout())) {
            intent = new Intent(activity, VrLiveVideoActivity.class);
        } else if (TextUtils.equals("UTV_App_Page_Detail_NBA", elementBean.getLayout())) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        } else if (TextUtils.equals("NT_App_Page_Detail_ShortVideo", elementBean.getLayout())) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        }
        if (intent != null) {
            intent.putExtra("url", elementBean.getJsonUrl());
            intent.putExtra("assetType", elementBean.getLayout());
            // A null playNum is replaced with "" so the receiver always finds a non-null string
            // under "playNum".
            intent.putExtra("playNum", elementBean.getPlayNum() == null ? "" : elementBean.getPlayNum());
            activity.startActivity(intent);
        }
    }

    /**
     * Opens HmvodMovieActivity only for "Page_Detail_HM" collections and passes the bean itself
     * under "collectionBean". The bean is dereferenced without a check, so a null collectionBean
     * throws NullPointerException.
     */
    public static void clickToCollectDetailPage(Activity activity, CollectionBean collectionBean) {
        Intent intent = null;
        if (TextUtils.equals("Page_Detail_HM", collectionBean.getLayout())) {
            intent = new Intent(activity, HmvodMovieActivity.class);
        }
        if (intent != null) {
            intent.putExtra("collectionBean", collectionBean);
            activity.startActivity(intent);
        }
    }
    /**
     * TV variant for collections: "Page_Detail_HM" opens HmvodTvActivity and
     * "UTV_App_Page_Detail_Variety" opens VarietyVideoActivity. Any other layout does nothing.
     */
    public static void clickToCollectTvDetailPage(Activity activity, CollectionBean collectionBean) {
        Intent intent = null;
        if (TextUtils.equals("Page_Detail_HM", collectionBean.getLayout())) {
            intent = new Intent(activity, HmvodTvActivity.class);
        }else if (TextUtils.equals("UTV_App_Page_Detail_Variety", collectionBean.getLayout())) {
            intent = new Intent(activity, VarietyVideoActivity.class);
        }

        if (intent != null) {
            intent.putExtra("collectionBean", collectionBean);
            activity.startActivity(intent);
        }
    }

    /**
     * Returns a negative value, zero or a positive value when version1 is lower than, equal to or
     * higher than version2. The result is a difference, not strictly -1/0/1. Null arguments throw
     * NullPointerException, and a non-numeric segment such as "1.a" makes parseInt throw
     * NumberFormatException.
     */
    public static int compareVersion(String version1, String version2) {
        // The limit of -1 keeps trailing empty segments, so "1.0." splits into ["1","0",""] with
        // length 3 instead of 2.
        String[] versionArray1 = version1.split("\\.", -1);//注意此处为正则匹配，不能用"."；
        String[] versionArray2 = version2.split("\\.", -1);
        //取最小长度值
        int minLength = Math.min(versionArray1.length, versionArray2.length);
        for (int idx = 0; idx < minLength; idx++) {
            //空段按0处理，其余按整数比较
            int part1 = "".equals(versionArray1[idx]) ? 0 : Integer.parseInt(versionArray1[idx]);
            int part2 = "".equals(versionArray2[idx]) ? 0 : Integer.parseInt(versionArray2[idx]);
            // Example: "1.2" vs "1.10" compares 1 with 1, then 2 with 10, returning -8. Segments
            // compare numerically, so "1.10" counts as newer than "1.2".
            if (part1 != part2) {
                // When all shared segments are equal, the length difference decides. "1.0" vs
                // "1.0.0" returns 2 - 3 = -1, so equal-looking versions with extra zero segments
                // still compare as unequal.
                return part1 - part2;
            }
        }
        //如果未分出大小，则再比较位数，有子版本的为大；
        return versionArray1.length - versionArray2.length;
    }

    /**
     * Fetches a version string through VersionChecker and compares it with the fixed value
     * "1.0.4". If the fetched version is higher, it opens this app's store page, preferring the
     * Play Store app and falling back to the web page. A null result or an interrupted or failed
     * check ends the method with no navigation.
     */
    public static void checkUpdateApp(Context context) {
        VersionChecker versionChecker = new VersionChecker();
        String version = null;
        try {
            // `get()` waits for the checker's result on the calling thread, so the method does not
            // return until the check completes or throws.
            version = versionChecker.execute().get();
            if (version == null) {
                return;
            }
            // compareVersion("1.0.4", version) < 0 means the fetched version is higher. For
            // example, "1.0.5" gives 4 - 5 = -1 and triggers the store jump, while "1.0.4" gives 0
            // and does not.
            if (compareVersion("1.0.4", version) < 0) {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                marketIntent.setPackage("com.android.vending");
                // `resolveActivity` returns null when no installed component can handle the market
                // URI with the package restriction set to "com.android.vending". That null result
                // is how the method chooses the fallback.
                if (marketIntent.resolveActivity(context.getPackageManager()) != null) {
                    // play store app is installed
                    context.startActivity(marketIntent);
                } else {
                    // need to go with a web browser
                    marketIntent.setPackage(null);
                    // Clearing the package first lets any app that handles https URLs, such as a
                    // browser, open the store listing.
                    marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    context.startActivity(marketIntent);
                }
            }
        } catch (InterruptedException e) {
            // Interruption and execution failures are only printed, so the caller gets no signal
            // that the check did not run.
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a server error code to user feedback. Some codes are deliberately silent, most show one
     * string resource as a short toast, and 1004 forces a logout. Codes not listed anywhere fall
     * through every branch and produce nothing beyond the log line.
     */
    public static void requestError(String API, int code, Activity activity, RequestListener requestListener) {
        Log.e("CommonUtils", "requestError:::tag--->>>" + API + ":::code--->>>" + code);
        // These codes, like 2005 and 3001 further down, are intentionally handled with an empty
        // branch, so they are logged but never toasted.
        if (code == 400 || code == 1101 || code == 2001 || code == 2002 || code == 2003 || code == 2004 || code == 5003 || code == 9998 || code == 9999) {   //不提示
        } else if (code == 1001) {
            ToastUtils.showShort(activity.getResources().getString(R.string.error_2));
        } else if (code == 1002) {
            ToastUtils.showShort(activity.getResources().getString(R.string.error_3));
        } else if (code == 1003) {
            ToastUtils.showShort(activity.getResources().getString(R.string.error_4));
        } else if (code == 1004) {    //退出登录并跳转登录页
            // The logout request is built from the stored account values before they are erased
            // below. Reordering these steps would send empty credentials with the request. Its
            // result goes to the caller's requestListener.
            Map<String, String> params = new HashMap<>();
            params.put("accountId", PreferencesUtil.getString("accountId"));
            params.put("userId", PreferencesUtil.getString("userId"));
            params.put("userToken", PreferencesUtil.getString("userToken"));
            params.put("mac", SystemUtil.getLocalMacAddressFromIp());
            params.put("netType", "3");
            RequestManager.postBMS(new StringReqEntity("user/tvlogin/logout", params), requestListener);

            // Stored identity and tokens are overwritten with empty strings and the video cache is
            // cleared, so later requests carry no user values.
            PreferencesUtil.saveString("accountId", "");
            PreferencesUtil.saveString("userId", "");
            PreferencesUtil.saveString("userToken", "");
            PreferencesUtil.saveString("cm_token", "");
            PreferencesUtil.saveBoolean("login_status", true);

            VideoCacheUtil.clearCache();

            // Finishes the current screen before opening LoginActivity with type "4", so Back from
            // the login page does not return to the screen that got the error.
            activity.finish();
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("type", "4");
            activity.startActivity(intent);

            ToastUtils.showShort(activity.getResources().getString(R.string.error_5));
        } else if (code == 1005) {
            ToastUtils.showShort(activity.getResources().getString(R.string.error_6));
        } else if (code == 1006) {
            ToastUtils.showShort(activity.getResources().getString(R.string.error_7));
        } else if (code == 1007) {
            ToastUtils.showShort(activity.getResources().getString(R.string.error_8));
        } else if (code == 1008) {
            ToastUtils.showShort(activity.getResources().getString(R.string.error_9));
        } else if (code == 1009) {
            ToastUtils.showShort(activity.getResources().getString(R.string.error_10));
        } else if (code == 2005 || code == 3001) {    //不提示
        } else if (code == 3002) {
            ToastUtils.showShort(activity.getResources().getString(R.string.error_18));
        } else if (code == 3003) {
            ToastUtils.showShort(activity.getResources().getString(R.string.error_19));
        } else if (code == 3004) {
            ToastUtils.showShort(activity.getResources().getString(R.string.error_20));
        } else if (code == 3005) {
            ToastUtils.showShort(activity.getResources().getString(R.string.error_21));
        } else if (code == 4001) {
            ToastUtils.showShort(activity.getResources().getString(R.string.error_22));
        } else if (code == 4002) {
            ToastUtils.showShort(activity.getResources().getString(R.string.error_23));
        } else if (code == 4003) {
            ToastUtils.showShort(activity.getResources().getString(R.string.error_24));
        } else if (code == 4007) {
            ToastUtils.showShort(activity.getResources().getString(R.string.error_40));
        } else if (code == 4004 || code == 4005 || code == 5001 || code == 5002
                || code == 5004 || code == 5005 || code == 6001 || code == 6002
                || code == 6005) {
            // Nine different codes share this single generic message.
            ToastUtils.showShort(activity.getResources().getString(R.string.error_25));
        } else if (code == 5006) {
            ToastUtils.showShort(activity.getResources().getString(R.string.error_32));
        }
    }

    /**
     * Returns false for any prefix other than "+86" or "+852". For the two supported prefixes,
     * phone must be non-null, since `matches` is called on it directly.
     */
    public static boolean checkPhone(String preCode, String phone) {
        if (TextUtils.equals("+86", preCode)) {
            // Accepts 11-digit numbers: either a 1 followed by one of the listed two-digit
            // prefixes and 8 more digits, or 1705 followed by 7 digits. For example, "13912345678"
            // matches, while "13312345678" does not because 33 is not in the list.
            String string = "(^1(3[4-9]|4[7]|5[0-27-9]|7[8]|8[2-478])\\d{8}$)|(^1705\\d{7}$)";
            return phone.matches(string);
        } else if (TextUtils.equals("+852", preCode)) {
            // Accepts exactly 8 digits whose first digit is 4 to 9. For example, "91234567"
            // matches, while "21234567" or a 9-digit number does not.
            String string = "(^[4-9])\\d{7}$";
            return phone.matches(string);
        } else {
            // An empty or null prefix also lands here.
            return false;
        }
    }
}
