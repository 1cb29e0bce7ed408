/*
 * Describes one picked image by its path, its content Uri and the path of a compressed copy, and
 * passes it between components as a Parcelable. writeToParcel and CREATOR write and read the three
 * fields in the same order: path, Uri, compressed path.
 */
package com.soltalix.bean.comment;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class SelectPicBean implements Parcelable {
    private String imgPath;
    private Uri uri;
    //压缩后图片的文件路径
    private String compressBitmapFilepath;


    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getCompressBitmapFilepath() {
        return compressBitmapFilepath;
    }

    public void setCompressBitmapFilepath(String compressBitmapFilepath) {
        this.compressBitmapFilepath = compressBitmapFilepath;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgPath);
        // Uri is itself Parcelable, so it goes in as a nested parcelable and must be read back
        // with Uri's class loader.
        dest.writeParcelable(uri, flags);
        dest.writeString(compressBitmapFilepath);
    }

    public static final Creator<SelectPicBean> CREATOR = new Creator<SelectPicBean>() {
        @Override
        public SelectPicBean createFromParcel(Parcel source) {
            // No Parcel constructor exists, so the bean is built empty and its private fields set
            // directly, in the write order.
            SelectPicBean bean = new SelectPicBean();
            bean.imgPath = source.readString();
            bean.uri = source.readParcelable(Uri.class.getClassLoader());
            bean.compressBitmapFilepath = source.readString();
            return bean;
        }

        @Override
        public SelectPicBean[] newArray(int size) {
            return new SelectPicBean[size];
        }
    };


}
