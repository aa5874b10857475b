package com.melnelor.dasc.account;

import static org.junit.Assert.assertEquals;

import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.util.Arrays;

import org.junit.Test;

public class OrgListTest extends OrgTestBase {

	@Test
	public void listByBureauGivesTheNormalDepartmentsDirectlyUnderTheUnit() {
		Org unit = add(null, "单位", 1);
		Org dept = add(unit, "部门", 2);
		add(dept, "下级部门", 2);
		add(unit, "团队", 3);
		Org revoked = add(unit, "撤销部门", 2);
		orgSvc.deleteOrg(revoked.getGuid(), new CurrentAction());

		assertEquals(Arrays.asList("部门"), names(orgSvc.listByBureau(unit.getId())));
	}
}
