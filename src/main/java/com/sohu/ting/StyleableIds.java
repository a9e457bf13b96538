/*
 * Holds three public static int arrays of attribute resource ids, one array per styleable group.
 */
package com.sohu.ting;

public final class StyleableIds {

	public static final int[] checkedTextViewAttrs = { 0x7f010000, 0x7f010001 };

	public static final int[] group_two = { 0x7f010003, 0x7f010004, 0x7f010005,
			0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a };

	public static final int[] tailNavBarAttrs = { 0x7f010002 };
}
