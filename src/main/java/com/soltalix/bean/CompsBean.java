package com.soltalix.bean;

/**
 * One component of a page (layout, titles, paging, elements), with ElementBean elements.
 */
public class CompsBean extends HoverWindowBean.DataBean.CompsBean<ElementBean> {
}
