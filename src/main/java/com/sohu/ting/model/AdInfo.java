/*
 * Serializable holder for one ad's label, image, description and download URL.
 */
package com.sohu.ting.model;

import java.io.Serializable;

public final class AdInfo implements Serializable {

	public String label;
	public String imageUrl;
	public String description;
	public String downloadUrl;
}
