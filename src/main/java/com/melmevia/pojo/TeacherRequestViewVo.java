/*
 * Wraps a single TeacherRequestItemVo, returning a new empty item that is not stored when data is
 * null; toString prints the TeacherRequestVo label.
 */
package com.melmevia.pojo;

public class TeacherRequestViewVo extends BaseVo {
	private TeacherRequestItemVo data;

	public TeacherRequestItemVo getData() {
		return data == null ? new TeacherRequestItemVo() : data;
	}

	public void setData(TeacherRequestItemVo data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "TeacherRequestVo [data=" + data + "]" + super.toString();
	}
}
