package com.welnolin.futures.mine.beans;

public class TitledItem {

    public String title;

    public String content;

    /**
     * count starts at 0, while title and content stay null until assigned.
     */
    public int count = 0;
}
