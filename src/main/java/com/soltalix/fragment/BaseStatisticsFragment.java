package com.soltalix.fragment;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * A tab page counted by the statistics while it is the selected page: its name, page type, the
 * page it sits in and the catalogue id it shows.
 */
public abstract class BaseStatisticsFragment extends BaseFragment {
    /** Guard of the pull-to-refresh loader: the refresh waits on lock until the answer is in. */
    protected volatile boolean isRefreshing = false;
    protected final Object lock = new Object();

    private String fragmentName = "";
    private String pageType = "";
    private String parentPageName = "";
    private String linkObjectId = "";

    /** Every answer (or error) ends in requestFinish: it releases a waiting refresh. */
    @Override
    public void requestFinish(String action) {
        if (isRefreshing) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected == getSelected()) return;
        super.setSelected(selected);
        if (selected) {
            MobclickAgent.onPageStart(fragmentName);
            if (getContext() != null) {
                Map<String, String> page = new HashMap<>();
                page.put("page_type", pageType);
                page.put("parent_page", parentPageName);
                page.put("link_id", linkObjectId);
                MobclickAgent.onEvent(getContext(), "page_view", page);
            }
        } else {
            MobclickAgent.onPageEnd(fragmentName);
        }
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setParentPageName(String parentPageName) {
        this.parentPageName = parentPageName;
    }

    public void setLinkObjectId(String linkObjectId) {
        this.linkObjectId = linkObjectId;
    }
}
