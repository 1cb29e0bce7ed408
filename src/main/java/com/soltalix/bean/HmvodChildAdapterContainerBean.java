/*
 * Bundles a list of HmvodProgramBean items with a page number, a detail URL, an HmvodChildAdapter
 * and a SmartRefreshHorizontal view, so they can be stored and looked up together.
 */
package com.soltalix.bean;

import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;
import com.soltalix.adapter.HmvodChildAdapter;
import java.util.List;

public class HmvodChildAdapterContainerBean {

    private List<HmvodProgramBean> data;
    /**
     * pageNum is 0 until setPageNum is called.
     */
    private int pageNum;
    private String detailURL;
    /**
     * Holding an adapter and a view keeps them, and whatever they reference, reachable for as long
     * as this bean is.
     */
    private HmvodChildAdapter hmvodChildAdapter;
    private SmartRefreshHorizontal mySmart;

    public List<HmvodProgramBean> getData() {
        return data;
    }

    public void setData(List<HmvodProgramBean> data) {
        this.data = data;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getDetailURL() {
        return detailURL;
    }

    public void setDetailURL(String detailURL) {
        this.detailURL = detailURL;
    }

    public HmvodChildAdapter getHmvodChildAdapter() {
        return hmvodChildAdapter;
    }

    public void setHmvodChildAdapter(HmvodChildAdapter hmvodChildAdapter) {
        this.hmvodChildAdapter = hmvodChildAdapter;
    }

    public SmartRefreshHorizontal getMySmart() {
        return mySmart;
    }

    public void setMySmart(SmartRefreshHorizontal mySmart) {
        this.mySmart = mySmart;
    }
}
