/*
 * Evaluation reply for one order; getData never returns null, because it hands back a fresh empty
 * list when the reply had no data.
 */
package com.melmevia.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * The evaluations of one order.
 */
public class EvaluationInfoVo extends BaseVo {
	private List<EvaluationItemVo> data;

	public List<EvaluationItemVo> getData() {
		return data == null ? new ArrayList<EvaluationItemVo>() : data;
	}
}
