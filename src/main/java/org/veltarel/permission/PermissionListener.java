package org.veltarel.permission;

/**
 * 权限申请结果回调, 与 PermissionCallback 相同, 同意和拒绝都回调 onGranted(权限)
 */
public interface PermissionListener<T> {

    void onGranted(T data);
}
