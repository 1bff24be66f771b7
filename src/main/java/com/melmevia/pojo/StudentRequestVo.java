/*
 * Carries a list of StudentRequestItemVo entries plus the inherited BaseVo fields.
 */
package com.melmevia.pojo;

import java.util.ArrayList;
import java.util.List;

public class StudentRequestVo extends BaseVo{

	private List<StudentRequestItemVo> data;

	public List<StudentRequestItemVo> getData() {
		// When data is null a new empty list is returned on each call but not stored, so items
		// added to it are lost.
		return data == null ? new ArrayList<StudentRequestItemVo>() : data;
	}

	public void setData(List<StudentRequestItemVo> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "StudentRequestVo [data=" + data + "]" + super.toString();
	}
	
}
