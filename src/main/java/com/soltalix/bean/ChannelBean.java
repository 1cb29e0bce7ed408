/*
 * Holds one channel's data as getters and setters, and copies it through an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the same nine fields in the same order. The
 * playing programme is left out of that copy.
 */
package com.soltalix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Channel attached to an element. ElementBean writes it to its Parcel; HoverWindowBean's
 * ElementsBean does not.
 */
public class ChannelBean implements Parcelable {

    private String shiftTime;
    private String providerCode;
    private String livePlayUrl;
    private String audioStreamAddress;
    private String channelName;
    private int channelNum;
    private String channelLogo;
    private String channelId;
    private String encryptType;
    /**
     * Not parcelled, so a ChannelBean rebuilt through CREATOR always has playing null, whatever
     * the sender held.
     */
    private PlayingBean playing;

    public String getShiftTime() {
        return shiftTime;
    }

    public void setShiftTime(String shiftTime) {
        this.shiftTime = shiftTime;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getLivePlayUrl() {
        return livePlayUrl;
    }

    public void setLivePlayUrl(String livePlayUrl) {
        this.livePlayUrl = livePlayUrl;
    }

    public String getAudioStreamAddress() {
        return audioStreamAddress;
    }

    public void setAudioStreamAddress(String audioStreamAddress) {
        this.audioStreamAddress = audioStreamAddress;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public PlayingBean getPlaying() {
        return playing;
    }

    public void setPlaying(PlayingBean playing) {
        this.playing = playing;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }


    /**
     * A Parcel keeps no field names, only values in sequence. Adding, dropping or reordering a
     * write here without the same change in ChannelBean(Parcel) shifts every later read:
     * channelLogo's string would be read where channelId belongs.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shiftTime);
        dest.writeString(this.providerCode);
        dest.writeString(this.livePlayUrl);
        dest.writeString(this.audioStreamAddress);
        dest.writeString(this.channelName);
        // The only int among strings. The reader must call readInt at this same position, or the
        // stream falls out of step from here on.
        dest.writeInt(this.channelNum);
        dest.writeString(this.channelLogo);
        dest.writeString(this.channelId);
        dest.writeString(this.encryptType);
    }

    @Override
    public int describeContents() {
        // 0 means no flags, since no field holds a file descriptor.
        return 0;
    }

    public ChannelBean() {
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them. A field left null was
     * written as a null string and comes back null.
     */
    protected ChannelBean(Parcel in) {
        this.shiftTime = in.readString();
        this.providerCode = in.readString();
        this.livePlayUrl = in.readString();
        this.audioStreamAddress = in.readString();
        this.channelName = in.readString();
        this.channelNum = in.readInt();
        this.channelLogo = in.readString();
        this.channelId = in.readString();
        this.encryptType = in.readString();
    }

    /**
     * The Parcelable machinery finds this static field by name to rebuild instances. newArray only
     * allocates an array of the given size, filled with nulls.
     */
    public static final Parcelable.Creator<ChannelBean> CREATOR = new Parcelable.Creator<ChannelBean>() {
        @Override
        public ChannelBean createFromParcel(Parcel source) {
            return new ChannelBean(source);
        }

        @Override
        public ChannelBean[] newArray(int size) {
            return new ChannelBean[size];
        }
    };
}
