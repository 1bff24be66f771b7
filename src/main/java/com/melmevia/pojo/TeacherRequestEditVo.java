/*
 * Carries one TeacherRequestItemVo under publish. This getter can return null, and toString labels
 * the object TeacherRequestVo.
 */
package com.melmevia.pojo;

public class TeacherRequestEditVo extends BaseVo{
	private TeacherRequestItemVo publish;

	public TeacherRequestItemVo getPublish() {
		return publish;
	}

	public void setPublish(TeacherRequestItemVo publish) {
		this.publish = publish;
	}

	@Override
	public String toString() {
		return "TeacherRequestVo [publish=" + publish + "]" + super.toString();
	}
}
