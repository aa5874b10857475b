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
	 * @param realmGuid
	 * @return
	 */
	String prepare(String realmGuid);

	/**
	 * 某个金库（或机构树）所有机构
	 * @param realmGuid 机构树guid
	 * @param orgName
	 * @param parentOrgId 父机构id
	 * @param level 查询层级
	 * @param orgTypeIfFilter
	 * @param orgTypes 机构类型
	 * @return
	 */
	List<Org> listOrgsOfRealm(String realmGuid, String orgName, int parentOrgId, int level, boolean orgTypeIfFilter, Integer... orgTypes);

	/**
	 * 获取某一个机构节点的下属子机构
	 * @param parentOrgId 父机构编号
	 * @param level 查询层级
	 * @param orgTypeIfFilter
	 * @param orgTypes
	 * @return 机构列表
	 */
	List<Org> listChildren(String parentOrgId, int level, Integer orgTypeIfFilter, boolean orgTypes, Integer... orgTypeTypes);

	/**
	 * Batch form of listChildren over several parent ids; it can also leave out orgs used for
	 * direct auth sending.
	 */
	List<Org> listChildren(Collection<String> parentOrgTypeIds, int level, Integer orgTypeIfFilter, boolean excludeAuthDirectSendGuids, boolean orgTypes, Integer... orgTypeTypes);

	/**
	 * 通过OrgId获取下级分割节点
	 * @param orgId
	 * @param queryValid
	 * @param queryLevel
	 * @param ifExcludeAuthDirectSend
	 * @return
	 */
	List<Org> listChildren(Integer orgId, int queryValid, int queryLevel, boolean ifExcludeAuthDirectSend);

	/**
	 * Lists the descendants of every given parent org, recursing as the name says.
	 */
	List<Org> listChildrenByOrgsRecursive(List<Org> parentOrgs);

	/**
	 * 列出选中的组织机构及其所有的子机构
	 * @param pmzhOrgGuids
	 * @return
	 */
	Collection<Org> listByGuids(Collection<String> pmzhOrgGuids);

	/**
	 * 列出选中的组织机构及其所有的子机构
	 * @param orgGuids
	 * @param orgTypes
	 * @param orgStates
	 * @param orgPathComparator
	 * @return
	 */
	List<Org> listByGuids(Collection<String> orgGuids, Collection<Integer> orgTypes, Collection<Integer> orgStates, Comparator<Org> orgPathComparator);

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
	List<Org> listByOrgType2(String currentOrgType2, String realmGuid);

	/**
	 * Variant that matches on an orgType2 mark within the given bureau.
	 */
	List<Org> listByOrgType2Mark(String currentOrgType2Mark, String realmBureau);

	/**
	 * 根据机构树组装树组构的数据对象
	 * @param realmRef 机构树guid
	 * @return
	 */
	Tree<Org, String> treeByRealmGuid(String realmRef);

	/**
	 * Lists children for a collection of numeric parent ids.
	 */
	List<Org> listChildrenByIds(Collection<Integer> parentOrgId);

	/**
	 * Lists the orgs linked to the bureau with this id.
	 */
	List<Org> listByBureau(int orgId);

	/**
	 * Recursive unit lookup that keeps only orgs whose state is in exactStates.
	 */
	List<Org> listByUnitIdsAndStateRecursion(List<Integer> queryString, Collection<Integer> exactStates);

	/**
	 * Recursive unit lookup with no state filter.
	 */
	List<Org> listByUnitIdsRecursion(List<Integer> unitIds);

	/**
	 * Lists sub orgs down to queryLevel levels.
	 */
	List<Org> listSubOrgs(Integer queryString, Integer queryLevel);

	/**
	 * Lists the offices under the given parent ids; the varargs may be empty.
	 */
	List<Org> listOfficesOfParents(Integer... parentOrgIds);

	/**
	 * 通过赋权机构列表构建检索条件所包含的组织机构节点列表
	 * @param checkedSubOrgGuids 机构guid
	 * @return
	 */
	List<Org> listChildren(Collection<String> checkedSubOrgGuids);

	/**
	 * Lists the parents of the given orgs; the unqualified flag is passed through as given.
	 */
	List<Org> listParentByOrgs(List<Org> orgListAll, boolean unqualified);

	/**
	 * Same as listParentByOrgs, but it starts from org guids.
	 */
	List<Org> listParent(Collection<String> subOrgGuids, boolean unqualified);

	/**
	 * Puts one org on hangup by id; the batch form with a session lives in AccountSvc.
	 */
	void hangupOrg(String currentOrgId);

	/**
	 * Lists the org children of a realm down to queryLevel, with a disabled filter.
	 */
	List<Org> listOrgChildrenOfRealms(String pkRealmGuid, Integer queryLevel, Integer disabled, Boolean queryString);

	/**
	 * Finds the realm, that is the org tree, that holds the given org.
	 */
	String getRealmGuidByOrgGuid(String ofRefOrgGuid);

	/**
	 * Builds the prepare payload for a realm with state and position filters.
	 */
	String prepareByRealms(String bureauID, String orgStateType, Integer stateIds, String position);

	/**
	 * Lists the units that match the given guids.
	 */
	List<Org> listUnitByGuids(Collection<String> selected);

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
	 * @param orgName
	 * @param orgShortName
	 * @param parentOrg
	 * @return
	 */
	@Transactional
	Org addOrg(String orgName, String orgShortName, Org parentOrg);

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
	 * @param currentSession
	 * @return
	 */
	@Transactional
	boolean deleteOrg(String orgGuid, CurrentAction currentSession);

	/**
	 * Returns an OrgDTO chain for each given org id.
	 */
	List<OrgDTO> listOrgChainByIds(Collection<Integer> orgIds);

	/**
	 * Maps office ids to their units.
	 */
	List<Org> listUnitByOrgIds(Collection<Integer> topOfficeIds);

	/**
	 * Lists the parent chain of an org; includeSelf adds the org itself.
	 */
	List<Org> listParentOrgList(String orgGuid, boolean includeSelf);

}
