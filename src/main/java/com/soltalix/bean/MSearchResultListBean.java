/*
 * One asset in a search result group, with its name, image, year, director, actor, asset type,
 * layout and a jsonUrl for opening it. It is Serializable so that MSearchResultBean can parcel its
 * list with writeList. All fields are read-only here.
 */
package com.soltalix.bean;

import java.io.Serializable;

public class MSearchResultListBean implements Serializable {

    private String name;
    private String image;
    private String year;
    private String director;
    private String actor;
    private String assetType;
    private String layout;
    private String jsonUrl;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getYear() {
        return year;
    }

    public String getDirector() {
        return director;
    }

    public String getActor() {
        return actor;
    }

    public String getAssetType() {
        return assetType;
    }

    public String getLayout() {
        return layout;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }
}
