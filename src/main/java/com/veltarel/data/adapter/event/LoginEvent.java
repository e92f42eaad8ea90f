package com.veltarel.data.adapter.event;

/**
 * 数据页需要登录时发出
 */
public class LoginEvent {
}
