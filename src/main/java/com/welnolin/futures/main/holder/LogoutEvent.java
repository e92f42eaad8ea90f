package com.welnolin.futures.main.holder;

/**
 * Carries no data. Posted on EventBus when the user is logged out; MainActivity and MineFragment
 * clear the session and redraw.
 */
public class LogoutEvent {
}
