package com.soltalix.bean;

import com.soltalix.bean.hover.HoverLiveDataBean;

/**
 * A live play URL. The same JSON object as the hover live data's LivePlayurlsBean.
 */
public class LivePlayurlsBean extends HoverLiveDataBean.DataBean.DetailBean.LivePlayurlsBean {
}
