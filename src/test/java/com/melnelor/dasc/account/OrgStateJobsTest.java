/*
 * Checks the jobs that change an org after it is added: modify, hangupOrg (state 2), orgRecover
 * (back to state 1) and deleteOrg (state 3). It covers which fields modify writes and how it
 * records the change in the CurrentAction. It also covers how a state change spreads to
 * descendants, depending on their current state. Revoking is refused for a normal org that has
 * children or members. For a suspended org, it instead removes the members, roles and realm link
 * of the suspended orgs as well.
 */
package com.melnelor.dasc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melnelor.dasc.account.api.OrgRoleDmn;
import com.melnelor.dasc.account.api.OrgSvc;
import com.melnelor.dasc.account.api.OrgUserDmn;
import com.melnelor.dasc.account.api.RealmOrgDmn;
import com.melnelor.dasc.account.impl.jpa.OrgEntity;
import com.melnelor.dasc.account.impl.jpa.OrgRoleEntity;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgUser;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The modify, suspend, recover and revoke jobs.
 */
public class OrgStateJobsTest extends OrgTestBase {
	@Autowired
	RealmOrgDmn realmOrgDmn;
	@Autowired
	OrgUserDmn orgUserDmn;
	@Autowired
	OrgRoleDmn orgRoleDmn;

	@Test
	public void modifyChangesTheAllowedFieldsMovesTheParentAndWritesTheChange() {
		buildTree();
		// The dictionary entry with mark fullName supplies the label used for that field in the
		// change text. orgCode has no entry, so it appears under its own name.
		dictionary(OrgSvc.DICTIONARY_ORG, "全称", "fullName");
		Org changed = orgDmn.getOrgByGuid(dept.getGuid());
		changed.setFullName("新部门");
		changed.setOrgCode("0001");
		changed.setRemark("备注");
		changed.setState(3);
		changed.setParentGuid(subUnit.getGuid());
		CurrentAction action = new CurrentAction();

		// The remark was set but is not stored, and the requested state 3 is ignored, while the
		// new parent guid moves the org and updates its parent id.
		assertTrue(orgDmn.modify(changed, action, "remark"));
		OrgEntity stored = orgDmn.getByGuid(dept.getGuid());
		assertEquals("新部门", stored.getFullName());
		assertEquals("0001", stored.getOrgCode());
		assertNull(stored.getRemark());
		assertEquals(Integer.valueOf(1), stored.getState());
		assertEquals(subUnit.getId(), stored.getParentId());
		assertEquals(subUnit.getGuid(), stored.getParentGuid());
		assertTrue(action.getResult().startsWith("[部门]:标识[" + dept.getGuid() + "],"));
		assertTrue(action.getResult().contains("全称:[部门]->[新部门]"));
		assertTrue(action.getResult().contains("orgCode:[]->[0001]"));

		// Modifying with a null short name is refused, and the message names the field.
		changed.setShortName(null);
		assertRefused("shortName", () -> orgDmn.modify(changed, new CurrentAction()));
	}

	@Test
	public void hangupSuspendsTheOrgAndItsNormalDescendantsOnce() {
		buildTree();
		// Suspending the root unit sets state 2 on all six orgs of the tree.
		orgSvc.hangupOrg(unit.getGuid());
		for (Org org : new Org[]{unit, dept, team, dept2, subUnit, subDept}) {
			assertEquals(2, state(org));
		}
		assertRefused("目标机构已经是挂起状态", () -> orgSvc.hangupOrg(dept.getGuid()));
		// Suspending a guid that matches no org is refused.
		assertRefused("被挂机机构不存在", () -> orgSvc.hangupOrg("no-such-org"));
		orgSvc.deleteOrg(team.getGuid(), new CurrentAction());
		assertRefused("撤销的机构不允许被挂起", () -> orgSvc.hangupOrg(team.getGuid()));
	}

	@Test
	public void recoverMakesASuspendedOrgNormalUnderANormalParentOnly() {
		buildTree();
		orgSvc.hangupOrg(dept.getGuid());
		// The team is suspended under a suspended parent, so it cannot be recovered. Recovering
		// dept does not reach down to the team, which keeps state 2.
		assertRefused("父级机构处于挂起或撤销状态", () -> orgDmn.orgRecover(team.getGuid()));
		orgDmn.orgRecover(dept.getGuid());
		assertEquals(1, state(dept));
		assertEquals(2, state(team));
		assertRefused("已经是正常机构不需要被恢复", () -> orgDmn.orgRecover(dept.getGuid()));
		orgSvc.deleteOrg(dept2.getGuid(), new CurrentAction());
		assertRefused("撤销的机构不允许被恢复", () -> orgDmn.orgRecover(dept2.getGuid()));
	}

	@Test
	public void revokeTakesANormalLeafWithItsRealmLinkAndRoles() {
		Org unit = add(null, "单位", 1);
		role(unit);
		CurrentAction action = new CurrentAction();

		// A normal leaf can be revoked. Revoking also removes its realm link and its roles, and
		// records the state it had before.
		assertTrue(orgSvc.deleteOrg(unit.getGuid(), action));
		assertEquals(3, state(unit));
		assertFalse(realmOrgDmn.exist(REALM, unit.getGuid()));
		assertTrue(orgRoleDmn.getByOrgGuid(unit.getGuid()).isEmpty());
		assertEquals("[单位]:标识[" + unit.getGuid() + "]撤销前的状态为[正常]", action.getResult());
		// The revoke overload that takes an id refuses an org that is already revoked.
		assertRefused("当前机构已经是撤销状态", () -> orgSvc.deleteOrg(unit.getId()));
	}

	@Test
	public void revokeRefusesANormalOrgWithChildrenOrMembers() {
		buildTree();
		member(team);
		// dept still has the team under it. The team has a member but no children, so it is
		// refused for a different reason and stays normal.
		assertRefused("拥有子级机构", () -> orgSvc.deleteOrg(dept.getGuid(), new CurrentAction()));
		assertRefused("有人隶属于该机构", () -> orgSvc.deleteOrg(team.getId()));
		assertEquals(1, state(team));
	}

	@Test
	public void revokingASuspendedUnitTakesTheMembersRolesAndRealmLinksOfItsSuspendedOrgs() {
		buildTree();
		// Once subUnit is suspended, the member and role on subDept no longer block the revoke.
		// They are removed along with subDept.
		orgSvc.hangupOrg(subUnit.getGuid());
		member(subDept);
		role(subDept);

		assertTrue(orgSvc.deleteOrg(subUnit.getGuid(), new CurrentAction()));
		assertEquals(3, state(subUnit));
		assertEquals(3, state(subDept));
		assertEquals(1, state(unit));
		assertTrue(orgUserDmn.listByOrgGuid(subDept.getGuid()).isEmpty());
		assertTrue(orgRoleDmn.getByOrgGuid(subDept.getGuid()).isEmpty());
		assertFalse(realmOrgDmn.exist(REALM, subUnit.getGuid()));
		assertTrue(realmOrgDmn.exist(REALM, unit.getGuid()));
	}

	/**
	 * Relates a fixed user guid to the org, so that the org has a member.
	 */
	private void member(Org org) {
		OrgUser orgUser = new OrgUser();
		orgUser.setOrgGuid(org.getGuid());
		orgUser.setUserGuid("user-1");
		orgUserDmn.add(orgUser);
	}

	/**
	 * Gives the org one role row with a fixed role guid.
	 */
	private void role(Org org) {
		OrgRoleEntity orgRole = new OrgRoleEntity();
		orgRole.setOrgGuid(org.getGuid());
		orgRole.setRoleGuid("role-1");
		orgRoleDmn.save(orgRole);
	}

	@Test
	public void hangupLeavesRevokedDescendantsRevoked() {
		Org unit = add(null, "单位", 1);
		Org dept = add(unit, "部门", 2);
		Org team = add(dept, "团队", 3);
		// The team is revoked before its parent is suspended.
		orgSvc.deleteOrg(team.getGuid(), new CurrentAction());

		orgSvc.hangupOrg(dept.getGuid());
		assertEquals(2, state(dept));
		// Neither suspending nor recovering the department changes the revoked team.
		assertEquals(3, state(team));

		orgDmn.orgRecover(dept.getGuid());
		assertEquals(1, state(dept));
		assertEquals(3, state(team));
	}

	@Test
	public void revokingASuspendedOrgRevokesOnlyItsSuspendedDescendants() {
		Org unit = add(null, "单位", 1);
		Org dept = add(unit, "部门", 2);
		Org suspended = add(dept, "挂起团队", 3);
		orgSvc.hangupOrg(dept.getGuid());
		// This team is added after the department was suspended, so it is a normal org under a
		// suspended parent.
		Org normal = add(dept, "正常团队", 3);

		orgSvc.deleteOrg(dept.getGuid(), new CurrentAction());
		assertEquals(3, state(dept));
		assertEquals(3, state(suspended));
		// Only the descendant that was suspended is revoked, and the normal team keeps state 1.
		assertEquals(1, state(normal));
	}

	@Test
	public void revokingByIdClearsTheOrgCache() {
		Org unit = add(null, "单位", 1);
		Org dept = add(unit, "部门", 2);
		// Listing the children first puts the result in the cache. A stale cache would still
		// contain the department after the revoke by id.
		assertEquals(1, orgSvc.listChildren(unit.getGuid(), 0, 0, false).size());

		orgSvc.deleteOrg(dept.getId());
		assertEquals(3, state(dept));
		assertFalse(names(orgSvc.listChildren(unit.getGuid(), 0, 0, false)).contains("部门"));
	}
}
