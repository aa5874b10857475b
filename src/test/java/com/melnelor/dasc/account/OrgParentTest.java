package com.melnelor.dasc.account;

import static org.junit.Assert.assertEquals;

import com.melnelor.dcc.security.api.account.Org;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class OrgParentTest extends OrgTestBase {

	@Test
	public void listParentOrgListGivesTheOrgAndItsAncestorsOnly() {
		Org unit = add(null, "单位", 1);
		Org dept = add(unit, "部门", 2);
		Org team = add(dept, "团队", 3);
		Org sibling = add(unit, "兄弟部门", 2);
		add(sibling, "堂兄团队", 3);
		add(dept, "兄弟团队", 3);

		assertEquals(new HashSet<>(Arrays.asList("单位", "部门", "团队")),
				new HashSet<>(names(orgSvc.listParentOrgList(team.getGuid(), false))));
		assertEquals("团队", orgSvc.listParentOrgList(team.getGuid(), false).get(2).getShortName());
	}
}
