/*
 * Mutable pair of an int key and a string value; the no-argument constructor leaves key at zero
 * and value null.
 */
package com.welnolin.futures.quotes.bean;

public class KeyValuePair {

    public int key;
    public String value;


    public KeyValuePair() {

    }

    public KeyValuePair(int key, String value) {
        this.key = key;
        this.value = value;
    }
}
