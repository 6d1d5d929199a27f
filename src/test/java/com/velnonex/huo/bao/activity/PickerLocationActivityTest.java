/*
 * Tests the location picker built on the AMap MapView: keyword search via the enter key, picking a
 * result, tapping the map, confirming, and a refused permission. A confirmed place comes back with
 * RESULT_OK as a LocationModel under "location". The assertions fix the addresses, counts and
 * coordinates that search and map taps return here for these keywords and points.
 */
package com.velnonex.huo.bao.activity;

import static com.velnonex.huo.bao.TestViews.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.velnonex.huo.bao.R;
import com.velnonex.huo.bao.ad.AdConfig;
import com.velnonex.huo.bao.entity.LocationModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickerLocationActivityTest {
    /**
     * start grants both location permissions before building, so the picker never shows a
     * permission request.
     */
    static final String[] PERMS = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    @Before
    public void setUp() {
        AdConfig.adMode = 0;
    }

    static PickerLocationActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        return Robolectric.buildActivity(PickerLocationActivity.class).setup().get();
    }

    static RecyclerView search(Activity a, String text) {
        EditText et = a.findViewById(R.id.et_location_search);
        et.setText(text);
        // Only an ENTER key-up event is sent; the search runs from that key handling, and the
        // method returns the results list.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
        return a.findViewById(R.id.recycler_location_picker);
    }

    static LocationModel confirm(Activity a) {
        // Confirming must both finish the picker and set RESULT_OK; the helper returns the model
        // from the result intent.
        a.findViewById(R.id.layout_location_confirm).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getParcelableExtra("location");
    }

    /** A place found by search and picked from the list comes back with its address and coordinates. */
    @Test
    public void searchPickAndConfirm() {
        PickerLocationActivity a = start();
        RecyclerView rv = search(a, "广州塔");
        assertEquals(View.VISIBLE, rv.getVisibility());
        // Lays the list out so that row 0 is bound and can be clicked.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // Picking a row hides the list, shows the address and leaves exactly one marker on the
        // map.
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals("广东省广州市海珠区阅江西路222号广州塔", ((TextView) a.findViewById(R.id.tv_location)).getText().toString());
        assertEquals(1, ((MapView) a.findViewById(R.id.map_picker_location)).getMap().getMapScreenMarkers().size());
        LocationModel m = confirm(a);
        assertEquals("广东省广州市海珠区阅江西路222号广州塔", m.getAddress());
        assertEquals(23.106414, m.getLatitude(), 1e-9);
        assertEquals(113.324520, m.getLongitude(), 1e-9);
    }

    /** The shrink button toggles the results; a new search refills them; one without a match hides them with a toast. */
    @Test
    public void shrinkAndNoMatch() {
        PickerLocationActivity a = start();
        RecyclerView rv = search(a, "北京市");
        // 北京市 matches three places; 广州塔 later matches one.
        assertEquals(3, rv.getAdapter().getItemCount());
        View shrink = a.findViewById(R.id.ib_location_shrink);
        shrink.performClick();
        assertEquals(View.GONE, rv.getVisibility());
        shrink.performClick();
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(1, search(a, "广州塔").getAdapter().getItemCount());
        // A search with no match shows a toast and hides both the list and the shrink button.
        search(a, "火星基地");
        assertEquals("未在此找到该位置！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals(View.GONE, shrink.getVisibility());
    }

    /** A map tap near a place shows its address; a tap far from any place keeps the last one. */
    @Test
    public void mapTap() {
        PickerLocationActivity a = start();
        a.onMapClick(new LatLng(39.9032, 116.3978));
        idle();
        TextView tv = a.findViewById(R.id.tv_location);
        assertEquals("北京市东城区东长安街天安门广场", tv.getText().toString());
        // A tap far from any place leaves the address as it was, and confirm returns the first
        // tap's exact point.
        a.onMapClick(new LatLng(0, 0));
        idle();
        assertEquals("北京市东城区东长安街天安门广场", tv.getText().toString());
        LocationModel m = confirm(a);
        assertEquals(39.9032, m.getLatitude(), 1e-9);
        assertEquals(116.3978, m.getLongitude(), 1e-9);
    }

    /** Denied location permission: a toast and the picker closes. */
    @Test
    public void deniedFinishes() {
        PickerLocationActivity a = Robolectric.buildActivity(PickerLocationActivity.class).setup().get();
        idle();
        // Both permissions are refused with -1.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, PERMS, new int[]{-1, -1});
        idle();
        assertEquals("未授予相关权限，无法访问位置！", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
