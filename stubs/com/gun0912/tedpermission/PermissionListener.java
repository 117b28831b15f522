// Stand-in for TedPermission's core (com.gun0912.tedpermission; only tedpermission-normal, without its core, is
// served): the answer to a permission request.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
