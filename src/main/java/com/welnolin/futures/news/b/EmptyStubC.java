package com.welnolin.futures.news.b;

/**
 * 空的类
 */
public class EmptyStubC {
}
