/*
 * Maps a user row with plain getters and setters. The queries in this module reach users by guid
 * rather than by id.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.dcc.security.api.account.User;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A user row; state 1 normal, 2 suspended, 3 left.
 */
@Entity
public class UserEntity extends User {

	/**
	 * Assigned by the database's identity column on insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	/**
	 * OrgUserRepo joins relation rows to users on this column, and OrgUserDmnImpl looks users up
	 * by it.
	 */
	private String guid;
	/**
	 * loginName and userName are the two columns the keyword search in OrgUserRepo matches, and
	 * the DTO conversion copies both.
	 */
	private String loginName;
	private String userName;
	private String loginPwd;
	private String signPwd;
	/**
	 * findByOrgGuidsAndUserStates filters on this column with an in list, and a null state matches
	 * no list.
	 */
	private Integer state;
	/**
	 * listUsersByOrgGuidInWithSort orders users by this column and then by id.
	 */
	private Integer sortNo;
	private String mobilephone;
	private String email;
	private String jobNumber;
	/**
	 * The realm's guid as text; no association enforces it.
	 */
	private String realmGuid;
	private Integer userType;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public String getSignPwd() {
		return signPwd;
	}

	public void setSignPwd(String signPwd) {
		this.signPwd = signPwd;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getSortNo() {
		return sortNo;
	}

	public void setSortNo(Integer sortNo) {
		this.sortNo = sortNo;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getJobNumber() {
		return jobNumber;
	}

	public void setJobNumber(String jobNumber) {
		this.jobNumber = jobNumber;
	}

	public String getRealmGuid() {
		return realmGuid;
	}

	public void setRealmGuid(String realmGuid) {
		this.realmGuid = realmGuid;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}
}
