package org.veltarel.permission;

/**
 * 权限申请结果回调, 同 PermissionCallback, 结果交给 onAction
 */
public interface Action<T> extends PermissionCallback<T> {

    void onAction(T data);

    @Override
    default void onResult(T data) {
        onAction(data);
    }
}
