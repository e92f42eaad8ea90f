/*
 * Plain holder pairing a text label with an enabled flag.
 */
package org.veltarel.finance.view;

/**
 * 开关类
 */
public class ToggleInfo {
    public String text = "";
    /**
     * 是否可用
     */
    public boolean enabled;

    public ToggleInfo() {

    }
}
