package com.alnobex.corechart.data;

import java.io.Serializable;

/**
 * A level of a golden-section or wave-ruler line: its ratio and the price at it.
 */
public class KDrawGoldenValue implements Serializable {

    public float ratio;
    public float value;

    public KDrawGoldenValue() {
    }

    public KDrawGoldenValue(float ratio, float value) {
        this.ratio = ratio;
        this.value = value;
    }
}
