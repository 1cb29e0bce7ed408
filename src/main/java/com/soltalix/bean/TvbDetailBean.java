/*
 * One post's details: post and user ids, the poster's nickname, thumbnail, description, a
 * downstream string and cookies. All seven are read-only strings that the class keeps as given,
 * without parsing.
 */
package com.soltalix.bean;

public class TvbDetailBean {

    private String post_id;
    private String user_id;
    private String user_nickname;
    private String post_thumbnail_image;
    private String post_description;
    private String downstream;
    private String cookies;

    public String getPost_id() {
        return post_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getPost_thumbnail_image() {
        return post_thumbnail_image;
    }

    public String getPost_description() {
        return post_description;
    }

    public String getDownstream() {
        return downstream;
    }

    public String getCookies() {
        return cookies;
    }
}
