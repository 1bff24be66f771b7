/*
 * A picture's file path and thumbnail path as plain public fields. The class is Serializable, so
 * instances can be put into an Intent or a Bundle.
 */
package com.melmevia.util;

import java.io.Serializable;

/**
 * One picture of the phone's album.
 */
public class ImageItem implements Serializable {

	public String imagePath;
	public String thumbnailPath;
}
