/*
 * Maps one realm-to-org link held as two guid strings, with an identity id and its own guid.
 * RealmOrgDmnImpl fills only realmGuid and orgGuid when it builds one.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.dasc.account.api.RealmOrg;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A link between a realm, an org tree, and a unit in it.
 */
@Entity
public class RealmOrgEntity implements RealmOrg {

	/**
	 * Generated by the database on insert and null until the row is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	private String guid;
	/**
	 * Held as plain text with no JPA association, so nothing checks that the realm or the org
	 * exists.
	 */
	private String realmGuid;
	private String orgGuid;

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

	public String getRealmGuid() {
		return realmGuid;
	}

	public void setRealmGuid(String realmGuid) {
		this.realmGuid = realmGuid;
	}

	public String getOrgGuid() {
		return orgGuid;
	}

	public void setOrgGuid(String orgGuid) {
		this.orgGuid = orgGuid;
	}
}
