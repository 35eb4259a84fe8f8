package com.taltefen.fangpian.client.constants;

/**
 * Holds string constants compared against values read from district rows.
 */
public class Sentinels {
	// A district row carrying this name is removed without being re-inserted
	public static final Object NONE_MARKER = "NONE";
}
