/*
 * Shared shape of the Gson-parsed server replies; the typed replies extend it and add their own
 * data field, while callers test success with getResultCodeInt.
 */
package com.melmevia.pojo;

/**
 * Common part of every server reply: result_code ("1" is success), msg, and on register or
 * login the token, userId and currRole.
 */
public class BaseVo {
	private String result_code;
	private String msg;
	private String token;
	private String userId;
	private int currRole;

	public String getResult_code() {
		return result_code;
	}

	/**
	 * Integer.parseInt throws NumberFormatException when result_code is null or not a number, for
	 * example a reply that carries no result_code at all.
	 */
	public int getResultCodeInt() {
		return Integer.parseInt(result_code);
	}

	public String getMsg() {
		return msg;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public int getCurrRole() {
		return currRole;
	}

	@Override
	public String toString() {
		// Only the code and message are printed; token, userId and currRole stay out of the text.
		return "BaseVo [result_code=" + result_code + ", msg=" + msg + "]";
	}
}
