/*
 * History reply holding the resultList of HistoryBean entries and resultNum, kept as a string.
 */
package com.soltalix.bean;

import java.util.List;

public class HistoryListBean {

    private List<HistoryBean> resultList;
    private String resultNum;

    public List<HistoryBean> getResultList() {
        return resultList;
    }

    public String getResultNum() {
        return resultNum;
    }
}
