/*
 * Holds two lists of key-value pairs, one for selected and one for unselected entries; both start
 * empty.
 */
package com.welnolin.futures.quotes.bean;

import java.util.ArrayList;
import java.util.List;

public class ItemGroups {

    public List<KeyValuePair> unselected = new ArrayList<>();
    public List<KeyValuePair> selected = new ArrayList<>();
}
