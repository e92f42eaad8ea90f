package org.veltarel.finance.helper;

/**
 * 与 org.veltarel.finance.util.ActivityLauncher 相同
 */
public class ActivityLauncher extends org.veltarel.finance.util.ActivityLauncher {
}
