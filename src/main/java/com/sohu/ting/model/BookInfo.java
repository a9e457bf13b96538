/*
 * Serializable holder for one book: its id, text details, fee and subscription fields, cover image
 * and chapter list.
 */
package com.sohu.ting.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public final class BookInfo implements Serializable {

	public int id;
	public String name;
	public String author;
	public String description;
	public int subStatus;
	public int fee;
	public String imageUrl;
	public byte[] imageContent;
	public Date logDate;
	public List chapters;
}
