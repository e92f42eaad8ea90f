package com.veltarel.data.event;

/**
 * 通知数据列表用已有数据重新绑定
 */
public class RefreshDataListEvent {
}
