package com.melnelor.dasc.account;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgDTO;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * Parents and units above orgs.
 */
public class OrgParentTest extends OrgTestBase {

	@Test
	public void parentsAndUnitsAreFoundAboveTheOrgs() {
		buildTree();

		assertEquals(asList("单位", "部门", "团队"), names(orgSvc.listParentByOrgs(asList(team), false)));
		assertEquals(asList("下级单位", "下级部门"), names(orgSvc.listParentByOrgs(asList(subDept), true)));
		assertEquals(asList("单位", "部门", "团队"), names(orgSvc.listParent(asList(team.getGuid()), false)));
		assertEquals(asList("单位", "下级单位"), names(orgSvc.listUnitByGuids(asList(team.getGuid(), subDept.getGuid()))));
		assertEquals(asList("单位", "下级单位"), names(orgSvc.listUnitByOrgIds(asList(team.getId(), subDept.getId()))));
		assertEquals(asList("单位", "下级单位"), names(orgDmn.listParentRecursion(asList(team.getId(), subDept.getId()))));
		assertEquals("单位", orgSvc.getUnit(team.getGuid()).getShortName());
		assertEquals("下级单位", orgSvc.getUnit(subDept.getGuid()).getShortName());
		assertEquals("单位", orgDmn.getUnit(team.getId()).getShortName());
		assertEquals("下级单位", orgDmn.getUnit(subDept).getShortName());
		assertEquals("单位", orgSvc.getUintParentUnit(subDept.getGuid()).getShortName());
		assertEquals("单位", orgSvc.getRootUnit(subDept.getGuid()).getShortName());

		List<OrgDTO> chain = orgSvc.listOrgChainByIds(asList(team.getId()));
		assertEquals(asList("单位"), names(chain));
		assertEquals(asList("部门"), names(chain.get(0).getChildren()));
		assertEquals(asList("团队"), names(chain.get(0).getChildren().get(0).getChildren()));
	}

	@Test
	public void listParentOrgListGivesTheOrgAndItsAncestorsOnly() {
		Org unit = add(null, "单位", 1);
		Org dept = add(unit, "部门", 2);
		Org team = add(dept, "团队", 3);
		Org sibling = add(unit, "兄弟部门", 2);
		add(sibling, "堂兄团队", 3);
		add(dept, "兄弟团队", 3);

		assertEquals(new HashSet<>(asList("单位", "部门", "团队")),
				new HashSet<>(names(orgSvc.listParentOrgList(team.getGuid(), false))));
		assertEquals("团队", orgSvc.listParentOrgList(team.getGuid(), false).get(2).getShortName());
	}
}
