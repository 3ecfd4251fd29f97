/*
 * Replacement for the permission helper library's listener, whose API this app uses and which is
 * not served here. Written from this app's calls.
 */
package com.gun0912.tedpermission;

import java.util.List;

/**
 * Told whether the permissions TedPermission checked are granted.
 */
public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
