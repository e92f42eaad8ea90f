/*
 * Ranks holding rows by their incReduction value. quickSort orders an array by that value, and
 * markRanking, run afterwards on the sorted array, writes each row's 1-based rank and the
 * top-three increase and decrease flags.
 */
package com.veltarel.futurelhb.util;

import com.veltarel.futurelhb.model.PositionItem;

import org.ellalix.utils.NumberParseUtil;

/**
 * 按增减量排序 (从大到小), 标出增仓前三和减仓前三; 只排数组, 原列表顺序不变
 */
public class PositionSorter {

    public static void quickSort(PositionItem[] arr, int low, int high) {
        if (low >= high) {
            return;
        }
        // Middle element as pivot; the unsigned shift keeps the midpoint correct even if low +
        // high overflows int.
        double pivot = value(arr[(low + high) >>> 1]);
        int i = low;
        int j = high;
        // Hoare partition: larger values gather on the left and smaller on the right, which gives
        // descending order; values equal to the pivot stop both scans and are swapped.
        while (i <= j) {
            while (value(arr[i]) > pivot) i++;
            while (value(arr[j]) < pivot) j--;
            if (i <= j) {
                PositionItem t = arr[i];
                arr[i] = arr[j];
                arr[j] = t;
                i++;
                j--;
            }
        }
        // After the loop j < i, so the two recursive calls cover disjoint ranges; example: 5, 1, 3
        // with pivot 1 swaps to 5, 3, 1, then the left part 5, 3 is already in order.
        quickSort(arr, low, j);
        quickSort(arr, i, high);
    }

    /**
     * arr 已按增减量从大到小排好: 前三个增仓的为 isTopMaxThree, 末尾三个减仓的为 isTopMinThree
     */
    public static void markRanking(PositionItem[] arr) {
        int n = arr.length;
        for (int i = 0; i < n; i++) {
            PositionItem item = arr[i];
            double v = value(item);
            // futuresSort is the 1-based position in the sorted array.
            item.futuresSort = i + 1;
            // Flags depend on both slot and sign; example: sorted 50, 20, -5, -30 with n = 4 gives
            // isTopMaxThree on 50 and 20, and isTopMinThree on -5 and -30, because slots 1 to 3
            // qualify for the low end but only negatives are marked.
            item.isTopMaxThree = i < 3 && v > 0;
            item.isTopMinThree = i >= n - 3 && v < 0;
        }
    }

    private static double value(PositionItem item) {
        // The value is parsed from the string on every call, including each comparison made by
        // quickSort.
        return NumberParseUtil.parseDouble(item.incReduction);
    }
}
