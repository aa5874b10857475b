/*
 * Checks the upward look-ups: the chain of parents, the nearest unit, the unit above a unit and
 * the root unit, each reached by guid, by id or by Org. The six-org tree covers an org nested
 * under a department and an org under a second-level unit. A separate chain gives its sort numbers
 * in the reverse of its depth, so the parent lists are shown to be ordered by level and not by
 * sort number.
 */
package com.melnelor.dasc.account;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgDTO;

import java.util.List;

import org.junit.Test;

/**
 * Parents and units above orgs.
 */
public class OrgParentTest extends OrgTestBase {

	@Test
	public void parentsAndUnitsAreFoundAboveTheOrgs() {
		buildTree();

		// With false, the whole chain from the root down to the org itself is returned. With true,
		// the chain starts at the nearest unit above the org.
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
		// For a department, this returns its own unit. For a unit, it returns the unit above it,
		// as the second test shows.
		assertEquals("下级单位", orgSvc.getUintParentUnit(subDept.getGuid()).getShortName());
		assertEquals("单位", orgSvc.getRootUnit(subDept.getGuid()).getShortName());

		// The chain comes back as nested DTOs: one root per chain, with each next level held in
		// getChildren.
		List<OrgDTO> chain = orgSvc.listOrgChainByIds(asList(team.getId()));
		assertEquals(asList("单位"), names(chain));
		assertEquals(asList("部门"), names(chain.get(0).getChildren()));
		assertEquals(asList("团队"), names(chain.get(0).getChildren().get(0).getChildren()));
	}

	@Test
	public void parentListsFollowTheLevelsNotTheSortNumbers() {
		// Sort numbers fall from 5 to 1 going down the chain, and the siblings get 6 and 7. A list
		// ordered by sort number would start with 文书组, so the root-first results below can only
		// come from ordering by level.
		Org group = add(null, "集团", 1, 5);
		Org province = add(group, "省公司", 1, 4);
		Org city = add(province, "市公司", 1, 3);
		Org office = add(city, "办公室", 2, 2);
		Org clerks = add(office, "文书组", 3, 1);
		add(city, "兄弟部门", 2, 6);
		add(office, "兄弟团队", 3, 7);

		assertEquals(asList("集团", "省公司", "市公司", "办公室", "文书组"), names(orgSvc.listParentOrgList(clerks.getGuid(), false)));
		// The nearest unit above 文书组 is 市公司, so the list starts there.
		assertEquals(asList("市公司", "办公室", "文书组"), names(orgSvc.listParentOrgList(clerks.getGuid(), true)));
		assertEquals("省公司", orgSvc.getUintParentUnit(city.getGuid()).getShortName());
		assertEquals("集团", orgSvc.getRootUnit(office.getGuid()).getShortName());
	}
}
