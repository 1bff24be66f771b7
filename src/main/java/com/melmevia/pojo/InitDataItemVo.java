/*
 * Payload of InitDataVo. The list is returned as parsed, so it is null when the reply carries no
 * pictures.
 */
package com.melmevia.pojo;

import java.util.List;

/**
 * Home page notice text and banner picture urls.
 */
public class InitDataItemVo {
	private String otherMessage;
	private List<String> homePagePicList;

	public String getOtherMessage() {
		return otherMessage;
	}

	public List<String> getHomePagePicList() {
		return homePagePicList;
	}
}
