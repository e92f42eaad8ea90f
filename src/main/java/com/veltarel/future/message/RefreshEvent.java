/*
 * Field-less marker class; only its type distinguishes it.
 */
package com.veltarel.future.message;

public class RefreshEvent {
}
