/*
 * Declares an empty public class with no fields or methods.
 */
package com.welnolin.futures.develop;

public class Placeholder {

}
