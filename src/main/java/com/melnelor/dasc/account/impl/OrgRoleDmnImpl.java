/*
 * Serves org role rows through the generic domain base. getRepository hands the base OrgRoleRepo,
 * and getEntityName supplies a fixed label. getByOrgGuid passes straight to the repository's
 * derived query on the orgGuid column, so it yields an empty list when no role is linked to that
 * org.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.account.api.OrgRoleDmn;
import com.melnelor.dasc.account.impl.jpa.OrgRoleEntity;
import com.melnelor.dasc.account.impl.jpa.OrgRoleRepo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The implement of {@link OrgRoleDmn} interface.
 */
@Service
public class OrgRoleDmnImpl extends GenericDmnImpl<OrgRoleEntity, Integer> implements OrgRoleDmn {
	@Autowired
	OrgRoleRepo orgRoleRepo;

	@Override
	protected GuidCrudRepository<OrgRoleEntity, Integer> getRepository() {
		return orgRoleRepo;
	}

	@Override
	public String getEntityName() {
		return "机构角色";
	}

	@Override
	public List<OrgRoleEntity> getByOrgGuid(String orgGuid) {
		return orgRoleRepo.findByOrgGuid(orgGuid);
	}
}
