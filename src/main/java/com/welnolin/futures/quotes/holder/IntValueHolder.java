/*
 * Mutable wrapper around one public int, set at construction.
 */
package com.welnolin.futures.quotes.holder;

/**
 * @Description int值对象
 */
public class IntValueHolder {
    public int value;

    public IntValueHolder(int mValue){
        value = mValue;
    }
}
