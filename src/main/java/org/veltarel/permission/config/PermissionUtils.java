package org.veltarel.permission.config;

/**
 * 与 org.veltarel.permission.util.PermissionUtils 相同
 */
public class PermissionUtils extends org.veltarel.permission.util.PermissionUtils {
}
