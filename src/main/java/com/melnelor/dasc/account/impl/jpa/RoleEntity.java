/*
 * Maps a role row with its own id, guid, name, type, realm, parent and mutex fields, exposed
 * through plain getters and setters with no checks.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.dcc.security.api.authorization.Role;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A role row; a role without realmGuid is shared by all realms.
 */
@Entity
public class RoleEntity extends Role {

	/**
	 * Assigned by the database's identity column on insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	private String guid;
	private String roleName;
	/**
	 * roleType and mutexType are boxed Integers, so a row may hold null, and callers that unbox
	 * them must allow for it.
	 */
	private Integer roleType;
	/**
	 * Held as text; no JPA association checks that a realm with this guid exists.
	 */
	private String realmGuid;
	/**
	 * Another guid stored as plain text; nothing here checks it against other role rows.
	 */
	private String parentGuid;
	private Integer mutexType;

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

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public Integer getRoleType() {
		return roleType;
	}

	public void setRoleType(Integer roleType) {
		this.roleType = roleType;
	}

	public String getRealmGuid() {
		return realmGuid;
	}

	public void setRealmGuid(String realmGuid) {
		this.realmGuid = realmGuid;
	}

	public String getParentGuid() {
		return parentGuid;
	}

	public void setParentGuid(String parentGuid) {
		this.parentGuid = parentGuid;
	}

	public Integer getMutexType() {
		return mutexType;
	}

	public void setMutexType(Integer mutexType) {
		this.mutexType = mutexType;
	}
}
