/*
 * Row model for the order lists. The JSON parser fills the public fields, and the getters expose
 * both these and the inherited order fields, so list adapters read everything in one place.
 * Because the class has an implicit no-argument constructor, the field initialisers run before
 * parsing, so a field absent from the reply keeps its initial value.
 */
package com.melmevia.pojo;

import com.melmevia.model.CommenOrder;

/**
 * One row of the teacher's order lists. id, OrderNo, SubjectName, CreatTimeStr and StatusName
 * come from the common order format; like those, the strings start as "".
 */
public class CourseItemVo extends CommenOrder {
	/**
	 * Display fields for the row; nothing in this class writes them after construction.
	 */
	public String GradeName = "";
	public String StudentName = "";
	public String Teachername = "";
	public String PublishType = ""; // "1" 小班, otherwise 1对1
	public String RealPrice = "";

	public Long getId() {
		return id;
	}

	public String getSubjectName() {
		return SubjectName;
	}

	public String getCreatTimeStr() {
		return CreatTimeStr;
	}

	public String getStatusName() {
		return StatusName;
	}

	public String getGradeName() {
		return GradeName;
	}

	public String getStudentName() {
		return StudentName;
	}

	public String getTeachername() {
		return Teachername;
	}

	public String getPublishType() {
		return PublishType;
	}

	public String getRealPrice() {
		return RealPrice;
	}
}
