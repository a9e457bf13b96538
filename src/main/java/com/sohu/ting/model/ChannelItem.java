/*
 * Plain holder for a channel entry's text, column and icon resource.
 */
package com.sohu.ting.model;

public final class ChannelItem {

	public String title;
	public String description;
	public int column;
	public int iconResId;

}
