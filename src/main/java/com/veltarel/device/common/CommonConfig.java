package com.veltarel.device.common;

/**
 * Process-wide mutable statics with no synchronization; any thread can read or change them.
 */
public class CommonConfig {

    public static int enabled = 1;

    public static int lastState;

    public static int changeCount = 0;

    public static int errorCount = 0;

    /**
     * Screen size in pixels, stored at start by the splash page.
     */
    public static int screenWidth;

    public static int screenHeight;
}
