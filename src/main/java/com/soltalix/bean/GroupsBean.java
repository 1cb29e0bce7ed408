/*
 * Parcels four strings in a fixed order. The Parcel constructor and writeToParcel must list
 * groupId, groupName, jsonUrl and url identically, or each later read lands in the wrong field.
 */
package com.soltalix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live channel group (a tab of programme days, or a channel group): name, catalogue jsonUrl and
 * play url. Travels to LiveActivityTabFragment in its arguments.
 */
public class GroupsBean implements Parcelable {

    private String groupId;
    private String groupName;
    private String jsonUrl;
    private String url;

    public GroupsBean() {
    }

    /**
     * A string written as null reads back as null, so an unset field comes through a round trip
     * unchanged.
     */
    protected GroupsBean(Parcel in) {
        groupId = in.readString();
        groupName = in.readString();
        jsonUrl = in.readString();
        url = in.readString();
    }

    /**
     * newArray only allocates the array; its slots stay null until createFromParcel fills them.
     */
    public static final Creator<GroupsBean> CREATOR = new Creator<GroupsBean>() {
        @Override
        public GroupsBean createFromParcel(Parcel in) {
            return new GroupsBean(in);
        }

        @Override
        public GroupsBean[] newArray(int size) {
            return new GroupsBean[size];
        }
    };

    /**
     * groupId has no setter, so on an instance made with new GroupsBean() it stays null; the
     * Parcel constructor is the only code here that assigns it.
     */
    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * No file descriptors are written, so no special flag is reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(jsonUrl);
        dest.writeString(url);
    }
}
