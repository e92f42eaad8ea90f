package com.veltarel.data.event;

/**
 * 套利品种选择页删除已选合约时发出, qid 为被删除的合约
 */
public class HedgingRemoveEvent {

    public String qid;
}
