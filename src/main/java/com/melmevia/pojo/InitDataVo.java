/*
 * Start data reply; callers must null-check getData before they read its fields.
 */
package com.melmevia.pojo;

/**
 * Home page start data; data may be null.
 */
public class InitDataVo extends BaseVo {
	private InitDataItemVo data;

	public InitDataItemVo getData() {
		return data;
	}
}
