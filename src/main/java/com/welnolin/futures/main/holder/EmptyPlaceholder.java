/*
 * Empty class with no fields, methods or constructors of its own.
 */
package com.welnolin.futures.main.holder;

public class EmptyPlaceholder {
}
