package com.soltalix.bean;

import java.util.List;

/**
 * Wraps the resultList of CollectionBean records, exposed through a getter only.
 */
public class CollectionRecordBean {

    private List<CollectionBean> resultList;

    public List<CollectionBean> getResultList() {
        return resultList;
    }
}
