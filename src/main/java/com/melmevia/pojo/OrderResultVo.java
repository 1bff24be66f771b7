/*
 * Order page reply; a missing data field becomes a new empty list, so callers can loop over it
 * without a null check.
 */
package com.melmevia.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the teacher's orders.
 */
public class OrderResultVo extends BaseVo {
	private List<CourseItemVo> data;

	public List<CourseItemVo> getData() {
		return data == null ? new ArrayList<CourseItemVo>() : data;
	}
}
