/*
 * Declares data access for the links between realms and orgs, stored as RealmOrgEntity rows with
 * Integer ids, with adds and deletes by realm and org guid and lookups from a realm to its orgs or
 * from an org back to its realm.
 */
package com.melnelor.dasc.account.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.account.impl.jpa.RealmOrgEntity;
import com.melnelor.dcc.security.api.account.Org;

import java.util.Collection;
import java.util.List;

public interface RealmOrgDmn extends GenericDmn<RealmOrgEntity, Integer> {

	RealmOrg add(RealmOrgEntity realmOrg);

	RealmOrg add(String realmGuid, String orgGuid);
	
	List<RealmOrg> add(String realmGuid, Collection<String> orgGuids);

	/**
	 * Batch form of delete(realmGuid, orgGuid) for several orgs in one realm.
	 */
	void delete(String realmGuid, Collection<String> orgGuids);

	void delete(String realmGuid, String orgGuid);

	List<RealmOrg> getByRealmGuid(String realmGuid);

	List<String> getOrgGuidsByRealmGuid(String realmGuid);

	int countByRealmGuid(String realmGuid);

	List<Org> getOrgsByRealmGuid(String realmGuid);

	/**
	 * Lists the org guids in the realms of the given org.
	 */
	List<String> getSameRealmUnit(String orgGuid);

	String getRealmGuidByOrgUnitGuid(String unitGuid);

	boolean exist(String realmGuid, String orgGuid);

	void deleteByOrgGuid(String orgGuid);
}
