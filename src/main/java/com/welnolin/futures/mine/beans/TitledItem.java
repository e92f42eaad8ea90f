package com.welnolin.futures.mine.beans;

public class TitledItem {

    public String title;

    public String content;

    /**
     * count starts at 0, while title and content stay null until assigned.
     */
    public int count = 0;

    /**
     * Set by CaptchaDialog for a phone code request: 1 with the code, 2 with a failure message.
     */
    public int status;

    public String code;

    public String message;
}
