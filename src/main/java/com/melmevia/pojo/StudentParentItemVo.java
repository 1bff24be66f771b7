/*
 * Read-only student details parsed from the reply; every field is text and stays null when the
 * reply leaves it out.
 */
package com.melmevia.pojo;

/**
 * The student behind a request, as its detail page shows them.
 */
public class StudentParentItemVo {
	private String name;
	private String sex;
	private String schoolName;
	private String currAddress;

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getCurrAddress() {
		return currAddress;
	}
}
