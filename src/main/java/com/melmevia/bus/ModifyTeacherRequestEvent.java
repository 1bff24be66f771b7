/*
 * Event that carries an operation flag, a request id, its publish state and a version id from the
 * poster to its subscribers. The private no-arg constructor means an instance can only be built
 * with all four values given, though the setters can still change them later.
 */
package com.melmevia.bus;

public class ModifyTeacherRequestEvent {

    private int optFlag;
    //供需编号
    private String requestid;
    //供需状态
    private int publictype;
    private String versionId;
    
    
	/**
	 * Private, so no code can create the event without its four values.
	 */
	private ModifyTeacherRequestEvent() {}

	public ModifyTeacherRequestEvent(int optFlag, String requestid, int publictype, String versionId) {
		this.optFlag=optFlag;
		this.requestid=requestid;
		this.publictype=publictype;
		this.versionId=versionId;
	}

	public int getOptFlag() {
		return optFlag;
	}

	public void setOptFlag(int optFlag) {
		this.optFlag = optFlag;
	}

	public String getRequestid() {
		return requestid;
	}

	public void setRequestid(String requestid) {
		this.requestid = requestid;
	}

	public int getPublictype() {
		return publictype;
	}

	public void setPublictype(int publictype) {
		this.publictype = publictype;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	@Override
	public String toString() {
		return "ModifyTeacherRequestEvent [optFlag=" + optFlag + ", requestid=" + requestid + ", publictype=" + publictype + ", versionId=" + versionId + "]";
	}
}
