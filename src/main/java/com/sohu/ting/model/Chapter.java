/*
 * Serializable holder for one chapter's id, name, duration text and sound URL.
 */
package com.sohu.ting.model;

import java.io.Serializable;

public final class Chapter implements Serializable {
	public int chapterId;
	public String name;
	public String duration;
	public String soundUrl;
}
