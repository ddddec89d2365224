/*
 * 替身（stand-in）：HiPermission 的回调。
 */
package me.weyye.hipermission;

public interface PermissionCallback {

    /** 有权限被拒绝，申请结束 */
    void onClose();

    /** 权限全部授予 */
    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
