/*
 * Describes one media file and passes it between screens as a Parcelable. Size and duration are
 * each kept twice, as a raw number (sizeV, durationV) and a display string (size, duration).
 * setDuration writes both duration fields together. Equality and hash use only the path, so two
 * models of one file match in sets and indexOf even when other fields differ, and two models with
 * null paths are equal.
 */
package com.velnonex.huo.bao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One image, video or audio file of the media store. Two models are equal when their paths are.
 */
public class MediaModel implements Parcelable {

    private String path;
    private String name;
    /**
     * Raw size number. Its display string sits in size and the two have separate setters, so
     * nothing keeps them in step.
     */
    private long sizeV;
    private String size;
    /**
     * No getter reads durationV; it is written only through setDuration and carried through the
     * parcel.
     */
    private long durationV;
    private String duration;
    private String mimeType;
    private int width;
    private int height;
    /**
     * 0 image, 1 audio, 2 video.
     */
    private int flag;

    public MediaModel() {
    }

    /**
     * The field order here must match writeToParcel exactly, because a Parcel stores values in
     * sequence without names.
     */
    protected MediaModel(Parcel in) {
        path = in.readString();
        name = in.readString();
        sizeV = in.readLong();
        size = in.readString();
        durationV = in.readLong();
        duration = in.readString();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        flag = in.readInt();
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(sizeV);
        dest.writeString(size);
        dest.writeLong(durationV);
        dest.writeString(duration);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(flag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also accepts subclasses and rejects null, and Objects.equals treats two null
        // paths as equal.
        return o instanceof MediaModel && Objects.equals(path, ((MediaModel) o).path);
    }

    @Override
    public int hashCode() {
        // Hashing only the path keeps this in step with equals; a null path hashes to 0.
        return Objects.hashCode(path);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSizeV() {
        return sizeV;
    }

    public void setSizeV(long sizeV) {
        this.sizeV = sizeV;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(long durationV, String duration) {
        this.durationV = durationV;
        this.duration = duration;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
