/*
 * Puts Umeng's WeChat callback activity in this app's wxapi package unchanged.
 */
package hk.renrofen.an.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
