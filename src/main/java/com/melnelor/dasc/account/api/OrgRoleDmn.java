package com.melnelor.dasc.account.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.account.impl.jpa.OrgRoleEntity;

import java.util.List;

/**
 * Domain layer for the roles given to orgs.
 */
public interface OrgRoleDmn extends GenericDmn<OrgRoleEntity, Integer> {

	/**
	 * The roles given to the org.
	 */
	List<OrgRoleEntity> getByOrgGuid(String orgGuid);
}
