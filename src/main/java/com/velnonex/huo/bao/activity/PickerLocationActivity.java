/*
 * Lets the user pick a place on an AMap map and sends it back to the caller. Once both location
 * permissions are granted, setupMap configures the map, starts my-location updates and wires up
 * the search box, the confirm button and the list toggle. A location fix, a map tap or a tap on a
 * search result each start an async reverse-geocode. Its callback fills the shared LocationModel
 * and the address label. Keyword searches fill a result list; the list and its toggle button are
 * shown or hidden according to listExpanded. Confirming returns the model with RESULT_OK, and the
 * MapView receives the activity's lifecycle calls.
 */
package com.velnonex.huo.bao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.velnonex.huo.bao.R;
import com.velnonex.huo.bao.ViewIds;
import com.velnonex.huo.bao.ad.BaseAdActivity;
import com.velnonex.huo.bao.adapter.PoiListAdapter;
import com.velnonex.huo.bao.entity.LocationModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 位置选择页
 */
public final class PickerLocationActivity extends BaseAdActivity implements AMap.OnMyLocationChangeListener, AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {

    /**
     * Map from view id to View, filled by findView. It is null until the first lookup.
     */
    private HashMap viewCache;

    /**
     * Stays null until setupMap runs after permission is granted, which is why every use checks it
     * for null.
     */
    private AMap map;
    /**
     * Built in setupMap. The same geocoder serves the reverse-geocodes started by location fixes,
     * map taps and list taps.
     */
    private GeocodeSearch geocodeSearch;
    /**
     * Created by the first successful search. Later searches refill it with setList instead of
     * making a new one.
     */
    private PoiListAdapter poiAdapter;
    /**
     * Whether the result list is shown. The toggle button flips it, a new set of results sets it
     * to true and picking an item sets it to false. updateShrinkButton turns it into visibility.
     */
    private boolean listExpanded;

    /**
     * Filled in only by onRegeocodeSearched and sent back by returnLocation. If the user confirms
     * before any geocode succeeds, the model is returned as freshly built.
     */
    private final LocationModel location = new LocationModel();

    /**
     * Asks for coarse and fine location in one request. The map is set up only when both are
     * granted.
     */
    private final void requestLocationPermission() {
        XXPermissions with = XXPermissions.with(this);
        with.permission(new String[][]{
                {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}
        });
        with.request(new OnPermissionCallback() {
            @Override
            public void onDenied(List list, boolean all) {
                // Falls back to the library's default handling, and the screen stays open without
                // a map.
                OnPermissionCallback.super.onDenied(list, all);
            }

            @Override
            public final void onGranted(List<String> list, boolean all) {
                // all is true only if every requested permission was granted. With a partial grant
                // the user sees a toast and the screen closes.
                if (all) {
                    setupMap();
                    return;
                }
                Toast.makeText(PickerLocationActivity.this, "未授予相关权限，无法访问位置！", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Each map call checks for null on its own, because getMap may return null; in that case the
     * map steps are skipped but the listeners below are still attached. Zoom is limited to levels
     * 13 to 18. Touches on the bottom panel are consumed so they never reach the map underneath.
     */
    @SuppressLint("ClickableViewAccessibility")
    private final void setupMap() {
        MapView mapView = (MapView) findView(ViewIds.map_picker_location);
        Intrinsics.checkNotNullExpressionValue(mapView, "map_picker_location");
        this.map = mapView.getMap();
        AMap aMap = this.map;
        if (aMap != null) {
            aMap.setOnMyLocationChangeListener(this);
        }
        AMap aMap2 = this.map;
        if (aMap2 != null) {
            aMap2.setOnMapClickListener(this);
        }
        AMap aMap3 = this.map;
        if (aMap3 != null) {
            UiSettings uiSettings = aMap3.getUiSettings();
            if (uiSettings != null) {
                uiSettings.setMyLocationButtonEnabled(true);
            }
        }
        AMap aMap4 = this.map;
        if (aMap4 != null) {
            UiSettings uiSettings2 = aMap4.getUiSettings();
            if (uiSettings2 != null) {
                uiSettings2.setZoomControlsEnabled(false);
            }
        }
        AMap aMap5 = this.map;
        if (aMap5 != null) {
            UiSettings uiSettings3 = aMap5.getUiSettings();
            if (uiSettings3 != null) {
                uiSettings3.setLogoPosition(1);
            }
        }
        AMap aMap6 = this.map;
        if (aMap6 != null) {
            aMap6.setMaxZoomLevel(18.0f);
        }
        AMap aMap7 = this.map;
        if (aMap7 != null) {
            aMap7.setMinZoomLevel(13.0f);
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Hides the accuracy circle by making its fill and outline transparent, so only the
        // location dot shows.
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.myLocationType(1);
        // Asks for a location update every 2000 ms, and each update reaches onMyLocationChange.
        myLocationStyle.interval(2000);
        myLocationStyle.showMyLocation(true);
        AMap aMap8 = this.map;
        if (aMap8 != null) {
            aMap8.setMyLocationStyle(myLocationStyle);
        }
        AMap aMap9 = this.map;
        if (aMap9 != null) {
            aMap9.setMyLocationEnabled(true);
        }
        // The geocoder exists only from this point on, and every callback that uses it checks it
        // for null first.
        GeocodeSearch geocodeSearch2 = new GeocodeSearch(this);
        this.geocodeSearch = geocodeSearch2;
        geocodeSearch2.setOnGeocodeSearchListener(this);
        ((EditText) findView(ViewIds.et_location_search)).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View view, int keyCode, KeyEvent event) {
                // onKey fires for both the press and the release of Enter. Searching only on
                // ACTION_UP starts one search per press, and returning false leaves the EditText
                // free to handle the key too.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    Intrinsics.checkNotNullExpressionValue(event, "event");
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        PickerLocationActivity.this.searchPoi();
                    }
                }
                return false;
            }
        });
        ((RelativeLayout) findView(ViewIds.layout_location_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PickerLocationActivity.this.returnLocation();
            }
        });
        ((LinearLayout) findView(ViewIds.layout_location_panel)).setOnTouchListener(TouchBlocker.instance);
        ((QMUIAlphaImageButton) findView(ViewIds.ib_location_shrink)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Only flips the flag; updateShrinkButton then shows or hides the list and picks
                // the button's icon.
                PickerLocationActivity.this.listExpanded = !PickerLocationActivity.this.listExpanded;
                PickerLocationActivity.this.updateShrinkButton();
            }
        });
    }

    /**
     * Builds the list for the first set of results. Tapping an item closes the list, replaces the
     * markers with one at the item's coordinates, centres the camera there and starts a
     * reverse-geocode.
     */
    private final void setupPoiList(final ArrayList<PoiItem> arrayList) {
        this.poiAdapter = new PoiListAdapter(arrayList);
        PoiListAdapter poiListAdapter = this.poiAdapter;
        if (poiListAdapter != null) {
            poiListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                    Intrinsics.checkNotNullParameter(adapter, "<anonymous parameter 0>");
                    Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                    listExpanded = false;
                    updateShrinkButton();
                    Object obj = arrayList.get(i);
                    Intrinsics.checkNotNullExpressionValue(obj, "data[position]");
                    LatLonPoint latLonPoint = ((PoiItem) obj).getLatLonPoint();
                    Intrinsics.checkNotNullExpressionValue(latLonPoint, "latLonPoint");
                    double latitude = latLonPoint.getLatitude();
                    double longitude = latLonPoint.getLongitude();
                    LatLng latLng = new LatLng(latitude, longitude);
                    AMap aMap = PickerLocationActivity.this.map;
                    if (aMap != null) {
                        // Passing true clears the markers that were placed earlier but keeps the
                        // my-location layer.
                        aMap.clear(true);
                    }
                    AMap aMap2 = PickerLocationActivity.this.map;
                    if (aMap2 != null) {
                        aMap2.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(PickerLocationActivity.this.getResources(), R.mipmap.ic_location_marker))));
                    }
                    AMap aMap3 = PickerLocationActivity.this.map;
                    if (aMap3 != null) {
                        aMap3.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    }
                    GeocodeSearch search = PickerLocationActivity.this.geocodeSearch;
                    if (search != null) {
                        double pointLatitude = latLng.latitude;
                        // Reverse-geocodes within a 200 metre radius. The type "autonavi" marks
                        // the point as being in AMap's own coordinate system.
                        search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(pointLatitude, latLng.longitude), 200.0f, "autonavi"));
                    }
                }
            });
        }
        RecyclerView recyclerView = (RecyclerView) findView(ViewIds.recycler_location_picker);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler_location_picker");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView2 = (RecyclerView) findView(ViewIds.recycler_location_picker);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "recycler_location_picker");
        recyclerView2.setAdapter(this.poiAdapter);
    }

    /**
     * Applies the list state. With no adapter or no items, both the button and the list are
     * hidden. With items and the list expanded, the button shows image level 2 and the list is
     * visible. With items and the list collapsed, the button shows level 1 and the list is hidden.
     * The button's visibility and the list's visibility are set separately.
     */
    private final void updateShrinkButton() {
        int visibility;
        BaseQuickAdapter adapter = this.poiAdapter;
        if (adapter == null) {
            QMUIAlphaImageButton qMUIAlphaImageButton = (QMUIAlphaImageButton) findView(ViewIds.ib_location_shrink);
            Intrinsics.checkNotNullExpressionValue(qMUIAlphaImageButton, "ib_location_shrink");
            qMUIAlphaImageButton.setVisibility(View.GONE);
            visibility = View.GONE;
        } else {
            Intrinsics.checkNotNull(adapter);
            if (adapter.getItemCount() > 0) {
                if (this.listExpanded) {
                    QMUIAlphaImageButton qMUIAlphaImageButton2 = (QMUIAlphaImageButton) findView(ViewIds.ib_location_shrink);
                    Intrinsics.checkNotNullExpressionValue(qMUIAlphaImageButton2, "ib_location_shrink");
                    qMUIAlphaImageButton2.setVisibility(View.VISIBLE);
                    ((QMUIAlphaImageButton) findView(ViewIds.ib_location_shrink)).setImageLevel(2);
                    visibility = View.VISIBLE;
                } else {
                    QMUIAlphaImageButton qMUIAlphaImageButton3 = (QMUIAlphaImageButton) findView(ViewIds.ib_location_shrink);
                    Intrinsics.checkNotNullExpressionValue(qMUIAlphaImageButton3, "ib_location_shrink");
                    qMUIAlphaImageButton3.setVisibility(View.VISIBLE);
                    ((QMUIAlphaImageButton) findView(ViewIds.ib_location_shrink)).setImageLevel(1);
                    visibility = View.GONE;
                }
            } else {
                QMUIAlphaImageButton qMUIAlphaImageButton4 = (QMUIAlphaImageButton) findView(ViewIds.ib_location_shrink);
                Intrinsics.checkNotNullExpressionValue(qMUIAlphaImageButton4, "ib_location_shrink");
                qMUIAlphaImageButton4.setVisibility(View.GONE);
                visibility = View.GONE;
            }
        }
        RecyclerView recyclerView = (RecyclerView) findView(ViewIds.recycler_location_picker);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler_location_picker");
        recyclerView.setVisibility(visibility);
    }

    /**
     * Runs a keyword search for the first page of 10 results, with empty type and city arguments.
     * Empty text returns before the spinner is shown, so no search is started and no spinner is
     * left running.
     */
    private final void searchPoi() {
        EditText editText = (EditText) findView(ViewIds.et_location_search);
        Intrinsics.checkNotNullExpressionValue(editText, "et_location_search");
        String obj = editText.getText().toString();
        if (TextUtils.isEmpty(obj)) {
            return;
        }
        // The spinner is hidden again in onPoiSearched, whatever the result.
        showLoading("");
        PoiSearch.Query query = new PoiSearch.Query(obj, "", "");
        query.setPageSize(10);
        query.setPageNum(1);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    private final void returnLocation() {
        Intent intent = new Intent();
        intent.putExtra("location", this.location);
        // The location is sent under the extra key "location".
        setResult(RESULT_OK, intent);
        // Closes the picker once the result is set, so the caller receives it.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picker_location;
    }

    /**
     * The back button just closes the screen. The map is not set up here; that waits for the
     * permission callback, while the banner ad is requested at once.
     */
    @Override
    protected void initWidget() {
        ((QMUIAlphaImageButton) findView(ViewIds.ib_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        requestLocationPermission();
        showBannerAd((FrameLayout) findView(ViewIds.banner_container));
    }

    /**
     * Looks up each id with findViewById only once and serves later calls from the cache. A null
     * result is also stored, but get then returns null, so an id that is not found is looked up
     * again on every call.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The MapView must receive the activity's lifecycle calls to create, resume, pause, save
        // and destroy its map. This override and the ones below pass each call on.
        super.onCreate(savedInstanceState);
        ((MapView) findView(ViewIds.map_picker_location)).onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((MapView) findView(ViewIds.map_picker_location)).onDestroy();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }

    /**
     * A null point is ignored. Otherwise the earlier markers are replaced with one at the tapped
     * point, the address lookup starts and the camera moves there.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (latLng != null) {
            AMap aMap = this.map;
            if (aMap != null) {
                aMap.clear(true);
            }
            AMap aMap2 = this.map;
            if (aMap2 != null) {
                aMap2.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_location_marker))));
            }
            GeocodeSearch geocodeSearch2 = this.geocodeSearch;
            if (geocodeSearch2 != null) {
                double latitude = latLng.latitude;
                geocodeSearch2.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latitude, latLng.longitude), 200.0f, "autonavi"));
            }
            AMap aMap3 = this.map;
            if (aMap3 != null) {
                aMap3.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            }
        }
    }

    /**
     * Acts whenever the current style's location type is not 5, or when the map or its style is
     * missing. Before reverse-geocoding the fix, it sets the type of the returned style to 5. A
     * null location changes the style but does no geocoding.
     */
    @Override
    public void onMyLocationChange(Location location2) {
        MyLocationStyle myLocationStyle;
        MyLocationStyle myLocationStyle2;
        AMap aMap = this.map;
        if (aMap == null || (myLocationStyle2 = aMap.getMyLocationStyle()) == null || myLocationStyle2.getMyLocationType() != 5) {
            AMap aMap2 = this.map;
            if (!(aMap2 == null || (myLocationStyle = aMap2.getMyLocationStyle()) == null)) {
                myLocationStyle.myLocationType(5);
            }
            if (location2 != null) {
                GeocodeSearch geocodeSearch2 = this.geocodeSearch;
                if (geocodeSearch2 != null) {
                    geocodeSearch2.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(location2.getLatitude(), location2.getLongitude()), 200.0f, "autonavi"));
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((MapView) findView(ViewIds.map_picker_location)).onPause();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Hides the loading spinner that searchPoi showed, in every branch.
        hideLoading();
        // 1000 is the code AMap uses for success; any other code, or a null result, shows a
        // failure toast and leaves the list as it was.
        if (rCode != 1000 || poiResult == null) {
            Toast.makeText(this, "搜索失败！", Toast.LENGTH_LONG).show();
        } else if (poiResult.getPois() == null || poiResult.getPois().size() <= 0) {
            QMUIAlphaImageButton qMUIAlphaImageButton = (QMUIAlphaImageButton) findView(ViewIds.ib_location_shrink);
            Intrinsics.checkNotNullExpressionValue(qMUIAlphaImageButton, "ib_location_shrink");
            qMUIAlphaImageButton.setVisibility(View.GONE);
            RecyclerView recyclerView = (RecyclerView) findView(ViewIds.recycler_location_picker);
            Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler_location_picker");
            recyclerView.setVisibility(View.GONE);
            Toast.makeText(this, "未在此找到该位置！", Toast.LENGTH_LONG).show();
        } else {
            QMUIAlphaImageButton qMUIAlphaImageButton2 = (QMUIAlphaImageButton) findView(ViewIds.ib_location_shrink);
            Intrinsics.checkNotNullExpressionValue(qMUIAlphaImageButton2, "ib_location_shrink");
            qMUIAlphaImageButton2.setVisibility(View.VISIBLE);
            RecyclerView recyclerView2 = (RecyclerView) findView(ViewIds.recycler_location_picker);
            Intrinsics.checkNotNullExpressionValue(recyclerView2, "recycler_location_picker");
            recyclerView2.setVisibility(View.VISIBLE);
            BaseQuickAdapter adapter = this.poiAdapter;
            if (adapter == null) {
                ArrayList<PoiItem> pois = poiResult.getPois();
                Intrinsics.checkNotNullExpressionValue(pois, "result.pois");
                // The first successful search creates the adapter. Later searches replace its data
                // and scroll back to the top.
                setupPoiList(pois);
            } else {
                Intrinsics.checkNotNull(adapter);
                adapter.setList(poiResult.getPois());
                ((RecyclerView) findView(ViewIds.recycler_location_picker)).scrollToPosition(0);
            }
            // Opens the list, so updateShrinkButton shows it with the button at level 2.
            this.listExpanded = true;
            updateShrinkButton();
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // The progress bar is hidden on every callback, whether the lookup worked or failed.
        ProgressBar progressBar = (ProgressBar) findView(ViewIds.progress_location);
        Intrinsics.checkNotNullExpressionValue(progressBar, "progress_location");
        progressBar.setVisibility(View.GONE);
        // On failure, or when there is no address, the model and the label keep their earlier
        // values, so confirming returns the last place that resolved.
        if (rCode == 1000 && regeocodeResult != null) {
            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
            if (regeocodeAddress != null) {
                // The model reads its fields from the whole result, while the label shows only the
                // formatted address.
                this.location.setInfo(regeocodeResult);
                TextView textView = (TextView) findView(ViewIds.tv_location);
                Intrinsics.checkNotNullExpressionValue(textView, "tv_location");
                textView.setText(regeocodeAddress.getFormatAddress());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MapView) findView(ViewIds.map_picker_location)).onResume();
    }

    /**
     * Passes the outgoing state to the MapView so it can restore its map.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        Intrinsics.checkNotNullParameter(outPersistentState, "outPersistentState");
        super.onSaveInstanceState(outState, outPersistentState);
        ((MapView) findView(ViewIds.map_picker_location)).onSaveInstanceState(outState);
    }
}
