package com.soltalix.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * One row of a multi-type list for the adapter library's MultiItemEntity. getItemType returns the
 * type given to the constructor, and that type picks the row's layout. A row can hold a list of
 * OrderFirstBean header data, a list of OrderBean orders, or both; the constructor sets neither,
 * so both start out null.
 */
public class MyMultiItemEntity implements MultiItemEntity {

    private int itemType;
    private List<OrderFirstBean> firstBean;
    private List<OrderBean> orderBean;

    public MyMultiItemEntity(int itemType) {
        this.itemType = itemType;
    }

    public List<OrderFirstBean> getFirstBean() {
        return firstBean;
    }

    public void setFirstBean(List<OrderFirstBean> firstBean) {
        this.firstBean = firstBean;
    }

    public List<OrderBean> getOrderBean() {
        return orderBean;
    }

    public void setOrderBean(List<OrderBean> orderBean) {
        this.orderBean = orderBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
