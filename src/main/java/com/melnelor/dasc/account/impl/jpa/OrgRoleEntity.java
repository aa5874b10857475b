/*
 * Maps one link between an org and a role. Both are held as guid strings rather than JPA
 * associations, so nothing ties orgGuid or roleGuid to existing rows.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.dasc.account.api.OrgRole;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A role given to an org.
 */
@Entity
public class OrgRoleEntity implements OrgRole {

	/**
	 * Assigned by the database's identity column at insert, so it stays null on a new, unsaved
	 * object.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	/**
	 * Kept apart from id; OrgRoleRepo is a guid-keyed repository.
	 */
	private String guid;
	private String orgGuid;
	private String roleGuid;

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

	public String getOrgGuid() {
		return orgGuid;
	}

	public void setOrgGuid(String orgGuid) {
		this.orgGuid = orgGuid;
	}

	public String getRoleGuid() {
		return roleGuid;
	}

	public void setRoleGuid(String roleGuid) {
		this.roleGuid = roleGuid;
	}
}
