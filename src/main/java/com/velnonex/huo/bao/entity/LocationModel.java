/*
 * Carries an address with longitude and latitude between screens as a Parcelable. It is filled
 * either from a reverse geocoding result through setInfo or by unparcelling. writeToParcel and the
 * Parcel constructor must keep the same order, address then longitude then latitude, or values
 * land in the wrong fields.
 */
package com.velnonex.huo.bao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * A picked place: its address and coordinates, passed back from the location picker.
 */
public class LocationModel implements Parcelable {

    /**
     * Until setInfo or unparcelling runs, address is null and both coordinates are 0.0. That is a
     * real point, so the numbers alone cannot tell an unset model from a set one.
     */
    private String address;
    private double longitude;
    private double latitude;

    public LocationModel() {
    }

    protected LocationModel(Parcel in) {
        address = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
    }

    /**
     * Takes the formatted address of the result and the coordinates of the point that was queried.
     */
    public void setInfo(RegeocodeResult result) {
        address = result.getRegeocodeAddress().getFormatAddress();
        LatLonPoint point = result.getRegeocodeQuery().getPoint();
        longitude = point.getLongitude();
        latitude = point.getLatitude();
    }

    public String getAddress() {
        return address;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the parcel.
        return 0;
    }

    public static final Creator<LocationModel> CREATOR = new Creator<LocationModel>() {
        @Override
        public LocationModel createFromParcel(Parcel in) {
            return new LocationModel(in);
        }

        @Override
        public LocationModel[] newArray(int size) {
            return new LocationModel[size];
        }
    };
}
