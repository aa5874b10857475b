/*
 * Checks the many listing queries of OrgSvc, OrgDmn and OrgRepo against the six-org tree, and
 * checks the org cache. Most tests first suspend dept2, so that state filters have one state-2 org
 * to drop or to select. The expected lists come from the sort numbers that buildTree assigns, so
 * every assertion also checks the order of the results. The cache test compares object identity:
 * repeated reads return the same instance, and any change must replace it.
 */
package com.melnelor.dasc.account;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.melnelor.dasc.account.impl.jpa.OrgRepo;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;

/**
 * Children, orgs picked by guid, OrgDmn's look-ups and the org cache.
 */
public class OrgListTest extends OrgTestBase {
	@Autowired
	OrgRepo orgRepo;

	@Test
	public void childrenAndSubtreesFollowTheirLevelsTypesAndStates() {
		buildTree();
		// dept2 now has state 2 and is missing from every list below that keeps only state-1 orgs.
		orgSvc.hangupOrg(dept2.getGuid());

		// A level of 1 gives only the direct children, so the team is left out. The suspended
		// dept2 is left out too.
		assertEquals(asList("部门", "下级单位"), names(orgSvc.listChildren(unit.getGuid(), 1, 0, false)));
		assertEquals(asList("单位", "部门", "下级部门"), names(orgSvc.listChildren(unit.getGuid(), 0, 2, true)));
		// The extra trailing 2 selects state 2, so only the suspended dept2 remains.
		assertEquals(asList("部门二"), names(orgSvc.listChildren(unit.getGuid(), 0, 0, false, 2)));
		// Both calls differ only in the last flag. Setting it to true drops subUnit and its whole
		// subtree.
		assertEquals(asList("部门", "团队", "下级单位", "下级部门"), names(orgSvc.listChildren(asList(unit.getGuid()), 0, 0, false, false)));
		assertEquals(asList("部门", "团队"), names(orgSvc.listChildren(asList(unit.getGuid()), 0, 0, false, true)));
		assertEquals(asList("单位", "部门", "下级单位"), names(orgSvc.listChildren(unit.getId(), 1, 0, true)));
		assertEquals(asList("下级单位", "下级部门"), names(orgSvc.listChildren(asList(subUnit.getGuid()))));
		assertEquals(asList("下级单位", "下级部门"), names(orgSvc.listByUnitGuidsRecursion(asList(subUnit.getGuid()))));
		assertEquals(asList("部门", "团队"), names(orgSvc.listChildrenByOrgsRecursive(asList(dept))));
		assertEquals(asList("下级单位", "下级部门"), names(orgSvc.listChildrenByIds(asList(subUnit.getId()))));
		assertEquals(asList("部门", "团队"), names(orgSvc.listByUnitIdsRecursion(asList(dept.getId()))));
		assertEquals(asList("部门二"), names(orgSvc.listByUnitIdsAndStateRecursion(asList(unit.getId()), asList(2))));
		// All type-2 orgs under the unit are returned, at any depth and including the suspended
		// dept2.
		assertEquals(asList("部门", "部门二", "下级部门"), names(orgSvc.listOfficesOfParents(unit.getId())));
		assertEquals(asList("部门", "下级单位"), names(orgSvc.listSubOrgs(null, unit.getId())));
		// With 1 as the first argument the result changes from the direct children to a much wider
		// set, which shows how much that argument controls.
		assertEquals(asList("单位", "团队", "部门二", "下级单位", "下级部门"), names(orgSvc.listSubOrgs(1, unit.getId())));
		assertEquals(asList("团队"), names(orgSvc.listSubOrgs(1, team.getId())));
		assertEquals(asList("部门二"), names(orgRepo.getOrgByStateIn(asList(2))));
		assertEquals(asList("部门", "团队", "下级单位", "下级部门"), names(orgDmn.listRelatedChildrenRecursion(asList(unit.getId()))));
		// A negative level is refused before any query is run.
		assertRefused("查询的级别不能为负数", () -> orgSvc.listChildren(unit.getGuid(), -1, 0, false));
	}

	@Test
	public void listByBureauGivesTheNormalDepartmentsDirectlyUnderTheUnit() {
		Org unit = add(null, "单位", 1);
		Org dept = add(unit, "部门", 2);
		add(dept, "下级部门", 2);
		add(unit, "团队", 3);
		Org revoked = add(unit, "撤销部门", 2);
		// The revoked department now has state 3.
		orgSvc.deleteOrg(revoked.getGuid(), new CurrentAction());

		// Only the normal type-2 orgs directly under the unit are kept. The nested department, the
		// team and the revoked department are all dropped.
		assertEquals(asList("部门"), names(orgSvc.listByBureau(unit.getId())));
	}

	@Test
	public void orgsPickedByGuidKeepTheTypesAndStatesAsked() {
		buildTree();
		orgSvc.hangupOrg(dept2.getGuid());
		// The guids are deliberately out of order. Every result comes back in sort-number order,
		// for example dept (2) before team (3).
		List<String> guids = asList(team.getGuid(), dept2.getGuid(), dept.getGuid(), subUnit.getGuid());

		assertEquals(asList("部门", "团队", "部门二", "下级单位"), names(orgSvc.listByGuids(guids)));
		// With types {1, 2} and states {1, 2}, only the team (type 3) is dropped.
		assertEquals(asList("部门", "部门二", "下级单位"), names(orgSvc.listByGuids(guids, asList(1, 2), asList(1, 2), null)));
		assertEquals(asList("部门", "团队", "下级单位"), names(orgSvc.listNormalByGuids(guids, null)));
		// The normal-only variant drops dept2. Passing [2] as the types then also drops the team
		// and subUnit.
		assertEquals(asList("部门"), names(orgSvc.listNormalByGuids(guids, asList(2))));
		assertEquals(asList("部门", "下级单位"), names(orgSvc.listSortedNormalByGuids(guids, asList(1, 2))));
		assertEquals(4, orgDmn.listOrgByGuids(guids).size());
		// Excludes the listed guids and keeps type 1, which leaves subUnit. With an empty
		// exclusion list, both units come back.
		assertEquals(asList("下级单位"), names(orgDmn.getOrgByGuidsNot(asList(unit.getGuid()), asList(1))));
		assertEquals(2, orgDmn.getOrgByGuidsNot(Collections.<String>emptyList(), asList(1)).size());
		assertTrue(orgSvc.listByGuids(Collections.<String>emptyList()).isEmpty());
	}

	@Test
	public void orgDmnLooksOrgsUp() {
		buildTree();
		Org coded = new Org();
		coded.setFullName("编码部门");
		coded.setOrgType(2);
		coded.setOrgCode("0002");
		coded.setRemark("备注");
		// The org is given every field that the look-ups below match on: org code, remark and
		// second type.
		coded.setOrgType2(dictionary("8", "省级", "province").getGuid());
		orgSvc.addOrg(REALM, unit.getGuid(), coded);
		orgSvc.hangupOrg(dept2.getGuid());

		assertEquals(asList("部门"), names(orgDmn.getOrgsByShortName("部门")));
		assertEquals(asList("编码部门"), names(orgDmn.getOrgsByOrgtype2(coded.getOrgType2())));
		assertEquals(asList("编码部门"), names(orgDmn.getOrgsByOrgCode("0002")));
		assertEquals(asList("编码部门"), names(orgDmn.getOrgsByRemark("备注")));
		assertEquals(asList("团队"), names(orgDmn.getOrgsByOrgType(3)));
		assertEquals(asList("下级部门"), names(orgDmn.getOrg("下级部门")));
		assertEquals(asList("单位"), names(orgDmn.getRootOrgs()));
		assertEquals("单位", orgDmn.getMainBureau().getShortName());
		assertEquals("单位", orgDmn.getMainBureaues(asList(1)).getShortName());
		assertEquals(asList("单位", "下级单位"), names(orgDmn.getAllUnit()));
		assertEquals(asList("部门二"), names(orgDmn.getAllOrgByState(asList(2))));
		assertEquals(asList("部门二"), names(orgDmn.getOrgByPage(new PageRequest(0, 5), 2).getContent()));
		// Without a state argument, the page total counts 6 of the 7 orgs stored at this point.
		assertEquals(6, orgDmn.getOrgByPage(new PageRequest(0, 5)).getTotalElements());
		assertEquals(asList("部门", "编码部门"), names(orgDmn.getByParentIdInAndOrgTypeIn(asList(unit.getId()), asList(2))));
		assertEquals("部门", orgDmn.getParentByGuid(team.getGuid()).getShortName());
		// The unit has 4 direct children here: dept, dept2, subUnit and the coded org. Of these, 3
		// are returned.
		assertEquals(3, orgDmn.getDirectChildren(unit.getId()).size());
		assertEquals("团队", orgDmn.getOrg(team.getId()).getShortName());
		assertTrue(orgDmn.exists(team));
		Org byId = new Org();
		byId.setId(team.getId());
		assertTrue(orgDmn.exists(byId));
		// An Org with neither a guid nor an id is reported as not existing.
		assertFalse(orgDmn.exists(new Org()));
		assertEquals(3, JSON.parseObject(orgDmn.prepareSearchBar()).getJSONArray("states").size());
	}

	@Test
	public void theOrgCacheIsClearedByEveryChange() {
		Org unit = add(null, "单位", 1);
		final Org dept = add(unit, "部门", 2);
		// Repeated reads return the very same object, so both results are served from the cache.
		assertSame(orgDmn.treeAll(), orgDmn.treeAll());
		assertSame(orgDmn.listAll(), orgDmn.listAll());

		// Each change runs against the state left by the one before it, so the order matters. The
		// department is suspended before it is recovered, and it is revoked last, while it is a
		// normal leaf.
		Runnable[] changes = {
				() -> add(unit, "部门二", 2),
				() -> orgDmn.modify(orgDmn.getOrgByGuid(dept.getGuid()), new CurrentAction()),
				() -> orgSvc.hangupOrg(dept.getGuid()),
				() -> orgDmn.orgRecover(dept.getGuid()),
				() -> orgSvc.deleteOrg(dept.getGuid(), new CurrentAction())};
		for (Runnable change : changes) {
			// The cached objects are captured before the change and must be replaced afterwards,
			// for the tree and for the flat list alike.
			Object tree = orgDmn.treeAll();
			Object all = orgDmn.listAll();
			change.run();
			assertNotSame(tree, orgDmn.treeAll());
			assertNotSame(all, orgDmn.listAll());
		}
	}
}
