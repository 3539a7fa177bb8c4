/*
 * A customer's rating of service: an int score, 0 when unset, and free text.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 客户对服务的评价
 */
public class Evaluation implements Serializable {

	private static final long serialVersionUID = 1L;

	private int score;	// 评分
	private String evalDesc;	// 评价内容

	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public String getEvalDesc() {
		return evalDesc;
	}
	public void setEvalDesc(String evalDesc) {
		this.evalDesc = evalDesc;
	}
}
