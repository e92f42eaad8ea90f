/*
 * Declares no members of its own; it inherits everything from TradeView.
 */
package com.veltarel.future.view;

public interface TradeMarkerView extends TradeView {
}
