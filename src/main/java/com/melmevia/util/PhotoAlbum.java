/*
 * Serializable holder grouping an album's images with its bucket name and count.
 */
package com.melmevia.util;

import java.io.Serializable;
import java.util.List;

public class PhotoAlbum implements Serializable{
    public String bucketName;
    public int count = 0;
    public List<ImageItem> imageList;
}
