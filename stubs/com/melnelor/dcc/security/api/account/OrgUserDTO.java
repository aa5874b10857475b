package com.melnelor.dcc.security.api.account;

/**
 * Stand-in for the maker's security API org-user DTO: a relation with the names of its user and
 * org.
 */
public class OrgUserDTO extends OrgUser {

	private String userName;
	private String loginName;
	private String orgName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
}
