/*
 * Checks how orgs are grouped into realms. OrgSvc finds a realm's orgs by starting from the units
 * linked to it. RealmOrgDmn adds, counts, lists and deletes those unit links directly. The six-org
 * tree is linked to REALM through its two units. A typed unit is added as a root in realm-2, so
 * that realm filters and second-type filters have a second realm to tell apart.
 */
package com.melnelor.dasc.account;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melnelor.dasc.account.api.RealmOrgDmn;
import com.melnelor.dcc.security.api.account.Org;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * A realm's orgs and the realm-org links.
 */
public class RealmOrgTest extends OrgTestBase {
	@Autowired
	RealmOrgDmn realmOrgDmn;

	@Test
	public void aRealmsOrgsAreFoundThroughItsUnits() {
		buildTree();
		String type2 = dictionary("8", "省级", "province").getGuid();
		Org typed = new Org();
		typed.setFullName("省级单位");
		typed.setOrgType(1);
		typed.setOrgType2(type2);
		// The result is kept because the added org is what carries the new guid.
		typed = orgSvc.addOrg("realm-2", null, typed);

		// Starting from the unit at level 1 gives its direct children, without the team below
		// dept.
		assertEquals(asList("部门", "部门二", "下级单位"), names(orgSvc.listOrgsOfRealm(REALM, unit.getGuid(), 1, 0, false)));
		// With an empty parent and type 1, the realm's units are listed.
		assertEquals(asList("单位", "下级单位"), names(orgSvc.listOrgsOfRealm(REALM, "", 0, 1, false)));
		assertEquals(asList("省级单位"), names(orgSvc.listOrgsOfRealm("realm-2", "", 0, 0, false)));
		assertEquals(asList("团队"), names(orgSvc.listOrgChildrenOfRealms(dept.getGuid(), null, null, null)));
		// The tree of REALM holds all six orgs. An empty realm guid gives null instead of a tree.
		assertEquals(6, orgSvc.treeByRealmGuid(REALM).toDatas().size());
		assertNull(orgSvc.treeByRealmGuid(""));
		// subDept is not linked itself, so its realm is found through its unit, subUnit.
		assertEquals(REALM, orgSvc.getRealmGuidByOrgGuid(subDept.getGuid()));
		assertEquals("realm-2", orgSvc.getRealmGuidByOrgGuid(typed.getGuid()));
		assertEquals(asList("省级单位"), names(orgSvc.listByOrgType2("realm-2", type2)));
		assertTrue(orgSvc.listByOrgType2(REALM, type2).isEmpty());
		// With a null realm, the second-type filter applies across all realms.
		assertEquals(asList("省级单位"), names(orgSvc.listByOrgType2(null, type2)));
		assertEquals(asList("省级单位"), names(orgSvc.listByOrgType2Mark("realm-2", "province")));
		// A mark with no dictionary entry is refused.
		assertRefused("字典中单位二级类型不存在", () -> orgSvc.listByOrgType2Mark(REALM, "none"));
	}

	@Test
	public void realmOrgDmnLinksUnitsToRealms() {
		buildTree();
		// RealmOrgDmn links departments as well, which addOrg never does.
		realmOrgDmn.add("realm-2", asList(dept.getGuid(), dept2.getGuid()));

		assertTrue(realmOrgDmn.exist("realm-2", dept.getGuid()));
		// REALM holds the two links that addOrg made, for unit and subUnit.
		assertEquals(2, realmOrgDmn.countByRealmGuid(REALM));
		assertEquals(2, realmOrgDmn.getByRealmGuid("realm-2").size());
		assertEquals(new HashSet<>(asList(unit.getGuid(), subUnit.getGuid())), new HashSet<>(realmOrgDmn.getOrgGuidsByRealmGuid(REALM)));
		assertEquals(asList("单位", "下级单位"), names(realmOrgDmn.getOrgsByRealmGuid(REALM)));
		// The guids of all units in subUnit's realm, including subUnit itself.
		assertEquals(new HashSet<>(asList(unit.getGuid(), subUnit.getGuid())), new HashSet<>(realmOrgDmn.getSameRealmUnit(subUnit.getGuid())));
		assertEquals(REALM, realmOrgDmn.getRealmGuidByOrgUnitGuid(subUnit.getGuid()));

		realmOrgDmn.delete("realm-2", dept.getGuid());
		assertFalse(realmOrgDmn.exist("realm-2", dept.getGuid()));
		// Deleting by a list and deleting by org guid, which is not limited to one realm, leave
		// realm-2 empty and REALM with subUnit only.
		realmOrgDmn.delete(REALM, asList(unit.getGuid()));
		realmOrgDmn.deleteByOrgGuid(dept2.getGuid());
		assertEquals(0, realmOrgDmn.countByRealmGuid("realm-2"));
		assertEquals(asList(subUnit.getGuid()), realmOrgDmn.getOrgGuidsByRealmGuid(REALM));

		// subUnit is now in both realms. Its same-realm guids form the union {subUnit, dept}, and
		// the size of 2 shows that subUnit is not listed twice.
		realmOrgDmn.add("realm-2", asList(subUnit.getGuid(), dept.getGuid()));
		List<String> sameRealm = realmOrgDmn.getSameRealmUnit(subUnit.getGuid());
		assertEquals(2, sameRealm.size());
		assertEquals(new HashSet<>(asList(subUnit.getGuid(), dept.getGuid())), new HashSet<>(sameRealm));
	}
}
