package com.melnelor.dcc.security.auth.api;

/**
 * Stand-in for the maker's security API action record: the result text the action writes.
 */
public class CurrentAction {

	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
