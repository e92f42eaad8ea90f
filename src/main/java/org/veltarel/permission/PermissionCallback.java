package org.veltarel.permission;

/**
 * 权限申请结果回调, data 为同意或拒绝的权限
 */
public interface PermissionCallback<T> {

    default void onResult(T data) {
    }

    /* 一个回调同时收同意和拒绝时(PermissionRequest.callback), 拒绝的权限 */
    default void onDenied(T data) {
    }
}
