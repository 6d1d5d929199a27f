// Stand-in for AMap MyLocationStyle: keeps the my-location display settings.
package com.amap.api.maps.model;

public class MyLocationStyle {

    private int radiusFillColor;
    private int strokeColor;
    /**
     * Starts at 0 here, while AMap defaults to LOCATION_TYPE_LOCATION_ROTATE.
     */
    private int myLocationType;
    private long interval;
    private boolean showMyLocation;

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public MyLocationStyle interval(long millis) {
        interval = millis;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        showMyLocation = show;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
