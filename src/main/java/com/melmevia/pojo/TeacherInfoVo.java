/*
 * Wraps one TeacherInfoItemVo with the BaseVo fields; getData returns a fresh item, not stored,
 * when none is set.
 */
package com.melmevia.pojo;

public class TeacherInfoVo extends BaseVo{
	private TeacherInfoItemVo data;

	public TeacherInfoItemVo getData() {
		return data == null ? new TeacherInfoItemVo() : data;
	}

	public void setData(TeacherInfoItemVo data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "TeacherInfoVo [data=" + data + "]" + super.toString();
	}
}
