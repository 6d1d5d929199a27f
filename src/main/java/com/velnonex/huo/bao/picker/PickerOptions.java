/*
 * Holds the picker settings that are passed to PickerMediaActivity as a Parcelable: media type,
 * maximum count, grid span, request code and preselected media. Setters return this so calls can
 * be chained. Only type, maxCount and spanCount go into the parcel. The request code and selected
 * list are read by PickerMediaContract directly from the caller's instance.
 */
package com.velnonex.huo.bao.picker;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnonex.huo.bao.entity.MediaModel;

import java.util.ArrayList;

public class PickerOptions implements Parcelable {

    private int type=1;
    private int maxCount=1;
    private int spanCount=1;
    private int requestCode = 1001;
    /**
     * The list is final and exposed by getSelectedMedia, so callers fill it in place rather than
     * replacing it.
     */
    private final ArrayList<MediaModel> selectedMedia =new ArrayList<>();

    public PickerOptions() {}

    /**
     * The reads must follow the same order as writeToParcel, which is type, maxCount, spanCount.
     * Any reordering would mix up the values. Fields not in the parcel keep their declared
     * defaults.
     */
    protected PickerOptions(Parcel in) {
        type = in.readInt();
        maxCount = in.readInt();
        spanCount = in.readInt();
    }

    public int getSpanCount() {
        return spanCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public static final Creator<PickerOptions> CREATOR = new Creator<PickerOptions>() {
        @Override
        public PickerOptions createFromParcel(Parcel in) {
            return new PickerOptions(in);
        }

        @Override
        public PickerOptions[] newArray(int size) {
            return new PickerOptions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<MediaModel> getSelectedMedia() {
        return selectedMedia;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Sets type back to its default of 1 and returns this so calls can be chained.
     */
    public PickerOptions resetType(){
        type = 1;
        return this;
    }

    public int getType() {
        return type;
    }

    public PickerOptions setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the three ints. The request code and selectedMedia are not written here.
        dest.writeInt(type);
        dest.writeInt(maxCount);
        dest.writeInt(spanCount);
    }
}
