package com.soltalix.bean;

/**
 * A ticket product of hmvodPack/ticket: the same product object as HmvodProductBean's.
 */
public class ProductBean extends HmvodProductBean.DataBean.ProductsBean {
}
