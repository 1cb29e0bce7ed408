/*
 * Parcelable corner label, written and read back as three strings in one fixed order.
 */
package com.soltalix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Corner label of an element: its text and colours ("#RRGGBB").
 */
public class CornerMarkBean implements Parcelable {

    private String text;
    private String textColor;
    private String bgColor;

    public CornerMarkBean() {
    }

    /**
     * Reads text, textColor and bgColor in the order writeToParcel wrote them; changing either
     * order alone shifts values into the wrong fields.
     */
    protected CornerMarkBean(Parcel in) {
        text = in.readString();
        textColor = in.readString();
        bgColor = in.readString();
    }

    public static final Creator<CornerMarkBean> CREATOR = new Creator<CornerMarkBean>() {
        @Override
        public CornerMarkBean createFromParcel(Parcel in) {
            return new CornerMarkBean(in);
        }

        @Override
        public CornerMarkBean[] newArray(int size) {
            return new CornerMarkBean[size];
        }
    };

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null string is written as null and reads back as null, so an unset colour survives the
     * round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(textColor);
        dest.writeString(bgColor);
    }
}
