/*
 * A plain holder for one x value: its label, a float value and a long timestamp, all public and
 * mutable.
 */
package com.alnobex.corechart.data;

/**
 * @hide
 */
public class ValueEntry {

	/** 标签. */
	public String label;
	/** 值. */
	public float value;
	/** 时间. */
	public long timestamp;

	public ValueEntry(String label, float value, long timestamp) {
		this.label = label;
		this.value = value;
		this.timestamp = timestamp;
	}

}
