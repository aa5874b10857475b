package com.melnelor.dasc.account.api;

import com.melnelor.bdf.base.common.tree.Tree;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.account.impl.jpa.OrgEntity;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.util.Collection;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Domain layer for orgs on top of GenericDmn, keyed by the Integer org id; it mixes Org API
 * objects with OrgEntity rows.
 */
public interface OrgDmn extends GenericDmn<OrgEntity,Integer>{
	
	/**
	 * 添加
	 * @param org 机构信息
	 * @return
	 */
	@Transactional
	public Org add(Org org);
	
	/**
	 * 删除
	 * @param orgId 机构id
	 */
	void delete(Integer orgId);

	/**
	 * 查询
	 * @param orgId 机构id
	 * @return
	 */
	Org getOrg(int orgId);

	/**
	 * 查询
	 * @param orgGuid 机构guid
	 * @return
	 */
	Org getOrgByGuid(String orgGuid);

	/**
	 * 根据uid，查询实体
	 * @param guid guid
	 * @return
	 */
	@Override
	OrgEntity getByGuid(String guid);

	/**
	 * 修改
	 * @param org 机构信息
	 * @param excludeAttributes 不修改的字段
	 * @return
	 */
	@Transactional
	boolean modify(Org org, CurrentAction currentAction, String... excludeAttributes);

	/**
	 * 根据机构简称查询机构
	 * @param orgShortName 机构简称
	 * @return
	 */
	List<Org> getOrgsByShortName(String orgShortName);

	/**
	 * 根据orgType2查询机构
	 * @param orgType2
	 * @return
	 */
	List<Org> getOrgsByOrgtype2(String orgType2);

	/**
	 * 根据orgCode查询机构
	 * @param orgCode
	 * @return
	 */
	List<Org> getOrgsByOrgCode(String orgCode);

	/**
	 * 根据remark查询机构
	 * @param remark
	 * @return
	 */
	List<Org> getOrgsByRemark(String remark);

	/**
	 * 根据机构类型查询机构
	 * @param orgType
	 * @return
	 */
	List<Org> getOrgsByOrgType(int orgType);

	/**
	 * 根据guid列表查询机构信息
	 * @param guids 机构guid列表
	 * @return
	 */
	List<Org> listOrgByGuids(Collection<String> guids);

	/**
	 * 从下往上递归，多个结果
	 * @param orgIds 机构id
	 * @return
	 */
	@Deprecated
	List<Org> listParentRecursion(Collection<Integer> orgIds);

	/**
	 * 从上往下递归，多个结果
	 * @param orgIds 机构id
	 * @return
	 */
	@Deprecated
	List<Org> listRelatedChildrenRecursion(Collection<Integer> orgIds);

	/**
	 * 根据机构递归向上查找第一个orgType=1的节点
	 * @param org 机构
	 * @return
	 */
	Org getUnit(Org org);

	/**
	 * 查询guid不在列表中的指定类型机构
	 * @param guids 机构guids
	 * @param orgTypes 机构类型集合
	 * @return
	 */
	List<Org> getOrgByGuidsNot(List<String> guids, List<Integer> orgTypes);

	/**
	 * 查询所有单位
	 * @return
	 */
	List<OrgDTO> getAllUnit();

	/**
	 * Unlike getOrg(int), this takes a full name and returns a list, not a single org.
	 */
	List<Org> getOrg(String orgName);

	/**
	 * 查询指定状态的所有机构
	 * @param pageable
	 * @param orgStates 机构状态
	 * @return
	 */
	Page<Org> getOrgByPage(Pageable pageable, Integer... orgStates);

	/**
	 * 查询机构向上递归查询的第一个单位机构
	 * @param orgId 机构id
	 * @return
	 */
	Org getUnit(Integer orgId);

	/**
	 * 查询所有机构
	 * @return
	 */
	List<OrgDTO> listAll();

	/**
	 * 批量查询
	 * @param ids 机构id
	 * @return
	 */
	List<OrgEntity> findAll(Collection<Integer> ids);

	/**
	 * 添加修改机构
	 * @param org 机构信息
	 * @return
	 */
	Org save(Org org);

	/**
	 * 判断机构是否存在
	 * @param org 机构信息
	 * @return
	 */
	boolean exists(Org org);

	/**
	 * 查询所有的跟机构
	 * @return 机构列表
	 */
	List<Org> getRootOrgs();

	/**
	 * 查询主机构
	 * @return 机构
	 */
	Org getMainBureau();

	/**
	 * 机构恢复
	 * @param orgGuid 机构guid
	 */
	void orgRecover(String orgGuid);

	/**
	 * 准备信息集成商中必填的查询条件
	 */
	String prepareSearchBar();

	/**
	 * 根据机构guid查询父级机构实体
	 * @param orgGuid 机构guid
	 * @return
	 */
	OrgEntity getParentByGuid(String orgGuid);

	/**
	 * 查询指定状态的主机构
	 * @param states 机构状态
	 * @return
	 */
	Org getMainBureaues(Collection<Integer> states);

	/**
	 * 查询orgState在集合中的所有机构数据
	 * @param states 机构state
	 * @return
	 */
	List<OrgDTO> getAllOrgByState(Collection<Integer> states);

	/**
	 * 根据父级id和机构类型查询机构
	 * @param parentIds
	 * @param orgTypes
	 * @return
	 */
	List<Org> getByParentIdInAndOrgTypeIn(Collection<Integer> parentIds, List<Integer> orgTypes);

	/**
	 * 组装树组构
	 * @return
	 */
	Tree<Org, String> treeAll();

	/**
	 * Returns a raw List, so callers must cast the elements themselves.
	 */
	List getDirectChildren(int parentId);

	/**
	 * Looks up the entity by its primitive id; the Collection overload findAll covers batch
	 * lookups.
	 */
	OrgEntity findOne(int orgId);
}
