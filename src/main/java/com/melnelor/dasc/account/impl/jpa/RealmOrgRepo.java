/*
 * Spring Data JPA repository for the link table that ties organizations to realms by guid. Each
 * row pairs one realmGuid with one orgGuid, and an organization can appear under several realms.
 * Lookups run in both directions, and the delete and count methods manage or test single links.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.dcc.security.api.account.Org;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface RealmOrgRepo extends GuidCrudRepository<RealmOrgEntity, Integer> {

	Page<RealmOrgEntity> findAll(Pageable pageable);

	/**
	 * Gives null when the pair is not linked.
	 */
	RealmOrgEntity findByRealmGuidAndOrgGuid(String realmGuid,String orgGuid);

	@Modifying
	void deleteByRealmGuidAndOrgGuid(String realmGuid,String orgGuid);

	List findByRealmGuid(String realmGuid);

	@Query("select ro.orgGuid from  RealmOrgEntity ro where ro.realmGuid = ?1")
	List<String> findOrgGuidsByRealmGuid(String realmGuid);

	int countByRealmGuid(String realmGuid);

    /**
     * Joins the link table to OrgEntity so callers get full organization rows, ordered by their
     * sortNo.
     */
    @Query("select o from  OrgEntity o,RealmOrgEntity ro where o.guid = ro.orgGuid and ro.realmGuid = ?1 order by o.sortNo")
    List<Org> getOrgsByRealm(String realmGuid);

    /**
     * Returns the links of the organization to every realm except the given one.
     */
    List findByRealmGuidNotAndOrgGuid(String realmGuid, String orgGuid);

	/**
	 * The orgs of every realm the org belongs to, each once.
	 */
	@Query("SELECT DISTINCT ro.orgGuid FROM RealmOrgEntity ro where ro.realmGuid in (select realmGuid from RealmOrgEntity where orgGuid = ?1)")
	List<String> findOrgGuidByOrgGuid(String orgGuid);

    /**
     * Single-value result: it is null with no link, and the call fails if the organization is
     * linked to more than one realm.
     */
    @Query("select ro.realmGuid from RealmOrgEntity ro where ro.orgGuid = ?1")
    String getRealmGuidByOrgGuid(String orgGuid);

    long countByOrgGuid(String orgGuid);

    /**
     * A result above 0 means the pair is already linked.
     */
    long countByRealmGuidAndOrgGuid(String realmGuid, String orgGuid);

    /**
     * Removes every realm link of the organization at once.
     */
    void deleteByOrgGuid(String orgGuid);
}
