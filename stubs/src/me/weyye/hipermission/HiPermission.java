/*
 * 替身（stand-in）：HiPermission 权限申请，此处无该库可取。
 * 逐个检查权限，缺少的交给 PermissionActivity 向系统申请，再把结果回调给调用方。
 */
package me.weyye.hipermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class HiPermission {

    private final Context context;
    private List<PermissionItem> permissions = new ArrayList<>();
    private int animStyle;

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission permissions(List<PermissionItem> permissions) {
        this.permissions = permissions;
        return this;
    }

    public HiPermission animStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    /** 全部已授予时直接 onFinish，否则申请缺少的权限 */
    public void checkMutiPermission(PermissionCallback callback) {
        ArrayList<String> missing = new ArrayList<>();
        for (PermissionItem item : permissions) {
            if (context.checkSelfPermission(item.permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(item.permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        // Missing permissions go straight to the system request; HiPermission itself first shows a
        // dialog listing their names and icons.
        PermissionActivity.callback = callback;
        context.startActivity(new Intent(context, PermissionActivity.class)
                .putStringArrayListExtra(PermissionActivity.EXTRA_PERMISSIONS, missing)
                .putExtra(PermissionActivity.EXTRA_ANIM_STYLE, animStyle));
    }
}
