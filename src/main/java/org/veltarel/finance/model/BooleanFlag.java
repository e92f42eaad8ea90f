/*
 * Holds one public boolean, true when created, that any holder may change.
 */
package org.veltarel.finance.model;

//容器类，用来封装一个boolean标志
public class BooleanFlag {
    public boolean enabled = true;

    public BooleanFlag(){
        super();
    }
}
