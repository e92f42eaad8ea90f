/*
 * Empty class with no fields or methods, so only its type carries meaning.
 */
package com.welnolin.futures.quotes.holder;

public class QuotesChangedEvent {
}
