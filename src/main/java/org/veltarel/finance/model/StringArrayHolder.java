/*
 * Holds a public String array that stays null until a caller assigns it.
 */
package org.veltarel.finance.model;

/**
 * ClassName:StringArrayHolder
 * Description:字符串数组容器
 */
public class StringArrayHolder {
    public String[] values;

}
