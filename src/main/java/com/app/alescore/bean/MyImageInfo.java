/*
 * Describes one image entry for the preview library's thumbnail viewer, with an optional video
 * URL, a title and screen bounds, and carries it across a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: url, videoUrl, title, maxPlayDuration,
 * then bounds. A Parcel is read back strictly in sequence, so any reordering corrupts every later
 * field. CREATOR routes unparceling through that constructor.
 */
package com.app.alescore.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

public class MyImageInfo implements IThumbViewInfo {

    /**
     * 图片地址，可以是http地址，也可以是文件本地uri
     */
    private String url;
    private String videoUrl;
    private String title;
    /**
     * getBounds hands out this same Rect instance, so changes a caller makes to it show up here.
     */
    private Rect bounds;
    //视频最大播放时长
    private long maxPlayDuration;

    /**
     * Sets every string to empty and bounds to an empty Rect, so the getters return non-null
     * values before any setter runs.
     */
    public MyImageInfo() {
        url = "";
        videoUrl = "";
        title = "";
        bounds = new Rect();
    }

    public MyImageInfo(Parcel parcel) {
        this.url = parcel.readString();
        this.videoUrl = parcel.readString();
        this.title = parcel.readString();
        this.maxPlayDuration = parcel.readLong();
        this.bounds = new Rect();
        bounds.readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.url);
        parcel.writeString(this.videoUrl);
        parcel.writeString(this.title);
        parcel.writeLong(this.maxPlayDuration);
        this.bounds.writeToParcel(parcel, i);
    }



    public static final Parcelable.Creator<MyImageInfo> CREATOR = new Parcelable.Creator<MyImageInfo>() {

        @Override
        public MyImageInfo createFromParcel(Parcel parcel) {
            return new MyImageInfo(parcel);
        }

        @Override
        public MyImageInfo[] newArray(int i) {
            return new MyImageInfo[i];
        }
    };

    @Override
    public Rect getBounds() {
        return bounds;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getMaxPlayDuration() {
        return maxPlayDuration;
    }

    public void setMaxPlayDuration(long maxPlayDuration) {
        this.maxPlayDuration = maxPlayDuration;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
