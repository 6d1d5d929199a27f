// Stand-in for AMap GeocodeSearch: reverse-geocodes to the nearest stand-in place in the radius, on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceStore;
import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static final double EARTH_RADIUS_METRES = 6371008.8;

    private OnGeocodeSearchListener listener;

    /**
     * The context is ignored and no server is contacted, unlike AMap's search.
     */
    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Posts 1000 with the nearest place within the query radius (formatted address = address +
     * name), or 1804 without a result when no place is that close.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        // The search itself runs on the main looper, while AMap queries off the main thread and
        // only calls back on it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                PoiItem nearest = null;
                double best = Double.MAX_VALUE;
                if (query != null && query.getPoint() != null) {
                    for (PoiItem item : PlaceStore.all()) {
                        double d = distance(query.getPoint(), item.getLatLonPoint());
                        if (d <= query.getRadius() && d < best) {
                            best = d;
                            nearest = item;
                        }
                    }
                }
                if (nearest == null) {
                    listener.onRegeocodeSearched(null, 1804);
                } else {
                    RegeocodeAddress address = new RegeocodeAddress(nearest.getSnippet() + nearest.getTitle());
                    listener.onRegeocodeSearched(new RegeocodeResult(query, address), 1000);
                }
            }
        });
    }

    /** Haversine great-circle distance in metres. */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
