/*
 * Carries a third-party login result between screens. It holds the platform type, user id, access
 * and refresh tokens, and the profile name, image URL, gender and country. The bean is filled
 * through setters and then parceled field by field; only platformType and uid can be read back in
 * this class.
 */
package com.soltalix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdPartyOauthBean implements Parcelable {

    private String platformType;
    private String uid;
    private String accessToken;
    private String refreshToken;
    private String userName;
    private String userImgUrl;
    private String gender;
    private String country;

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserImgUrl(String userImgUrl) {
        this.userImgUrl = userImgUrl;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Empty constructor for building the bean through setters before it is parceled.
     */
    public ThirdPartyOauthBean() {
    }

    // Passed in an Intent by InstagramOauthWebActivity.
    protected ThirdPartyOauthBean(Parcel in) {
        // Reads the eight strings in exactly the order writeToParcel writes them. Because all
        // eight are strings, swapping two reads does not fail; it silently exchanges values, for
        // example accessToken and refreshToken.
        platformType = in.readString();
        uid = in.readString();
        accessToken = in.readString();
        refreshToken = in.readString();
        userName = in.readString();
        userImgUrl = in.readString();
        gender = in.readString();
        country = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout. A new field must be added at the same position
        // here and in the Parcel constructor.
        dest.writeString(platformType);
        dest.writeString(uid);
        dest.writeString(accessToken);
        dest.writeString(refreshToken);
        dest.writeString(userName);
        dest.writeString(userImgUrl);
        dest.writeString(gender);
        dest.writeString(country);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable: Parcel calls createFromParcel to rebuild the bean and newArray to
     * make typed arrays.
     */
    public static final Creator<ThirdPartyOauthBean> CREATOR = new Creator<ThirdPartyOauthBean>() {
        @Override
        public ThirdPartyOauthBean createFromParcel(Parcel in) {
            return new ThirdPartyOauthBean(in);
        }

        @Override
        public ThirdPartyOauthBean[] newArray(int size) {
            return new ThirdPartyOauthBean[size];
        }
    };
}
