/*
 * Runs the add job and the prepare jobs of OrgSvc and OrgDmn on the tree that OrgTestBase builds,
 * or on small trees of its own. Adding an org stores default values, fills in both the parent id
 * and the parent guid, and links the org to the realm only when it is a unit (orgType 1). A broken
 * rule surfaces as a BusinessException, and assertRefused matches its message. prepare and
 * prepareByRealms return JSON text, which fastjson parses so the test can read the arrays and
 * objects by key.
 */
package com.melnelor.dasc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.dasc.account.api.RealmOrgDmn;
import com.melnelor.dasc.account.impl.jpa.OrgEntity;
import com.melnelor.dasc.fieldValidate.impl.jpa.FieldValidateDefinitionEntity;
import com.melnelor.dasc.fieldValidate.impl.jpa.FieldValidateDefinitionRepo;
import com.melnelor.dcc.security.api.account.Org;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The add-org and prepare jobs.
 */
public class OrgAddTest extends OrgTestBase {
	@Autowired
	RealmOrgDmn realmOrgDmn;
	@Autowired
	FieldValidateDefinitionRepo fieldValidateDefinitionRepo;

	@Test
	public void anAddedUnitIsAmongItsRealmsOrgs() {
		Org unit = add(null, "单位甲", 1);
		Org dept = add(unit, "部门甲", 2);

		// Only the unit is linked to the realm, yet the department also appears, so the realm's
		// orgs are reached through its linked units.
		assertEquals(Arrays.asList("单位甲", "部门甲"), names(orgSvc.listOrgsOfRealm(REALM, "", 0, 0, true)));
		assertTrue(orgSvc.listOrgsOfRealm("realm-other", "", 0, 0, true).isEmpty());
		// Passing the unit's guid with false lists what lies under it, and the department comes
		// first.
		assertEquals(dept.getGuid(), orgSvc.listOrgsOfRealm(REALM, unit.getGuid(), 0, 0, false).get(0).getGuid());
	}

	@Test
	public void addStoresANormalOrgWithItsParentAndLinksOnlyUnitsToTheRealm() {
		Org unit = add(null, "单位", 1);
		Org dept = add(unit, "部门", 2);

		OrgEntity stored = orgDmn.getByGuid(dept.getGuid());
		assertNotNull(stored.getCreateDate());
		// Only the full name, type and parent were set, so the state 1, the sort number 9999 and
		// the short name copied from the full name are all values that add fills in.
		assertEquals(Integer.valueOf(1), stored.getState());
		assertEquals(Integer.valueOf(9999), stored.getSortNo());
		assertEquals("部门", stored.getShortName());
		assertEquals(unit.getId(), stored.getParentId());
		assertEquals(unit.getGuid(), stored.getParentGuid());
		assertTrue(realmOrgDmn.exist(REALM, unit.getGuid()));
		assertFalse(realmOrgDmn.exist(REALM, dept.getGuid()));

		// The parent is given only by id, and add has to look up and store the matching parent
		// guid.
		Org byParentId = new Org();
		byParentId.setFullName("按编号的部门");
		byParentId.setOrgType(2);
		byParentId.setParentId(unit.getId());
		assertEquals(unit.getGuid(), orgDmn.add(byParentId).getParentGuid());
	}

	@Test
	public void addRefusesOrgsThatBreakTheRules() {
		final Org unit = add(null, "单位", 1);
		assertRefused("部门不能做为根级机", () -> add(null, "部门", 2));
		// A full name of 51 characters is refused, and the message names the full-name field.
		assertRefused("全称", () -> add(unit, StringUtils.repeat("长", 51), 2));
		assertRefused("单位二级类型不存在", () -> {
			Org org = new Org();
			org.setFullName("单位二");
			org.setOrgType(1);
			org.setOrgType2("no-such-entry");
			orgSvc.addOrg(REALM, null, org);
		});

		// The definition applies to orgCode of entity "机构". The department added next sets no
		// orgCode, so it cannot match the four-digit regex.
		FieldValidateDefinitionEntity definition = new FieldValidateDefinitionEntity();
		definition.setEntityName("机构");
		definition.setFieldName("orgCode");
		definition.setRegex("[0-9]{4}");
		definition.setMessage("机构代码必须是四位数字");
		fieldValidateDefinitionRepo.save(definition);
		assertRefused("机构代码必须是四位数字", () -> add(unit, "部门", 2));
		// Only the unit from the start of this test is left, so none of the refused adds stored
		// anything.
		assertEquals(1, orgDmn.listAll().size());
	}

	@Test
	public void prepareOffersEveryOrgButTheOrgsOwnSubtree() {
		buildTree();
		// For the department, orgs leaves out the department and its team but keeps every other
		// org, in sort order.
		JSONObject json = JSON.parseObject(orgSvc.prepare(dept.getGuid()));
		assertEquals(3, json.getJSONArray("orgTypes").size());
		assertEquals(3, json.getJSONArray("states").size());
		assertEquals(Arrays.asList("单位", "部门二", "下级单位", "下级部门"), shortNames(json.getJSONArray("orgs")));
		// prepare also accepts an id written as a string. The root unit's subtree is the whole
		// tree, so nothing is left to offer.
		assertEquals(Collections.emptyList(), shortNames(JSON.parseObject(orgSvc.prepare(String.valueOf(unit.getId()))).getJSONArray("orgs")));
	}

	@Test
	public void prepareByRealmsOffersTheRealmsUnitsAndRefusesOrgsThatAreNotNormal() {
		buildTree();
		// The quotation marks in the name check that they come back unchanged through the JSON
		// round trip.
		String type2 = dictionary("8", "\"重点\"单位", "key").getGuid();

		JSONObject json = JSON.parseObject(orgSvc.prepareByRealms(REALM, subUnit.getGuid(), 1, unit.getGuid()));
		assertEquals("单位", json.getJSONArray("orgTypes").getJSONObject(0).getString("name"));
		assertEquals(type2, json.getJSONArray("orgTypes2").getJSONObject(0).getString("guid"));
		assertEquals("\"重点\"单位", json.getJSONArray("orgTypes2").getJSONObject(0).getString("name"));
		assertEquals(Arrays.asList("单位"), shortNames(json.getJSONArray("orgs")));
		// The last argument comes back as defaults.parentGuid.
		assertEquals(unit.getGuid(), json.getJSONObject("defaults").getString("parentGuid"));

		// Once dept2 is in state 2, it is refused both as the last argument and as the second
		// argument.
		orgSvc.hangupOrg(dept2.getGuid());
		assertRefused("只有正常机构", () -> orgSvc.prepareByRealms(REALM, null, 2, dept2.getGuid()));
		assertRefused("只有正常机构", () -> orgSvc.prepareByRealms(REALM, dept2.getGuid(), 2, unit.getGuid()));
	}

	/**
	 * Reads shortName from each JSON object in array order. An empty array gives an empty list.
	 */
	private static List<String> shortNames(JSONArray orgs) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < orgs.size(); i++) {
			names.add(orgs.getJSONObject(i).getString("shortName"));
		}
		return names;
	}
}
