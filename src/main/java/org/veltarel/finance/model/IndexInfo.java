/*
 * Empty public class; an instance carries no data and has no methods.
 */
package org.veltarel.finance.model;

public class IndexInfo {
}
