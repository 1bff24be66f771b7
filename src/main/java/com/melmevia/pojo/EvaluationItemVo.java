/*
 * Read-only evaluation record filled by JSON parsing. It has getters only, so nothing here changes
 * a record once it has been parsed.
 */
package com.melmevia.pojo;

/**
 * One evaluation of a lesson and the teacher's reply; replayTime stays empty until replied.
 */
public class EvaluationItemVo {
	/**
	 * A plain int, so the value is 0 when the reply leaves the id out.
	 */
	private int id;
	private String evaluationName; // null or "" when anonymous
	private int evaluation_Result; // star level
	private String evaluation;
	private String createTimeStr;
	private String reply;
	private String replayTime;
	/**
	 * Text form of the reply time, kept next to the raw replayTime.
	 */
	private String replayTimeStr;

	public int getId() {
		return id;
	}

	public String getEvaluationName() {
		return evaluationName;
	}

	public int getEvaluation_Result() {
		return evaluation_Result;
	}

	public String getEvaluation() {
		return evaluation;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public String getReply() {
		return reply;
	}

	public String getReplayTime() {
		return replayTime;
	}

	public String getReplayTimeStr() {
		return replayTimeStr;
	}
}
