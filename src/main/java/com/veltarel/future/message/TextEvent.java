/*
 * Wraps a single text string passed in through the constructor.
 */
package com.veltarel.future.message;

/**
 * 消息
 */
public class TextEvent {
    public String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
