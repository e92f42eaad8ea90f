/*
 * Process-wide single holder of one InstumentItem reference, created eagerly; any caller can read,
 * replace or clear it.
 */
package com.veltarel.futurelhb.model;

/**
 * 当前选中的合约, 龙虎榜页面打开时设置, 关闭时清除
 */
public class SelectedInstrumentHolder {

    private static final SelectedInstrumentHolder INSTANCE = new SelectedInstrumentHolder();

    /**
     * Null until setInstrument is called, and null again after clear, so readers must handle null.
     */
    private InstumentItem instrument;

    public static SelectedInstrumentHolder getInstance() {
        return INSTANCE;
    }

    public InstumentItem getInstrument() {
        return instrument;
    }

    public void setInstrument(InstumentItem instrument) {
        this.instrument = instrument;
    }

    public void clear() {
        instrument = null;
    }
}
