// Stand-in for XXPermissions: checks the permissions with the platform, asks the platform for the
// missing ones through a headless fragment, and reports what was granted and denied.
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects permission names. If all are already held, request reports at once. If some are missing
 * and the context is a FragmentActivity, it adds a headless RequestFragment that asks the platform
 * and reports when the answer comes. For any other context it reports the current state straight
 * away. onDenied always gets never as false here, whereas the library works out whether the user
 * chose not to be asked again. A fragment rebuilt without a callback removes itself without
 * asking.
 */
public final class XXPermissions {

    private static final String MANAGE_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            permissions.addAll(Arrays.asList(group));
        }
        return this;
    }

    /**
     * All-files access (MANAGE_EXTERNAL_STORAGE) also covers reading and writing storage.
     */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!granted(context, permission) && !(permission.endsWith("_EXTERNAL_STORAGE") && granted(context, MANAGE_STORAGE))) {
                return false;
            }
        }
        return true;
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
        } else if (context instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment(new ArrayList<>(permissions), callback);
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
        } else {
            report(context, permissions, callback);
        }
    }

    /**
     * Sorts the permissions by their state now: onGranted with those granted (all when none is
     * missing), then onDenied with the rest.
     */
    static void report(Context context, List<String> permissions, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            (isGranted(context, permission) ? granted : denied).add(permission);
        }
        callback.onGranted(granted, denied.isEmpty());
        if (!denied.isEmpty()) {
            callback.onDenied(denied, false);
        }
    }

    public static final class RequestFragment extends Fragment {

        private final List<String> permissions;
        private final OnPermissionCallback callback;

        public RequestFragment() {
            this(new ArrayList<>(), null);
        }

        RequestFragment(List<String> permissions, OnPermissionCallback callback) {
            this.permissions = permissions;
            this.callback = callback;
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions.toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            report(requireContext(), permissions, callback);
        }
    }
}
