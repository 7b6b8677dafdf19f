/*
 * Carries a feedback reply's integer state and its message text, each stored and returned
 * unchanged.
 */
package com.garvavia.everyone.data.bean;

public class FeedBackBean {
	private String statemsg;
	private int states;
	public String getStatemsg() {
		return statemsg;
	}
	public void setStatemsg(String statemsg) {
		this.statemsg = statemsg;
	}
	public int getStates() {
		return states;
	}
	public void setStates(int states) {
		this.states = states;
	}
}
