/*
 * Sorts position items by their change, then checks that marking the ranking flags the three
 * biggest increases and the three biggest decreases. The sort runs on a clone of the array, so the
 * assertions on the original list pass only if the shared items are marked in place while the list
 * keeps its own order.
 */
package com.veltarel.futurelhb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltarel.futurelhb.model.PositionItem;

import org.junit.Test;

/**
 * 龙虎榜排名: 按增减量排序后, 增仓前三与减仓前三被标出, 原列表顺序不变
 */
public class PositionSorterTest {

    private static PositionItem item(String name, String change) {
        PositionItem item = new PositionItem();
        item.futuresName = name;
        item.incReduction = change;
        return item;
    }

    @Test
    public void marksTopThreeIncreasesAndDecreases() {
        PositionItem[] list = {item("a", "5"), item("b", "-20"), item("c", "300"), item("d", "0"),
                item("e", "-1"), item("f", "12"), item("g", "-7"), item("h", "1")};
        PositionItem[] arr = list.clone();
        PositionSorter.quickSort(arr, 0, arr.length - 1);
        PositionSorter.markRanking(arr);

        assertEquals("c", arr[0].futuresName);
        assertEquals("b", arr[arr.length - 1].futuresName);
        // "c", at index 2 of the original order, has the largest change (300), so it must carry
        // sort position 1.
        assertEquals(1, list[2].futuresSort);
        // 增仓前三: c, f, a; 减仓前三: e, g, b
        assertTrue(list[2].isTopMaxThree && list[5].isTopMaxThree && list[0].isTopMaxThree);
        // "h" changes by 1, fourth after 300, 12 and 5, so it falls just outside the increase
        // flags.
        assertFalse(list[7].isTopMaxThree);
        assertTrue(list[4].isTopMinThree && list[6].isTopMinThree && list[1].isTopMinThree);
        assertFalse(list[3].isTopMaxThree || list[3].isTopMinThree);
        assertEquals("a", list[0].futuresName);
    }

    @Test
    public void fewRowsAreNotMarkedTwice() {
        // With two rows, each one sits inside a top-three window from either end, yet each must
        // get only the mark for its own sign.
        PositionItem[] arr = {item("a", "2"), item("b", "-3")};
        PositionSorter.quickSort(arr, 0, 1);
        PositionSorter.markRanking(arr);
        assertTrue(arr[0].isTopMaxThree && !arr[0].isTopMinThree);
        assertTrue(arr[1].isTopMinThree && !arr[1].isTopMaxThree);
    }
}
