/*
 * Holds a title that is null by default and a description that defaults to empty.
 */
package com.veltarel.future.message;

/**
 * 标题 内容
 */
public class TitleDescriptionEvent {
    public String title;
    public String description = "";
}
