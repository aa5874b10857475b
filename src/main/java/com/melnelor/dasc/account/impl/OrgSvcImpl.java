/*
 * Serves organisation queries and changes from the tree of all orgs that orgDmn.treeAll() returns.
 * Most read methods narrow that tree in the same way: by the unit guids linked to a realm, by
 * state, and by type. They then take a subtree or an ancestor chain and sort the result by sort
 * number. Type 1 is a unit, 2 a department and 3 a team; state 1 is normal, 2 suspended and 3
 * revoked. Only units are linked to a realm. The add, suspend and revoke paths save state through
 * orgDmn and publish Spring application events. prepare and prepareByRealms build JSON option
 * payloads for org forms.
 */
package com.melnelor.dasc.account.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.base.common.filter.AbstractFilter;
import com.melnelor.bdf.base.common.filter.AndFilter;
import com.melnelor.bdf.base.common.filter.Filter;
import com.melnelor.bdf.base.common.helper.BeanHelper;
import com.melnelor.bdf.base.common.tree.Tree;
import com.melnelor.bdf.util.base.StringUtil;
import com.melnelor.dasc.account.api.OrgDmn;
import com.melnelor.dasc.account.api.OrgRoleDmn;
import com.melnelor.dasc.account.api.OrgSvc;
import com.melnelor.dasc.account.api.OrgUserDmn;
import com.melnelor.dasc.account.api.RealmDmn;
import com.melnelor.dasc.account.api.RealmOrgDmn;
import com.melnelor.dasc.account.impl.jpa.OrgEntity;
import com.melnelor.dasc.account.impl.jpa.OrgRepo;
import com.melnelor.dasc.account.impl.jpa.OrgRoleEntity;
import com.melnelor.dasc.account.impl.jpa.OrgUserEntity;
import com.melnelor.dasc.dictionary.DictionaryDmn;
import com.melnelor.dasc.dictionary.impl.jpa.DictionaryEntity;
import com.melnelor.dasc.util.CollectionUtil;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgAddedEvent;
import com.melnelor.dcc.security.api.account.OrgChangedEvent;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.OrgRevokedEvent;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * The implement of {@link OrgSvc } interface.
 *
 */
@Service
public class OrgSvcImpl implements OrgSvc {
	@Autowired
	OrgDmn orgDmn;
	@Autowired
	OrgRepo orgRepo;
	@Autowired
	RealmOrgDmn realmOrgDmn;
	@Autowired
	OrgUserDmn orgUserDmn;
	@Autowired
	OrgRoleDmn orgRoleDmn;
	@Autowired
	RealmDmn realmDmn;
	@Autowired
	DictionaryDmn dictionaryDmn;
	@Autowired
	ApplicationEventPublisher applicationEventPublisher;

	Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Matches only non-empty runs of ASCII digits. For example, "12" is read as an id, while
	 * "a1b2" and "" are read as guids.
	 */
	boolean isNumberic(String num) {
		return num.matches("[0-9]+");
	}

	/**
	 * currentId 可以是数字id，也可以是guid。
	 */
	@Override
	public String prepare(String currentId) {
		Tree<Org, String> orgsTree = orgDmn.treeAll();
		List<Org> orgs = orgsTree.toDatas();
		// When an org is given, the option list comes from the tree after removeChild on that
		// org's guid; with no id the full list is used.
		if (!StringUtil.isEmpty(currentId)) {
			Org thisOrg = null;
			if (isNumberic(currentId))
				thisOrg = orgDmn.loadById(Integer.valueOf(currentId));
			else
				thisOrg = orgDmn.loadByGuid(currentId);

			orgs = orgsTree.removeChild(thisOrg.getGuid()).toDatas();
		}
		// orgType and parentGuid are null here, so the payload offers all three org types and has
		// no defaults block.
		return prepareOrg(orgs, null, null);
	}

	/**
	 * Builds the JSON object by hand. orgTypes holds all three types when orgType is null,
	 * otherwise only the given one, and for type 1 adds orgTypes2 from the type "8" dictionary
	 * entries. A fixed states list follows. The orgs are serialised by fastjson with
	 * circular-reference detection off, so repeated objects are written in full rather than as
	 * $ref markers. defaults.parentGuid is added only when parentGuid is non-empty.
	 */
	String prepareOrg(List orgs, Integer orgType, String parentGuid) {
		String orgTypes;
		if (orgType == null)
			orgTypes = "\"orgTypes\":[{\"type\":1,\"name\":\"单位\"},{\"type\":2,\"name\":\"部门\"},{\"type\":3,\"name\":\"团队\"}]";
		else {
			// For orgType 2 this gives "orgTypes":[{"type":2,"name":...}], with the name taken
			// from OrgDTO.getOrgTypeName(2).
			orgTypes = new StringBuilder("\"orgTypes\":[{\"type\":").append(orgType).append(",\"name\":\"")
					.append(OrgDTO.getOrgTypeName(orgType)).append("\"}]").toString();
			if (orgType == 1) {
				//如果是单位，就是增加单位二级分类的字典信息
				orgTypes = orgTypes + ",\"orgTypes2\":[";
				List<DictionaryEntity> dictionarys = dictionaryDmn.findByType("8");
				for (DictionaryEntity dictionary : dictionarys) {
					// Guid and name go through JSON.toJSONString so they come out quoted and
					// escaped; each entry ends with a comma.
					orgTypes += "{\"guid\":" + JSON.toJSONString(dictionary.getGuid()) + ",\"name\":" + JSON.toJSONString(dictionary.getName()) + "},";
				}
				// The trailing comma is cut only if an entry was written; with no dictionary
				// entries the result is "orgTypes2":[].
				if (dictionarys.size() > 0) {
					orgTypes = orgTypes.substring(0, orgTypes.length() - 1);
				}
				orgTypes += "]";
			}
		}

		return new StringBuilder("{").append(orgTypes)
				.append(",\"states\":[{\"type\":1,\"name\":\"正常\"},{\"type\":2,\"name\":\"已挂起\"},{\"type\":3,\"name\":\"已撤销\"}]")
				.append(",\"orgs\":")
				.append(JSON.toJSONString(orgs, SerializerFeature.DisableCircularReferenceDetect))
				.append(StringUtil.isEmpty(parentGuid) ? "" :
						new StringBuilder(", \"defaults\":{\"parentGuid\":\"").append(parentGuid).append("\"}").toString())
				.append("}").toString();
	}

	/**
	 * 根据状态值数组、单位类型过滤, 返回当前单位下所关联的所有部门信息
	 *
	 * @param realmGuid
	 * @param parentGuid 可以为单位或部门
	 * @param childLevel
	 * @param orgType    1->单位 2->部门
	 * @param containSelf
	 * @param orgStates
	 * @return
	 */
	@Override
	public List<Org> listOrgsOfRealm(String realmGuid, String parentGuid, int childLevel, int orgType, boolean containSelf, Integer... orgStates) {
		// Filters the whole tree to the realm's units, then to the states, then to units alone
		// when orgType is 1. Any other orgType adds no type filter.
		Tree<Org, String> allOrgsTree = orgDmn.treeAll();

		// With no states given only normal orgs are kept; see getOrgStates.
		orgStates = getOrgStates(orgStates);
		Filter stateFilter = getOrgStateFilter(orgStates);

		List<Org> orgs = new ArrayList<>();
		if(StringUtils.isBlank(realmGuid)){
			// Collections.EMPTY_LIST is immutable, unlike the ArrayList returned on other paths.
			return Collections.EMPTY_LIST;
		}
		// When no org matches parentGuid (prepareByRealms passes ""), parent is null and the whole
		// realm tree is used.
		OrgEntity parent = orgDmn.getByGuid(parentGuid);
		//根据域__单位表中获取单位的guid list
		List<String> unitGuids  = realmOrgDmn.getOrgGuidsByRealmGuid(realmGuid);
		//先根据单位的guidList作filter
		Tree<Org,String> orgTreeOfRealm = allOrgsTree.filter(unitGuids);
		// 添加玩域单位 后 根据状态进行过滤
		orgTreeOfRealm = orgTreeOfRealm.filter(stateFilter);

		//如果是单位 进行过滤
		if(orgType == 1){
			orgTreeOfRealm = orgTreeOfRealm.filter(getOrgTypeFilter(orgType));
		}
		//传入的机构不为空，则获取子树
		if(parent != null){
			// The parent's node is taken from the filtered realm tree, not from the full tree; the
			// null check below covers a parent that did not survive the filters.
			orgTreeOfRealm = orgTreeOfRealm.get(parent.getGuid());
		}
		//如果对应机构不为空，则在此子树上进行处理
		if(orgTreeOfRealm != null){
			// A childLevel of 0 is passed as -1. No filter is given here because the state and
			// type filters were already applied to the tree.
			orgs = orgTreeOfRealm.filterToDatas(null, (childLevel == 0 ?-1:childLevel), containSelf);
		}

		Collections.sort(orgs, getSortor());
		return orgs;
	}

	/**
	 * 根据状态值数组、单位类型过滤, 查询当前域组织下的所有组织，返回它的列表。
	 *
	 * @param parentGuid
	 * @param childrenLevel
	 * @param containSelf
	 * @param orgStates     过滤状态值数组
	 * @param orgType       1->单位 2->部门
	 * @return
	 */
	@Override
	public List<Org> listChildren(String parentGuid, int childrenLevel, Integer orgType, boolean containSelf, Integer... orgStates) {
		// States default to normal before the level check, so an empty orgStates lists only normal
		// orgs.
		orgStates = getOrgStates(orgStates);
		if (childrenLevel < 0) {
			throw new BusinessException("查询的级别不能为负数。");
		}
		Org orgSelf = orgDmn.loadByGuid(parentGuid);
		Tree<Org, String> allOrgsTree = orgDmn.treeAll();

		Filter filter = getOrgStateFilter(orgStates);
		// orgType is unboxed here; 0 means any type, and the suspend and revoke paths pass 0 with
		// level 0 when they mean the whole subtree.
		if (orgType > 0) {
			filter = new AndFilter(filter, getOrgTypeFilter(orgType));
		}
		// The state and type filter limits the parent's subtree below, counted from the parent; a
		// node that passes stays under its nearest ancestor that stayed, and the parent itself
		// stays when containSelf.
		Tree orgsTree = allOrgsTree;

		// If the loaded org's guid is blank, the whole tree is searched instead of a subtree.
		if (StringUtil.isNotBlank(orgSelf.getGuid())) {
			orgsTree = allOrgsTree.get(orgSelf.getGuid());
		}

		List<OrgEntity> orgs = orgsTree.filterToDatas(filter, (childrenLevel == 0 ? -1 : childrenLevel), containSelf);
		Collections.sort(orgs, getSortor());
		// list() copies into a new ArrayList and skips null entries.
		return list(orgs);
	}

	/**
	 * 根据状态值数组、单位类型过滤, 查询当前域组织下的所有组织，返回它的列表。
	 *
	 * @param parentGuids      父级别可以包括单位。部门等
	 * @param childrenLevel    子孙级别
	 * @param orgType          单位和部门
	 * @param containSelf      是否需要包含父机构本身
	 * @param excludeChildUnit
	 * @param orgStates        过滤的状态信息
	 * @return
	 */
	@Override
	public List<Org> listChildren(final Collection<String> parentGuids, int childrenLevel, Integer orgType, boolean containSelf,
								  boolean excludeChildUnit, Integer... orgStates) {
		// Unlike the single-parent overload, this one does not reject a negative level.
		int level = (childrenLevel == 0 ? -1 : childrenLevel);
		orgStates = getOrgStates(orgStates);

		Filter filter = getOrgStateFilter(orgStates);
		if (orgType > 0) {
			filter = new AndFilter(filter, getOrgTypeFilter(orgType));
		}
		Tree<Org, String> allOrgsTree = orgDmn.treeAll();
		List<Org> orgs = new ArrayList<Org>();

		// Accepts units; it is used with prune only when excludeChildUnit is set.
		Filter excludeFilter = new AbstractFilter<Tree<Org, String>>() {
			@Override
			public boolean accept(Tree<Org, String> node) {
				return node == null ? false : node.getData().getOrgType().intValue() == 1;
			}
		};

		// Each parent's subtree is handled on its own and appended, so a parent lying inside
		// another parent's subtree gives duplicate entries. Unknown guids are skipped.
		for (String guid : parentGuids) {
			Tree<Org, String> tree = allOrgsTree.get(guid);
			if (tree != null) {
				// Cloning first keeps prune and filter working on a copy rather than on the tree
				// that treeAll returned.
				tree = tree.deepClone();
				if (excludeChildUnit) {
					tree.prune(excludeFilter);
				}
				tree = tree.filter(filter, level);
				orgs.addAll(tree.toDatas(containSelf));
			}
		}
		Collections.sort(orgs, getSortor());

		return orgs;
	}

	/**
	 * 根据机构的id, 查询它包括子级别的所有。
	 */
	@Override
	public List<Org> listChildren(Integer orgId, int childrenLevel, int orgType, boolean containSelf) {
		// Delegates with no states, so only normal orgs are returned.
		Org org = orgDmn.loadById(orgId);
		return listChildren(org.getGuid(), childrenLevel, orgType, containSelf);

	}

	/**
	 * 同时获取机构的父级列表。
	 * orgs最好是同级的。
	 *
	 * @param orgs
	 * @param stopWhileUnit
	 * @param sortor        把全部排序
	 * @return
	 */
	public List<Org> listParentByOrgs(List<Org> orgs, boolean stopWhileUnit, Comparator<Org> sortor) {
		// A null orgs yields a new, mutable, empty list.
		if (orgs == null) {
			return new ArrayList<>();
		}
		List<Org> result = new ArrayList<>();
		Tree<Org, String> allOrgsTree = orgDmn.treeAll();
		List<String> orgGuids = BeanHelper.copyPropertyToList(orgs, String.class, "guid");
		List<Org> orgsParent = new ArrayList<>();
		// Collects every ancestor of each given org; the HashSet merges ancestors shared between
		// orgs, which relies on Org equality.
		for (String orgGuid : orgGuids) {
			orgsParent.addAll(allOrgsTree.get(orgGuid).getAncestorDatas());
		}
		Set<Org> parents = new HashSet<>(orgsParent);

		// Keeps a unit only if it directly parents a non-unit in the chain, so the chain stops at
		// the nearest unit. Example: for U1 > U2 > D1 > D2 with D2 given, the ancestors are {U1,
		// U2, D1}. Only U2 directly parents a department, so U1 is dropped and the result is U2,
		// D1, D2.
		if (stopWhileUnit) {
			Map<String, Org> orgMap = new HashMap<>(16);
			Set<Org> unitSet = new HashSet<>();
			Set<Org> unitwithDept = new HashSet<>();
			for (Org org : parents) {
				orgMap.put(org.getGuid(), org);
			}

			//原始orgs。
			for (Org org : parents) {
				if (org.getOrgType() == 1)
					unitSet.add(org);
				else {
					Org orgParent = orgMap.get(org.getParentGuid());
					if (orgParent.getOrgType() == 1) {
						unitwithDept.add(orgParent);
					}
				}
			}

			// Covers a unit that is the direct parent of a given department, which the ancestor
			// loop above cannot see.
			for (Org unit : unitSet) {
				for (Org org : orgs) {
					if (org.getOrgType() != 1 && org.getParentGuid().equals(unit.getGuid()))
						unitwithDept.add(unit);
				}
			}
			unitSet.removeAll(unitwithDept);
			parents.removeAll(unitSet);
		}

		// Ancestors come first and the given orgs after. A given org that is also an ancestor of
		// another given org appears twice.
		result.addAll(parents);
		result.addAll(orgs);
		// With a null sortor the ancestors stay in HashSet order, which is unspecified.
		if (sortor != null) {
			Collections.sort(result, sortor);
		}
		return result;
	}

	/**
	 * 通过orgs获得它的子级，包括自己
	 *
	 * @param orgs
	 * @return 通过号排序
	 */
	@Override
	public List<Org> listChildrenByOrgsRecursive(List<Org> orgs) {
		// An empty list yields immutable EMPTY_LIST; a null list throws when size() is called.
		if (orgs.size() == 0) {
			return Collections.EMPTY_LIST;
		}
		Tree<Org, String> allOrgsTree = orgDmn.treeAll();
		List<String> orgGuids = BeanHelper.copyPropertyToList(orgs, String.class, "guid");
		// Only the guids of the passed orgs are used, and no state filter is applied, so orgs in
		// any state are returned.
		List<Org> orgList = allOrgsTree.filter(orgGuids).toDatas();

		Collections.sort(orgList, getSortor());
		return orgList;
	}

	/**
	 * 直接返回全部机构中的几个。
	 */
	@Override
	public List<Org> listByGuids(Collection<String> guids) {
		if (CollectionUtils.isEmpty(guids)) {
			return Collections.EMPTY_LIST;
		}
		// Applies no state or type filter, unlike the four-argument overload.
		return orgDmn.treeAll().filterToDatasByKeys(guids);
	}

	/**
	 * @param guids
	 * @param orgTypes
	 * @param orgStates
	 * @param comparator null-> 不排序；否则就排序
	 * @return
	 */
	@Override
	public List<Org> listByGuids(Collection<String> guids,
								 final Collection<Integer> orgTypes, final Collection<Integer> orgStates, Comparator<Org> comparator) {
		// A null or empty orgTypes or orgStates means no filtering on that attribute; a null
		// comparator leaves the tree's order.
		if (CollectionUtil.isEmpty(guids)) {
			return Collections.EMPTY_LIST;
		}

		Tree<Org, String> orgsTree = orgDmn.treeAll();
		if (CollectionUtil.isNotEmpty(orgTypes)) {
			AbstractFilter<Tree<Org, String>> typesFilter = new AbstractFilter<Tree<Org, String>>() {
				@Override
				public boolean accept(Tree<Org, String> node) {
					return node == null ? false : (orgTypes.contains(node.getData().getOrgType()));
				}
			};
			// Both filters are applied to the whole tree before the guids are looked up in it.
			orgsTree = orgsTree.filter(typesFilter);
		}

		if (CollectionUtil.isNotEmpty(orgStates)) {
			AbstractFilter<Tree<Org, String>> stateFilter = new AbstractFilter<Tree<Org, String>>() {
				@Override
				public boolean accept(Tree<Org, String> node) {
					return node == null ? false : (orgStates.contains(node.getData().getState()));
				}
			};
			orgsTree = orgsTree.filter(stateFilter);
		}

		List<Org> orgs = orgsTree.filterToDatasByKeys(guids);
		if (comparator != null) {
			Collections.sort(orgs, comparator);
		}
		return orgs;
	}

	@Override
	public List<Org> listNormalByGuids(List<String> guids, List<Integer> orgTypes) {
		// Arrays.asList(1) limits the result to normal orgs; it is left unsorted.
		return listByGuids(guids, orgTypes, Arrays.asList(1), null);
	}

	@Override
	public List<Org> listSortedNormalByGuids(List<String> guids, List<Integer> orgTypes) {
		return listByGuids(guids, orgTypes, Arrays.asList(1), getSortor());
	}

	/**
	 * 根据单位二级类型获取单位列表
	 *
	 * @param realmGuid
	 * @return
	 */
	@Override
	public List<Org> listByOrgType2(String realmGuid, String orgType2) {
		// With a realm, only the units linked to it are scanned; without one, orgDmn is asked
		// across all orgs. orgType2 must not be null once a unit is compared.
		List<Org> orgs = new ArrayList<>();
		if (!StringUtil.isBlank(realmGuid)) {
			List<Org> units = realmOrgDmn.getOrgsByRealmGuid(realmGuid);
			for (Org unit : units) {
				if (orgType2.equals(unit.getOrgType2())) {
					orgs.add(unit);
				}
			}
			return orgs;
		}
		orgs = orgDmn.getOrgsByOrgtype2(orgType2);

		return orgs;
	}
	/**
	 * 根据域和字典的标识+getOrgType2字段对单位进行分类
	 *
	 * @param realmGuid
	 * @return
	 */
	@Override
	public List<Org> listByOrgType2Mark(String realmGuid, String mark) {
		// The mark is resolved to a dictionary entry whose guid is the orgType2 value to match; an
		// unknown mark throws before any org lookup.
		DictionaryEntity dictionary = dictionaryDmn.findByMark(mark);
		if (dictionary == null) {
			throw new BusinessException("字典中单位二级类型不存在");
		}
		List<Org> orgs = new ArrayList<>();
		if (!StringUtil.isBlank(realmGuid)) {
			List<Org> units = realmOrgDmn.getOrgsByRealmGuid(realmGuid);
			for (Org unit : units) {
				//单位二级类型与字典对应
				if (dictionary.getGuid().equals(unit.getOrgType2())) {
					orgs.add(unit);
				}
			}
			return orgs;
		}
		orgs = orgDmn.getOrgsByOrgtype2(dictionary.getGuid());
		return orgs;
	}


	/**
	 * Both filters take a tree node, test its data and reject a null node; they are combined
	 * through AndFilter or Tree.filter.
	 */
	public Filter getOrgTypeFilter(final int orgType) {
		return new AbstractFilter<Tree<Org, String>>() {
			@Override
			public boolean accept(Tree<Org, String> node) {
				return node == null ? false : (node.getData().getOrgType().intValue() == orgType);
			}
		};
	}

	/**
	 * An empty orgState gives a filter that accepts nothing. Callers in this class pass states
	 * through getOrgStates first, so the list is never empty there.
	 */
	public Filter getOrgStateFilter(final Integer... orgState) {
		final List<Integer> orgStateList = Arrays.asList(orgState);
		return new AbstractFilter<Tree<Org, String>>() {
			@Override
			public boolean accept(Tree<Org, String> node) {
				return node == null ? false : (orgStateList.contains(node.getData().getState()));
			}
		};
	}

	@Override
	public List<Org> listChildrenByIds(Collection<Integer> orgIds) {
		// The raw list is handed on; only its guids are read downstream.
		List orgs = orgDmn.findByIds(orgIds);
		return listChildrenByOrgsRecursive(orgs);
	}

	@Override
	public List<Org> listByBureau(int bureauId) {
		// Lists normal departments (type 2) one level below the bureau, without the bureau itself.
		return listChildren(bureauId, 1, 2, false);
	}

	@Override
	public List<Org> listByUnitIdsAndStateRecursion(List<Integer> unitIds, Collection<Integer> states) {
		List<Org> orgs = listChildrenByIds(unitIds);
		// Null states returns every org. An empty collection returns none, because no state can
		// match.
		if (states == null) {
			return orgs;
		}

		List<Org> result = new ArrayList<Org>();
		for (Org org : orgs) {
			for (Integer state : states) {
				if (org.getState().equals(state)) {
					result.add(org);
					// The break keeps an org from being added twice when states holds a duplicate.
					break;
				}
			}
		}
		return result;
	}

	@Override
	public List<Org> listByUnitIdsRecursion(List<Integer> ids) {
		return listChildrenByIds(ids);
	}

	/**
	 * @param type  为0或null 表示直接返回子机构，为1 则返回子孙机构（去掉第1个直接子机构）
	 * @param orgId
	 * @return
	 */
	@Override
	public List<Org> listSubOrgs(Integer type, Integer orgId) {
		List<Org> orgs = null;
		List<Integer> ids = new ArrayList<>();
		// A type other than null, 0 or 1 leaves orgs null, and null is returned.
		if (type == null || type == 0) {
			orgs = list(orgDmn.getDirectChildren(orgId));
		}
		if (type != null && type == 1) {
			ids.add(orgId);
			List<Org> children = list(orgDmn.getDirectChildren(orgId));
			// The result contains orgId's own subtree, and the first direct child, if any, is
			// removed from it.
			orgs = listByUnitIdsRecursion(ids);
			//去掉第1个直接子机构
			if (!children.isEmpty()) {
				// remove relies on Org equality between the direct-child entity and the entry in
				// the recursive list.
				orgs.remove(children.get(0));
			}
		}
		return orgs;
	}

	/**
	 * Never returns null; a null source gives an empty list.
	 */
	private List<Org> list(Iterable<OrgEntity> orgEntitys) {
		List<Org> orgs = new ArrayList<Org>();
		if (orgEntitys != null) {
			for (OrgEntity entity : orgEntitys) {
				if (entity != null)
					orgs.add(entity);
			}
			return orgs;
		}
		return orgs;
	}

	@Override
	public List<Org> listOfficesOfParents(Integer... organIds) {
		List<Org> list = listByUnitIdsRecursion(Arrays.asList(organIds));
		// Walking from the end keeps each remove(i) from shifting items that are still unchecked;
		// only departments stay.
		for (int i = list.size() - 1; i > -1; i--) {
			Org org = list.get(i);
			if (org.getOrgType() != 2) {
				list.remove(i);
			}
		}
		return list;
	}

	@Override
	public List<Org> listChildren(Collection<String> guids) {
		List orgs = orgDmn.findByGuids(guids);
		return listChildrenByOrgsRecursive(orgs);
	}

	@Override
	public List<Org> listParentByOrgs(List<Org> orgs, boolean stopWhileUnit) {

		// This overload always sorts by sort number.
		return listParentByOrgs(orgs, stopWhileUnit, getSortor());
	}

	@Override
	public List<Org> listParent(Collection<String> guids, boolean endWithUnit) {
		List<Org> orgUnits = new ArrayList<>();
		// Null or empty guids give an empty list without loading anything.
		if (guids != null && guids.size() > 0) {
			List orgs = orgDmn.findByGuids(guids);
			orgUnits = listParentByOrgs(orgs, endWithUnit);
		}
		return orgUnits;
	}

	@Override
	public Org addOrg(String realmGuid, String parentGuid, Org org) {
		// A non-empty parentGuid overrides any parent already set on org.
		if (StringUtil.isNotEmpty(parentGuid)) {
			org.setParentGuid(parentGuid);
		}
		// Later steps use the object returned by add, not the argument.
		org = orgDmn.add(org);

		if (StringUtil.isNotEmpty(realmGuid)) {
			// Only units are linked to a realm; departments and teams are reached through their
			// unit when a realm's tree is filtered.
			if (1 == org.getOrgType()) {
				realmOrgDmn.add(realmGuid, org.getGuid());
			}
		}
		applicationEventPublisher.publishEvent(new OrgAddedEvent(org));
		return org;
	}

	@Override
	public boolean deleteOrg(int orgId) {
		// If findOne gives null, the private deleteOrg throws before the event is published.
		OrgEntity org = orgDmn.findOne(orgId);

		boolean result = deleteOrg(org);
		applicationEventPublisher.publishEvent(new OrgRevokedEvent(org));
		return result;
	}

	/**
	 * 通过guid撤销机构
	 */
	@Override
	public boolean deleteOrg(String guid, CurrentAction currentAction) {
		OrgEntity org = orgDmn.getByGuid(guid);

		// The DTO is made before the state changes, so getStateName in the action result reports
		// the state before revocation.
		OrgDTO orgDTO = BeanHelper.copyProperties(org, OrgDTO.class);

		boolean result = deleteOrg(org);

		//从订阅侧撤销
		applicationEventPublisher.publishEvent(new OrgRevokedEvent(org));
		currentAction.setResult(new StringBuilder("[").append(org.getShortName()).append("]:标识[").append(guid).append("]撤销前的状态为[").append(orgDTO.getStateName()).append("]").toString());
		return result;
	}

	/**
	 * 撤销机构。
	 * 挂起的机构连同其挂起的子孙机构一并撤销；正常机构须没有子级机构和人员才可撤销。
	 *
	 * @param org
	 * @return
	 */
	private boolean deleteOrg(OrgEntity org) {
		// Revocation sets state 3 and saves it; no org row is deleted here.
		if (org == null)
			throw new BusinessException(String.format("无法删除机构信息[org=%s]，因为没有在数据库中找到对应的记录", org));

		if (org.getState() == 3)
			throw new BusinessException("当前机构已经是撤销状态");

		//如果是挂起状态
		if (org.getState() != 1) {
			//1,把所有挂起的子孙机构都置成撤销；
			List<Org> orgChildren = listChildren(org.getGuid(), 0, 0, true, 2);
			for (Org oc : orgChildren) {
				//清除单位与域的对应关系
				realmOrgDmn.deleteByOrgGuid(oc.getGuid());
				//清除机构下的人员
				List<OrgUserEntity> ous = BeanHelper.copyProperties(orgUserDmn.listByOrgGuid(oc.getGuid()), OrgUserEntity.class);
				if (CollectionUtil.isNotEmpty(ous)) {
					for (OrgUserEntity ou : ous) {
						orgUserDmn.delete(ou);
					}
				}
				//清除机构下的角色
				List<OrgRoleEntity> ors = orgRoleDmn.getByOrgGuid(oc.getGuid());
				if (CollectionUtil.isNotEmpty(ors)) {
					for (OrgRoleEntity or : ors) {
						orgRoleDmn.delete(or);
					}
				}
				// No event is published per descendant; the public callers publish one only for
				// the org they were given.
				oc.setState(3);
				orgDmn.save(oc);
			}
			return true;
		}

		// 判断是否存在子级
		List<OrgEntity> orgs = orgDmn.getDirectChildren(org.getId());
		if (orgs != null && orgs.size() > 0) {
			throw new BusinessException(String.format("无法删除机构[org=%s]，因为它拥有子级机构。", org.getFullName()));
		}

		// 判断机构是否已被使用
		List<OrgUserEntity> ous = BeanHelper.copyProperties(orgUserDmn.listByOrgGuid(org.getGuid()), OrgUserEntity.class);

		if (ous != null && ous.size() > 0) {
			throw new BusinessException(String.format("无法删除机构[org=%s]，因为有人隶属于该机构。", org.getFullName()));
		}

		//清除单位与域的对应关系
		realmOrgDmn.deleteByOrgGuid(org.getGuid());

		//清除机构下的角色
		List<OrgRoleEntity> ors = orgRoleDmn.getByOrgGuid(org.getGuid());
		if (CollectionUtil.isNotEmpty(ors)) {
			for (OrgRoleEntity or : ors) {
				orgRoleDmn.delete(or);
			}
		}

		org.setState(3);
		orgDmn.save(org);
		return true;
	}

	@Deprecated
	public boolean deleteOrgRecursion(int orgId) {
		// Each direct child goes through deleteOrg(int), which publishes a revoked event per
		// child, before the parent is deleted by id. Any exception, including a BusinessException
		// from a child, is logged and rethrown as a new BusinessException carrying its message.
		try {
			List<OrgEntity> orgs = orgDmn.getDirectChildren(orgId);
			if (orgs != null) {
				for (Org org : orgs) {
					if (org == null)
						continue;

					deleteOrg(org.getId());
				}
			}
			orgDmn.delete(orgId);
		} catch (Exception e) {
			String message = String.format("删除部门失败，因为出现了错误：%s", e.getMessage());
			log.error(message, e);
			throw new BusinessException(message);
		}
		return true;
	}

	@Override
	public void hangupOrg(String guid) {
		OrgEntity oe = orgDmn.getByGuid(guid);
		if (oe == null) {
			throw new BusinessException("被挂机机构不存在");
		}
		if (oe.getState() == 3) {
			throw new BusinessException("撤销的机构不允许被挂起");
		}
		if (oe.getState() == 2) {
			throw new BusinessException("目标机构已经是挂起状态");
		}
		// Takes the org and its normal descendants at every level. Each is set to state 2, saved
		// and announced with a changed event, while descendants already suspended or revoked stay
		// as they are.
		List<Org> orgChildren = listChildren(guid, 0, 0, true, 1);
		for (Org org : orgChildren) {
			org.setState(2);
			orgDmn.save(org);

			//从订阅侧挂起
			applicationEventPublisher.publishEvent(new OrgChangedEvent(org));
		}
	}

	@Override
	public List<Org> listOrgChildrenOfRealms(String parentGuid, Integer childLevel, Integer orgType, Boolean containSelf) {
		// A blank parentGuid gives an empty list. Null arguments mean all levels, any type and the
		// parent excluded, and states default to normal in listOrgsOfRealm.
		if(StringUtils.isBlank(parentGuid)){
			return new ArrayList<>();
		}
		childLevel= childLevel == null ?0:childLevel;
		orgType = orgType == null ? 0:orgType;
		containSelf = containSelf == null ? false:containSelf;
		return listOrgsOfRealm(getRealmGuidByOrgGuid(parentGuid),parentGuid,childLevel,orgType,containSelf);
	}

	@Override
	public String getRealmGuidByOrgGuid(String orgGuid){
		//根据机构guid获取机构信息
		OrgEntity parent = orgDmn.loadByGuid(orgGuid);
		Org unit;
		//如果是单位则直接为当前机构
		if(parent.getOrgType() == 1){
			unit = parent;
		}else{
			//如果是部门查找该部门的父级单位
			unit = getUnit(orgGuid);
		}
		return realmOrgDmn.getRealmGuidByOrgUnitGuid(unit.getGuid());
	}

	@Override
	public String prepareByRealms(String realmGuid, String orgGuid, Integer orgType, String parentGuid){
		// A null orgType becomes 0 for the query, which adds no type filter, while prepareOrg
		// still receives null and so offers all three types.
		int queryType = (orgType == null ? 0 : orgType);
		// 先查找当前域的所有单位
		List<Org> realmOrgs = listOrgsOfRealm(realmGuid, "", 0, queryType, false);
		if (StringUtils.isNotEmpty(parentGuid)) {
			//查找parentGuid父机构
			Org currentParentOrg = orgDmn.loadByGuid(parentGuid);
			// Only a normal parent may take a new or edited org, and an edited org must itself be
			// normal.
			if (currentParentOrg.getState() != 1) {
				throw new BusinessException("只有正常机构才允许被新建或修改");
			}
		}
		//先过滤一下当前机构
		if (!StringUtils.isBlank(orgGuid)) {
			OrgEntity current = orgDmn.loadByGuid(orgGuid);
			if (current.getState() != 1) {
				throw new BusinessException("只有正常机构才允许被新建或修改");
			}
			// removeAll relies on Org equality between tree data and the realm list entries.
			List<Org> orgs = treeByGuid(orgGuid).toDatas();

			// 删掉自身和下级，不允许选自己和下级当父级
			realmOrgs.removeAll(orgs);
		}
		return prepareOrg(realmOrgs, orgType, parentGuid);
	}

	/**
	 * 通过机构guidd 获取单位的 List
	 * @param guids
	 * @return
	 */
	@Override
	public List<Org> listUnitByGuids(Collection<String> guids){
		// Gives the orgs plus their ancestors cut at units, sorted by sort number; only units are
		// kept.
		List<Org> orgs = listParent(guids,true);
		if(!CollectionUtils.isEmpty(orgs)){
			for (int i = orgs.size()-1; i>-1; i--){
				if(orgs.get(i).getOrgType() != 1){
					//剔除 非单位机构
					orgs.remove(i);
				}
			}
			return orgs;
		}
		return new ArrayList<>();
	}

	/**
	 * 根据机构的guid 查询单位下的所有机构（包含本身）
	 * @param guids
	 * @return
	 */
	@Override
	public List<Org> listByUnitGuidsRecursion(List<String> guids){
		// Returns the orgs and their descendants in any state, sorted by sort number.
		return listChildren(guids);
	}

	/**
	 * 根据机构的guid获取单位
	 * @param guid
	 * @return
	 */
	@Override
	public Org getUnit(String guid) {
		// The unit with the lowest sort number comes first; null when none is found.
		List<Org> orgs =listUnitByGuids(Arrays.asList(guid));
		if(orgs != null && orgs.size() > 0){
			return orgs.get(0);
		}
		return null;
	}


	/**
	 * 通过orgGuid 获取机构的父级
	 * @param orgGuid
	 * @return
	 */
	List<Org> getParents(String orgGuid){
		// The ancestors from the top down, then the org: sort numbers order siblings, not levels.
		return listParentOrgList(orgGuid, false);
	}


	/**
	 * 通过机构guid 获取其上级单位（不含自身）
	 * @param unitGuid
	 * @return
	 */
	@Override
	public Org getUintParentUnit(String unitGuid) {
		// Returns null when no unit other than the org itself lies on its chain.
		List<Org> orgs = getParents(unitGuid);
		Org unit = null;
		if (!CollectionUtils.isEmpty(orgs)) {
			// Scanning from the org upwards, the first unit that is not the org itself is returned.
			for (int i = orgs.size() - 1; i > -1; i--) {
				Org org = orgs.get(i);
				if(org.getOrgType() == 1 && !StringUtils.equals(unitGuid,org.getGuid()) ){
					unit = org;
					break;
				}
			}
			return unit;
		}
		return unit;
	}

	@Override
	public Org getRootUnit(String orgGuid) {
		// The top ancestor is returned whatever its type.
		List<Org> orgs =getParents(orgGuid);
		// Index 0 is the top of the org's tree.
		return CollectionUtils.isEmpty(orgs)? null:orgs.get(0);
	}


	/**
	 * @param orgIds 所有所需父id
	 * @param stopWhileUnit 是否查询到单位为止
	 * @return
	 */
	public List<Org> listParentByIds(Collection<Integer> orgIds, boolean stopWhileUnit) {
		// The loaded entities are copied to Org before the ancestor walk.
		List<OrgEntity> orgs = orgDmn.findAll(orgIds);
		return listParentByOrgs(BeanHelper.copyProperties(orgs,Org.class),stopWhileUnit);
	}

	@Override
	public List<OrgDTO> listOrgChainByIds(Collection<Integer> orgIds) {
		// Null or empty ids yield an empty list.
		if(orgIds == null || orgIds.size() ==0){
			return new ArrayList<>();
		}
		List<OrgDTO> rootList = new ArrayList<>();
		Map<Integer,OrgDTO> map = new HashMap<>();
		List<Org> orgs = listParentByIds(orgIds,true);
		for (Org org:orgs) {
			OrgDTO vo = BeanHelper.copyProperties(org,OrgDTO.class);
			// Keying by id also merges duplicates the ancestor list may hold.
			map.put(vo.getId(),vo);
		}
		// Child order and root order follow HashMap iteration, not sort numbers. An org whose
		// parent is not in the map becomes a root.
		for (OrgDTO org:map.values()) {
			if(org.getParentId()!=null && map.containsKey(org.getParentId())){
				OrgDTO parent = map.get(org.getParentId());
				if (parent.getChildren()==null){
					parent.setChildren(new ArrayList<>());
				}
				parent.getChildren().add(org);
			}else {
				rootList.add(org);
			}
		}
		return rootList;
	}

	@Override
	public List<Org> listUnitByOrgIds(Collection<Integer> orgIds) {
		// Keeps only the units from the stop-at-unit ancestor list.
		List<Org> orgs =  listParentByIds(orgIds,true);
		if(!CollectionUtils.isEmpty(orgs)){
			for (int i = orgs.size()-1; i>-1; i--){
				Org org = orgs.get(i);
				if(1 != org.getOrgType()){
					//剔除 非单位机构
					orgs.remove(i);
				}
			}
		}
		return orgs;
	}

	@Override
	public List<Org> listParentOrgList(String guid, boolean stopOnUnit) {
		// The org must exist for the lookups; its node in the full tree supplies the ancestors,
		// nearest first.
		OrgEntity org = orgDmn.loadByGuid(guid);
		List<Tree<Org, String>> parentList = treeByGuid(guid).getAncestors();
		List<Org> parentOrgs = new ArrayList<>();
		for(Tree<Org,String> parent : parentList){
			parentOrgs.add(parent.getData());
		}
		// A LinkedList keeps insertion at index 0 cheap. parentOrgs holds the ancestors nearest
		// first, so each is put before the ones below it.
		List<Org> orgList = new LinkedList<>(Arrays.asList(org));
		if(CollectionUtil.isNotEmpty(parentOrgs)){
			// The list ends at the nearest unit above the org, even when the org is itself a unit.
			// Example: for D2 in U1 > U2 > D1 > D2, D1 is inserted first, then U2 stops the walk,
			// giving [U2, D1, D2].
			if(stopOnUnit){
				for(Org o : parentOrgs){
					orgList.add(0,o);
					if(o.getOrgType() == 1){
						return orgList;
					}
				}
			}else{
				for(Org o : parentOrgs){
					orgList.add(0,o);
				}
			}
		}
		return orgList;
	}

	Tree<Org, String> treeByGuid(String guid) {
		// A blank guid yields null instead of a lookup.
		if (StringUtil.isBlank(guid))
			return null;

		return orgDmn.treeAll().get(guid);
	}

	@Override
	public Tree<Org, String> treeByRealmGuid(String realmGuid) {
		// A blank realm guid gives null rather than an empty tree; otherwise the tree is limited
		// to the realm's units, with no state filter.
		Tree<Org, String> allOrgsTree = orgDmn.treeAll();

		Tree<Org, String> orgsTreeOfRealm = null;
		if (!StringUtil.isBlank(realmGuid)) {
			List<String> unitGuids  = realmOrgDmn.getOrgGuidsByRealmGuid(realmGuid);
			orgsTreeOfRealm = allOrgsTree.filter(unitGuids);
		}
		return orgsTreeOfRealm;
	}

	/**
	 * Null and empty varargs both become {1}, normal only; a non-empty array is returned as given.
	 */
	Integer[] getOrgStates(Integer... orgStates) {
		if (ArrayUtils.isEmpty(orgStates)) {
			orgStates = new Integer[]{1};
		}
		return orgStates;
	}

	private Collection<Integer> getTypes(Collection<Integer> orgTypes) {
		return orgTypes == null ? Arrays.asList(1, 2, 3) : orgTypes;
	}

	/**
	 * Sorts ascending by sort number, with null counted as 0. Collections.sort is stable, so orgs
	 * with equal numbers keep their order.
	 */
	private Comparator<Org> getSortor() {
		return new Comparator<Org>() {
			@Override
			public int compare(Org o1, Org o2) {
				int numO1 = o1.getSortNo() == null ? 0 : o1.getSortNo();
				int numO2 = o2.getSortNo() == null ? 0 : o2.getSortNo();
				return numO1 - numO2;
			}
		};
	}
}
