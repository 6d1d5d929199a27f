// Stand-in for XXPermissions' OnPermissionCallback.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * all is true when every requested permission was granted.
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * never is true when the platform will not ask again for any of them.
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
