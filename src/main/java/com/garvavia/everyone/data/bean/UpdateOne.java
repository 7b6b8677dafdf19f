/*
 * Carries one result String from an update reply.
 */
package com.garvavia.everyone.data.bean;

public class UpdateOne {
	private String result;
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
}
