package com.melnelor.dasc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melnelor.dcc.security.api.account.Org;

import java.util.Arrays;

import org.junit.Test;

public class OrgAddTest extends OrgTestBase {

	@Test
	public void anAddedUnitIsAmongItsRealmsOrgs() {
		Org unit = add(null, "单位甲", 1);
		Org dept = add(unit, "部门甲", 2);

		assertEquals(Arrays.asList("单位甲", "部门甲"), names(orgSvc.listOrgsOfRealm(REALM, "", 0, 0, true)));
		assertTrue(orgSvc.listOrgsOfRealm("realm-other", "", 0, 0, true).isEmpty());
		assertEquals(dept.getGuid(), orgSvc.listOrgsOfRealm(REALM, unit.getGuid(), 0, 0, false).get(0).getGuid());
	}
}
