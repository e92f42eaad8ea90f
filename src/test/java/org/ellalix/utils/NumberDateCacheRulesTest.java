/*
 * Pins the parsing, rounding and formatting helpers with fixed inputs and the texts or numbers
 * they must give.
 */
package org.ellalix.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The number and date rules the quote and trade screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class NumberDateCacheRulesTest {

    @Test
    public void serverNumbersParseLenientlyAndFormatHalfUp() {
        // Sign, thousands separators and a percent sign are stripped; placeholder text such as
        // "--" and null both give 0.
        assertEquals(1234.5, NumberParseUtil.toDouble("+1,234.5%"), 0);
        assertEquals(0, NumberParseUtil.toDouble("--"), 0);
        assertEquals(0, NumberParseUtil.toInt(null));
        assertEquals(12, NumberParseUtil.toInt("12.0"));
        // Rounds to the given places, 1/3 to 0.33; a zero divisor yields 0 instead of throwing.
        assertEquals(0.33, NumberParseUtil.divide(1, 3, 2), 0);
        assertEquals(0, NumberParseUtil.divide(1, 0, 2), 0);

        // The double 1.005 is stored just below 1.005, so "1.01" shows the rounding works from its
        // decimal text rather than the binary value.
        assertEquals("1.01", NumberParseUtil.formatNumber(1.005, 2));
        assertEquals("1,234.50", DecimalUtils.formatAmount(1234.5, 2));
        assertEquals("3", DecimalUtils.format("3"));
        assertEquals(3, DecimalUtils.getDecimalDigits("0.010"));
        assertEquals("0.01", String.valueOf(DecimalUtils.toDecimal(1, 2)));

        // From 10^8 up the value is shown in 亿 and from 10^4 in 万, each to two places; 9999 stays
        // as is.
        assertEquals("1.23亿", NumberFormatter2.formatAmount("123456789"));
        assertEquals("1.23万", NumberFormatter2.formatAmount("12345"));
        assertEquals("9999", NumberFormatter2.formatAmount("9999"));
        assertEquals("3443.5", NumberFormatter2.subtract("3456.0", "12.5"));
    }

    @Test
    public void serverDatesConvertAndBadTextStays() {
        assertEquals("2024/01/05", DateUtils.convertFormat("20240105", "yyyyMMdd", "yyyy/MM/dd"));
        // Text that does not fit the input pattern is returned unchanged.
        assertEquals("2024-13-45", DateUtils.convertFormat("2024-13-45", "yyyyMMdd", "yyyy/MM/dd"));
        assertEquals("--", TimeFormatUtils.format(""));
        assertEquals(DateUtils.parseTime("2024-01-05 09:00") + 60_000, DateUtils.parseTime("2024-01-05 09:01"));
    }
}
