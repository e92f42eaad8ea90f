/*
 * Maps a data name to its file name by returning the name unchanged.
 */
package org.veltarel.finance.common;

/**
 * 数据文件名
 */
public class DataFileName {

    /**
     * 返回保存数据用的文件名
     */
    public static String resolve(String name) {
        return name;
    }
}
