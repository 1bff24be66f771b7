/*
 * Immutable pair: both values are fixed in the constructor and are only read back afterwards.
 */
package com.melmevia.pojo;

/**
 * One spinner entry: the key is sent to the server, the value is shown.
 */
public class KeyValueVo {
	private String key;
	private String value;

	public KeyValueVo(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The spinner's drop-down rows are drawn by ArrayAdapter, which shows toString().
	 */
	@Override
	public String toString() {
		// Returning only the value keeps the key out of the row the user sees.
		return value;
	}
}
