/*
 * Empty class: it declares no fields, constructors or methods.
 */
package com.welnolin.futures.mine.beans;

public class MarkerBeanC {
}
