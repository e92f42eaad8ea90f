package org.veltarel.permission;

/**
 * 权限申请结果回调, data 为同意或拒绝的权限
 */
public interface PermissionCallback<T> {

    void onResult(T data);
}
