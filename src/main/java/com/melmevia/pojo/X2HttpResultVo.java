/*
 * Mutable result holder filled through its setters. Callers check getStatus before they parse
 * getResponseString.
 */
package com.melmevia.pojo;

/**
 * Outcome of one HTTP call: status (callers read 1 as a reply received, 4 as a network failure)
 * and the reply body.
 */
public class X2HttpResultVo {
	private int status;
	/**
	 * Parsed only when status is 1; the callers here ignore the body otherwise.
	 */
	private String responseString;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}
}
