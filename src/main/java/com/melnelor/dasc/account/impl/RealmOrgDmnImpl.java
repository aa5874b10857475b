/*
 * Manages realm-to-org link rows. The generic base gets RealmOrgRepo through getRepository, the
 * add overloads build and save links, and the other methods delegate to repository queries keyed
 * by realm guid or org guid. The collection forms of add and delete loop over the single-link
 * forms, making one repository call per org guid.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.account.api.RealmOrg;
import com.melnelor.dasc.account.api.RealmOrgDmn;
import com.melnelor.dasc.account.impl.jpa.RealmOrgEntity;
import com.melnelor.dasc.account.impl.jpa.RealmOrgRepo;
import com.melnelor.dcc.security.api.account.Org;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The implement of {@link RealmOrgDmn} interface.
 */
@Service
public class RealmOrgDmnImpl extends GenericDmnImpl<RealmOrgEntity, Integer> implements RealmOrgDmn {
	@Autowired
	RealmOrgRepo realmOrgRepo;

	@Override
	protected GuidCrudRepository<RealmOrgEntity, Integer> getRepository() {
		return realmOrgRepo;
	}

	@Override
	public String getEntityName() {
		return "域机构关联";
	}

	@Override
	public RealmOrg add(RealmOrgEntity realmOrg) {
		return save(realmOrg);
	}

	@Override
	public RealmOrg add(String realmGuid, String orgGuid) {
		// Only the realm and org guids are set here; the id comes from the database identity
		// column on insert.
		RealmOrgEntity realmOrg = new RealmOrgEntity();
		realmOrg.setRealmGuid(realmGuid);
		realmOrg.setOrgGuid(orgGuid);
		return add(realmOrg);
	}

	@Override
	public List<RealmOrg> add(String realmGuid, Collection<String> orgGuids) {
		List<RealmOrg> realmOrgs = new ArrayList<>();
		// There is no existence check, so an org guid listed twice or already linked gets another
		// link row. An empty collection returns an empty list.
		for (String orgGuid : orgGuids) {
			realmOrgs.add(add(realmGuid, orgGuid));
		}
		return realmOrgs;
	}

	@Override
	public void delete(String realmGuid, Collection<String> orgGuids) {
		for (String orgGuid : orgGuids) {
			// Each pair is deleted by its own repository call, so the number of statements grows
			// with the size of the collection.
			delete(realmGuid, orgGuid);
		}
	}

	@Override
	public void delete(String realmGuid, String orgGuid) {
		realmOrgRepo.deleteByRealmGuidAndOrgGuid(realmGuid, orgGuid);
	}

	@Override
	public List<RealmOrg> getByRealmGuid(String realmGuid) {
		return realmOrgRepo.findByRealmGuid(realmGuid);
	}

	@Override
	public List<String> getOrgGuidsByRealmGuid(String realmGuid) {
		return realmOrgRepo.findOrgGuidsByRealmGuid(realmGuid);
	}

	@Override
	public int countByRealmGuid(String realmGuid) {
		return realmOrgRepo.countByRealmGuid(realmGuid);
	}

	@Override
	public List<Org> getOrgsByRealmGuid(String realmGuid) {
		return realmOrgRepo.getOrgsByRealm(realmGuid);
	}

	@Override
	public List<String> getSameRealmUnit(String orgGuid) {
		return realmOrgRepo.findOrgGuidByOrgGuid(orgGuid);
	}

	@Override
	public String getRealmGuidByOrgUnitGuid(String unitGuid) {
		return realmOrgRepo.getRealmGuidByOrgGuid(unitGuid);
	}

	@Override
	public boolean exist(String realmGuid, String orgGuid) {
		// Counts instead of loading rows; true for one or more matching links.
		return realmOrgRepo.countByRealmGuidAndOrgGuid(realmGuid, orgGuid) > 0;
	}

	@Override
	public void deleteByOrgGuid(String orgGuid) {
		realmOrgRepo.deleteByOrgGuid(orgGuid);
	}
}
