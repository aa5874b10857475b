package com.melnelor.dasc.account.api;

import com.melnelor.bdf.base.common.tree.Tree;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.transaction.Transactional;

/**
 * Service for org trees, their children and parents, and adding or deleting orgs.
 */
public interface OrgSvc {

	/**
	 * Dictionary type code for orgs, kept as the string "3".
	 */
	String DICTIONARY_ORG = "3";

	/**
	 * 准备组织机构树
	 * @param currentId 当前机构的id或guid
	 * @return
	 */
	String prepare(String currentId);

	/**
	 * 某个金库（或机构树）所有机构
	 * @param realmGuid 机构树guid
	 * @param parentGuid 父机构guid
	 * @param childLevel 查询层级
	 * @param orgType 机构类型
	 * @param containSelf
	 * @param orgStates 机构状态
	 * @return
	 */
	List<Org> listOrgsOfRealm(String realmGuid, String parentGuid, int childLevel, int orgType, boolean containSelf, Integer... orgStates);

	/**
	 * 获取某一个机构节点的下属子机构
	 * @param parentGuid 父机构guid
	 * @param childrenLevel 查询层级
	 * @param orgType
	 * @param containSelf
	 * @param orgStates
	 * @return 机构列表
	 */
	List<Org> listChildren(String parentGuid, int childrenLevel, Integer orgType, boolean containSelf, Integer... orgStates);

	/**
	 * Batch form of listChildren over several parent guids; it can also leave out the units
	 * below them.
	 */
	List<Org> listChildren(Collection<String> parentGuids, int childrenLevel, Integer orgType, boolean containSelf, boolean excludeChildUnit, Integer... orgStates);

	/**
	 * 通过OrgId获取下级分割节点
	 * @param orgId
	 * @param childrenLevel
	 * @param orgType
	 * @param containSelf
	 * @return
	 */
	List<Org> listChildren(Integer orgId, int childrenLevel, int orgType, boolean containSelf);

	/**
	 * Lists the descendants of every given parent org, recursing as the name says.
	 */
	List<Org> listChildrenByOrgsRecursive(List<Org> parentOrgs);

	/**
	 * 列出选中的组织机构及其所有的子机构
	 * @param guids
	 * @return
	 */
	Collection<Org> listByGuids(Collection<String> guids);

	/**
	 * 列出选中的组织机构及其所有的子机构
	 * @param orgGuids
	 * @param orgTypes
	 * @param orgStates
	 * @param comparator
	 * @return
	 */
	List<Org> listByGuids(Collection<String> orgGuids, Collection<Integer> orgTypes, Collection<Integer> orgStates, Comparator<Org> comparator);

	/**
	 * 查询选择的机构，将机构与它的下级从集合分离出来，以提取节点顺序
	 * @param orgGuid 机构guid
	 * @param orgTypes 将进行查询的机构类型
	 * @return
	 */
	List<Org> listNormalByGuids(List<String> orgGuid, List<Integer> orgTypes);

	/**
	 * 查询选择的机构，将机构与它的下级从集合分离出来，以提取节点顺序
	 * @param orgGuid 机构guid
	 * @param orgTypes 将进行查询的机构类型
	 * @return
	 */
	List<Org> listSortedNormalByGuids(List<String> orgGuid, List<Integer> orgTypes);

	/**
	 * Lists the orgs in a realm that match the given orgType2 value.
	 */
	List<Org> listByOrgType2(String realmGuid, String orgType2);

	/**
	 * Variant that matches on an orgType2 mark within the given realm.
	 */
	List<Org> listByOrgType2Mark(String realmGuid, String mark);

	/**
	 * 根据机构树组装树组构的数据对象
	 * @param realmGuid 机构树guid
	 * @return
	 */
	Tree<Org, String> treeByRealmGuid(String realmGuid);

	/**
	 * Lists children for a collection of numeric parent ids.
	 */
	List<Org> listChildrenByIds(Collection<Integer> orgIds);

	/**
	 * Lists the orgs linked to the bureau with this id.
	 */
	List<Org> listByBureau(int bureauId);

	/**
	 * Recursive unit lookup that keeps only orgs whose state is in states.
	 */
	List<Org> listByUnitIdsAndStateRecursion(List<Integer> unitIds, Collection<Integer> states);

	/**
	 * Recursive unit lookup with no state filter.
	 */
	List<Org> listByUnitIdsRecursion(List<Integer> unitIds);

	/**
	 * Lists the sub orgs of an org; type chooses the direct children or the subtree.
	 */
	List<Org> listSubOrgs(Integer type, Integer orgId);

	/**
	 * Lists the offices under the given parent ids; the varargs may be empty.
	 */
	List<Org> listOfficesOfParents(Integer... parentOrgIds);

	/**
	 * 通过赋权机构列表构建检索条件所包含的组织机构节点列表
	 * @param guids 机构guid
	 * @return
	 */
	List<Org> listChildren(Collection<String> guids);

	/**
	 * Lists the parents of the given orgs; with stopWhileUnit a unit is kept only when a
	 * department lies directly under it.
	 */
	List<Org> listParentByOrgs(List<Org> orgs, boolean stopWhileUnit);

	/**
	 * Same as listParentByOrgs, but it starts from org guids.
	 */
	List<Org> listParent(Collection<String> guids, boolean endWithUnit);

	/**
	 * Puts one org on hangup by guid; the batch form with a session lives in AccountSvc.
	 */
	void hangupOrg(String guid);

	/**
	 * Lists the orgs under parentGuid in its realm down to childLevel, with an orgType filter.
	 */
	List<Org> listOrgChildrenOfRealms(String parentGuid, Integer childLevel, Integer orgType, Boolean containSelf);

	/**
	 * Finds the realm, that is the org tree, that holds the given org.
	 */
	String getRealmGuidByOrgGuid(String orgGuid);

	/**
	 * Builds the prepare payload for a realm, the org being edited, its type and its parent.
	 */
	String prepareByRealms(String realmGuid, String orgGuid, Integer orgType, String parentGuid);

	/**
	 * Lists the units that match the given guids.
	 */
	List<Org> listUnitByGuids(Collection<String> guids);

	/**
	 * Lists units by guid, recursing as the name says.
	 */
	List<Org> listByUnitGuidsRecursion(List<String> orgGuids);

	/**
	 * Finds the nearest enclosing unit of the given org.
	 */
	Org getUnit(String orgGuid);

	/**
	 * Finds the parent unit of the org's unit.
	 */
	Org getUintParentUnit(String orgGuid);

	/**
	 * Finds the topmost unit above the given org.
	 */
	Org getRootUnit(String orgGuid);

	/**
	 * 添加机构
	 * @param realmGuid
	 * @param parentGuid
	 * @param org
	 * @return
	 */
	@Transactional
	Org addOrg(String realmGuid, String parentGuid, Org org);

	/**
	 * 删除机构（根据机构id）
	 * @param orgId
	 * @return
	 */
	@Transactional
	boolean deleteOrg(int orgId);

	/**
	 * 删除机构（根据机构guid）
	 * @param orgGuid
	 * @param currentAction
	 * @return
	 */
	@Transactional
	boolean deleteOrg(String orgGuid, CurrentAction currentAction);

	/**
	 * Returns an OrgDTO chain for each given org id.
	 */
	List<OrgDTO> listOrgChainByIds(Collection<Integer> orgIds);

	/**
	 * Maps office ids to their units.
	 */
	List<Org> listUnitByOrgIds(Collection<Integer> orgIds);

	/**
	 * Lists the parent chain of an org, the org included; stopOnUnit ends it at the nearest unit.
	 */
	List<Org> listParentOrgList(String orgGuid, boolean stopOnUnit);

}
