/*
 * Empty event posted on the default EventBus after a successful password change.
 */
package com.welnolin.futures.mine.beans;

public class PasswordChangedEvent {
}
