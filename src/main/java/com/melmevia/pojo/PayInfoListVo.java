/*
 * Payment history row: it extends the wallet payment bean with display strings that the parser
 * fills and the history list reads through these getters.
 */
package com.melmevia.pojo;

import com.melmevia.Bean.PayInfoBean;

/**
 * One payment of the wallet's PayInfoList: the PayInfoBean fields (OrderNo, RealPrice, ...) plus
 * what the payment history shows.
 */
public class PayInfoListVo extends PayInfoBean {
	/**
	 * Unlike CourseItemVo, these fields have no initial value, so a field missing from the reply
	 * reads as null.
	 */
	public String CreateTimeStr;
	public String StatusName;
	public String StudentName;
	public String TeacherName;

	public String getCreateTimeStr() {
		return CreateTimeStr;
	}

	public String getStatusName() {
		return StatusName;
	}

	public String getStudentName() {
		return StudentName;
	}

	public String getTeacherName() {
		return TeacherName;
	}
}
