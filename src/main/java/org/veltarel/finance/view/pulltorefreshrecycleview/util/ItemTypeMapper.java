/*
 * Gives each distinct type key a stable int id in first-seen order from 0, using a HashMap created
 * on first use.
 */
package org.veltarel.finance.view.pulltorefreshrecycleview.util;

import java.util.HashMap;

public class ItemTypeMapper {
    private HashMap<Object, Integer> indexMap;

    public int idOf(Object type) {
        if (indexMap == null) {
            indexMap = new HashMap<>();
        }
        if (!indexMap.containsKey(type)) {
            indexMap.put(type, indexMap.size());
        }

        return indexMap.get(type);
    }

}
