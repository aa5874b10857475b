/*
 * Spring Data repository for org role rows; findByOrgGuid is derived from its name and matches
 * orgGuid exactly.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.List;

/**
 * The roles given to orgs.
 */
public interface OrgRoleRepo extends GuidCrudRepository<OrgRoleEntity, Integer> {

	List<OrgRoleEntity> findByOrgGuid(String orgGuid);
}
