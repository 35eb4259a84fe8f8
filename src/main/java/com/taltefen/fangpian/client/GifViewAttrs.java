/*
 * Attribute id array and index constants for a gif view: src is slot 0, delay slot 1, stop slot 2.
 */
package com.taltefen.fangpian.client;

public final class GifViewAttrs {

	public static final int[] gifView = { 0x7f010000, 0x7f010001, 0x7f010002 };

	public static final int gifView_delay = 1;
	public static final int gifView_src = 0;
	public static final int gifView_stop = 2;

}
