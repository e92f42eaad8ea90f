package com.veltarel.userrisk.event;

/**
 * 用户在风险提示页确认后通过EventBus发送的事件
 */
public class RiskStatusChangedEvent {
}
