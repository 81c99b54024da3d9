/*
 * Offers two ways to ask for permissions. requestPermission takes one permission picked by a CODE_
 * constant, and requestMultiPermissions takes an array such as the preset ones below. Each passes
 * its request code both to the system and to the callback, so a caller can tell its requests
 * apart. The activity must forward its onRequestPermissionsResult arguments to
 * requestPermissionsResult for a granted dialog to reach the callback.
 */
package net.velvarex.hr.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请. A permission that is already granted is reported at once through the
 * PermissionGrant; otherwise the system dialog is shown and the answer, handed on from
 * onRequestPermissionsResult, is reported when everything asked for was granted.
 */
public class PermissionUtils {

    /**
     * Each code is used both as the system request code and as the key for permissionOf. A number
     * not listed here maps to no permission.
     */
    public static final int CODE_GET_ACCOUNTS = 0;
    public static final int CODE_READ_EXTERNAL_STORAGE = 1;
    public static final int CODE_WRITE_EXTERNAL_STORAGE = 2;
    public static final int CODE_CAMERA = 4;
    public static final int CODE_ACCESS_FINE_LOCATION = 6;
    public static final int CODE_ACCESS_COARSE_LOCATION = 7;
    public static final int CODE_READ_PHONE_STATE = 14;

    /**
     * Preset groups meant for requestMultiPermissions.
     */
    public static final String[] mainActivity2Permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] liveShowPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    public static final String[] profileTakePhoto = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] micPermissions = {
            Manifest.permission.RECORD_AUDIO
    };

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * The single permission named by requestCode (one of the CODE_ constants).
     */
    private static String permissionOf(int requestCode) {
        // Returns null for any other code, and requestPermission then returns without asking and
        // without calling back.
        switch (requestCode) {
            case CODE_GET_ACCOUNTS:
                return Manifest.permission.GET_ACCOUNTS;
            case CODE_READ_EXTERNAL_STORAGE:
                return Manifest.permission.READ_EXTERNAL_STORAGE;
            case CODE_WRITE_EXTERNAL_STORAGE:
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
            case CODE_CAMERA:
                return Manifest.permission.CAMERA;
            case CODE_ACCESS_FINE_LOCATION:
                return Manifest.permission.ACCESS_FINE_LOCATION;
            case CODE_ACCESS_COARSE_LOCATION:
                return Manifest.permission.ACCESS_COARSE_LOCATION;
            case CODE_READ_PHONE_STATE:
                return Manifest.permission.READ_PHONE_STATE;
            default:
                return null;
        }
    }

    public static void requestPermission(Activity activity, int requestCode, PermissionGrant permissionGrant) {
        String permission = permissionOf(requestCode);
        if (permission == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            permissionGrant.onPermissionGranted(requestCode);
        } else {
            // Asks with requestCode, so the activity's result callback arrives with the same code.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public static void requestMultiPermissions(Activity activity, String[] permissions, PermissionGrant permissionGrant, int requestCode) {
        // Only the missing permissions are asked for. For example, with profileTakePhoto and
        // camera already granted, the dialog covers just the two storage permissions.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // This also holds for an empty array, which calls back at once.
        if (denied.isEmpty()) {
            permissionGrant.onPermissionGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionGrant permissionGrant) {
        // The platform delivers empty results when the request was interrupted, and that case
        // reports nothing.
        if (grantResults.length == 0) {
            return;
        }
        // A single denial ends it without a callback. For example, camera granted but storage
        // denied calls nothing.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        permissionGrant.onPermissionGranted(requestCode);
    }
}
