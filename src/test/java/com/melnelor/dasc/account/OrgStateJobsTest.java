package com.melnelor.dasc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import org.junit.Test;

public class OrgStateJobsTest extends OrgTestBase {

	@Test
	public void hangupLeavesRevokedDescendantsRevoked() {
		Org unit = add(null, "单位", 1);
		Org dept = add(unit, "部门", 2);
		Org team = add(dept, "团队", 3);
		orgSvc.deleteOrg(team.getGuid(), new CurrentAction());

		orgSvc.hangupOrg(dept.getGuid());
		assertEquals(2, state(dept));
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
		Org normal = add(dept, "正常团队", 3);

		orgSvc.deleteOrg(dept.getGuid(), new CurrentAction());
		assertEquals(3, state(dept));
		assertEquals(3, state(suspended));
		assertEquals(1, state(normal));
	}

	@Test
	public void revokingByIdClearsTheOrgCache() {
		Org unit = add(null, "单位", 1);
		Org dept = add(unit, "部门", 2);
		assertEquals(1, orgSvc.listChildren(unit.getGuid(), 0, 0, false).size());

		orgSvc.deleteOrg(dept.getId());
		assertEquals(3, state(dept));
		assertFalse(names(orgSvc.listChildren(unit.getGuid(), 0, 0, false)).contains("部门"));
	}
}
