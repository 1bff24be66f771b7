/*
 * Adds getters under the names the list screens read, each delegating to the inherited bean
 * accessor.
 */
package com.melmevia.pojo;

import com.melmevia.Bean.StudentRequestSearchItemBean;

/**
 * A student's request as a list row; the same item as StudentRequestSearchItemBean, whose
 * AwayBy (km) and ImgUrl are read here as distance and head image.
 */
public class StudentRequestItemVo extends StudentRequestSearchItemBean {

	/**
	 * No unit change happens here: the value is the bean's AwayBy exactly as parsed.
	 */
	public int getDistance() {
		return getAwayBy();
	}

	public String getHeadImgUrl() {
		return getImgUrl();
	}
}
