package com.soltalix.bean;

/**
 * The user's tickets (userInfo.action) as the order records show them in their header.
 */
public class OrderFirstBean extends HmvodUserInfoBean {
}
