/*
 * 替身（stand-in）：HiPermission 的透明申请界面，向系统申请权限并回调结果。
 */
package me.weyye.hipermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

public class PermissionActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_ANIM_STYLE = "animStyle";
    private static final int REQUEST_CODE = 1;

    static PermissionCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(getIntent().getIntExtra(EXTRA_ANIM_STYLE, 0));
        ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        // Requests at once, unlike HiPermission, whose activity first shows a dialog listing the
        // permission items before asking the system.
        requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback permissionCallback = callback;
        callback = null;
        finish();
        if (permissionCallback == null) {
            return;
        }
        boolean allGranted = permissions.length > 0;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionCallback.onGuarantee(permissions[i], i);
            } else {
                allGranted = false;
                permissionCallback.onDeny(permissions[i], i);
            }
        }
        if (allGranted) {
            permissionCallback.onFinish();
        } else {
            permissionCallback.onClose();
        }
    }
}
