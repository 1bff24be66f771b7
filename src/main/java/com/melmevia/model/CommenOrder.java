/*
 * Public-field holder for an order's id, number, subject, creation time and status name.
 */
package com.melmevia.model;

	/**
	 * 通用状态订单格式
	 */
	public class CommenOrder {
		public Long id=0l;
		public String OrderNo="";//订单号
		public String SubjectName="";
		public String CreatTimeStr=""; //创建时间
		public String StatusName=""; //状态
	}
