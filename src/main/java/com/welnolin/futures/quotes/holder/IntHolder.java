/*
 * Mutable wrapper whose public int value is set by the constructor.
 */
package com.welnolin.futures.quotes.holder;

/**
 * @Description 保存int引用的bean对象
 */
public class IntHolder {
    public int value;

    public IntHolder(int mValue){
        this.value = mValue;
    }
}
