/*
 * Holds a point as float x and y plus sourxX and sourxY; the empty constructor leaves all four at
 * 0.
 */
package org.veltarel.finance.quotes.draw.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 点
 */
public class KPointModule extends BaseModel {

    public float x;
    public float y;

    public float sourxX;
    public float sourxY;


    public KPointModule() {

    }

    public KPointModule(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
