/*
 * Holds a message's title and text, both starting as empty strings.
 */
package com.melmevia.model;

public class MyMessage {
	public String msgTitle = "";
	public String msgText = "";
    public int ImgResourse;
    public int id;
}
