/*
 * One post in a TvbBean list: its id, text content and thumbnail image, all read-only strings.
 */
package com.soltalix.bean;

public class TvbItemBean {

    private String post_id;
    private String post_content;
    private String post_thumbnail_image;

    public String getPost_id() {
        return post_id;
    }

    public String getPost_content() {
        return post_content;
    }

    public String getPost_thumbnail_image() {
        return post_thumbnail_image;
    }
}
