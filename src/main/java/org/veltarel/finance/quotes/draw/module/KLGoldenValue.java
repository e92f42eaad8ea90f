/*
 * Pairs a ratio with a checked flag, and provides a default ratio list and a field-by-field list
 * copy, so one list can be edited without changing the other's entries.
 */
package org.veltarel.finance.quotes.draw.module;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 黄金分割值
 */
public class KLGoldenValue extends BaseModel {

    public boolean checked;
    public float value;

    /**
     * Builds new entries on each call, in ascending order: 0.382, 0.618, 1, 1.382 and 1.618 start
     * checked, and 2 starts unchecked.
     */
    public static List<KLGoldenValue> getDefaultKLWaveRulerValues() {
        List<KLGoldenValue> resultList = new ArrayList<>();
        KLGoldenValue value1 = new KLGoldenValue();
        value1.checked = true;
        value1.value = 0.382f;

        KLGoldenValue value2 = new KLGoldenValue();
        value2.checked = true;
        value2.value = 0.618f;

        KLGoldenValue value3 = new KLGoldenValue();
        value3.checked = true;
        value3.value = 1f;

        KLGoldenValue value5 = new KLGoldenValue();
        value5.checked = true;
        value5.value = 1.382f;

        KLGoldenValue value7 = new KLGoldenValue();
        value7.checked = true;
        value7.value = 1.618f;


        KLGoldenValue value9 = new KLGoldenValue();
        value9.checked = false;
        value9.value = 2f;

        resultList.add(value1);
        resultList.add(value2);
        resultList.add(value3);
        resultList.add(value5);
        resultList.add(value7);
        resultList.add(value9);
        return resultList;
    }


    /**
     * 复制列表
     */
    public static List<KLGoldenValue> copyArray(List<KLGoldenValue> values) {
        // A null list gives null, not an empty list; each element is rebuilt as a new object with
        // the same two fields, so toggling a copy leaves the source entries as they were.
        if (values == null) {
            return null;
        }
        ArrayList<KLGoldenValue> list = new ArrayList<>();
        for (KLGoldenValue goldenValue : values) {
            KLGoldenValue n = new KLGoldenValue();
            n.checked = goldenValue.checked;
            n.value = goldenValue.value;
            list.add(n);
        }
        return list;
    }

}
