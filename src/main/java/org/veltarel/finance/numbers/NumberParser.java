package org.veltarel.finance.numbers;

/**
 * 与 org.veltarel.finance.number.NumberParser 相同
 */
public class NumberParser extends org.veltarel.finance.number.NumberParser {
}
