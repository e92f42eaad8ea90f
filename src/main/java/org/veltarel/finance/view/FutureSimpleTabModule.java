/*
 * Holds one tab's label and whether it is selected. The label starts as an empty string, not null.
 */
package org.veltarel.finance.view;

/**
 * FutureSimpleTabLayout 的一个标签: 文字和是否选中
 */
public class FutureSimpleTabModule {

    private String content = "";

    private boolean click;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
