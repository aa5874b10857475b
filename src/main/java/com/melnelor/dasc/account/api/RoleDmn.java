package com.melnelor.dasc.account.api;

import com.melnelor.bdf.base.common.tree.Tree;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.account.impl.jpa.RoleEntity;
import com.melnelor.dcc.security.api.authorization.Role;
import com.melnelor.dcc.security.api.authorization.RoleDTO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 角色服务层接口
 */
public interface RoleDmn extends GenericDmn<RoleEntity, Integer>{

	/**
	 * Lists all roles.
	 */
	List<Role> listAll();

	/**
	 * Builds a tree of all roles, keyed by String.
	 */
	Tree<Role,String> treeAll();

	/**
	 * 准备获取某个角色相关的信息
	 *
	 * @param guid
	 * @return
	 */
	Map prepareModify(String guid);

	/**
	 * 准备获取某个角色相关的信息
	 *
	 * @param pkRealmGuid 机构树
	 * @param parentGuid  父级guid
	 * @param roleTypes 角色类型
	 * @return
	 */
	Map prepareAdd(String pkRealmGuid, String parentGuid, List<Integer> roleTypes);

	/**
	 * 新增角色
	 * @param role 角色信息
	 * @return Role 角色信息
	 */
	Role add(Role role);

	/**
	 * 新增角色并通过newName重置角色名称
	 * @param role 角色信息
	 * @return Role 角色信息
	 */
	Role duplicate(Role role, String newName);

	/**
	 * 修改角色
	 * @param role 角色信息
	 * @return Role 角色信息
	 */
	Role modify(Role role);

	/**
	 * Lists the roles that can be used in the given org.
	 */
	List<Role> listAvailableRolesByOrg(String orgGuid);

	/**
	 * 根据名称，角色以及角色类型查询角色
	 *
	 * @param name 名称
	 * @param roleGuids 角色列表
	 * @param roleTypes 角色类型列表
	 * @return List<Role> 符合条件角色列表
	 */
	List<Role> listByNameAndRolesAndTypes(String name, Collection<String> roleGuids, List<Integer> roleTypes);

	/**
	 * Filters roles by two guid sets and by role type.
	 */
	List<Role> listByRolesAndTypes(Collection<String> roleGuids, Collection<String> otherRoleGuids, List<Integer> roleTypes);

	/**
	 * 根据角色类型分页查询角色
	 *
	 * @param roleTypes 角色类型列表
	 * @return List<Role> 符合条件角色列表
	 */
	List<Role> listByTypes(List<Integer> roleTypes);

	/**
	 * 分页查询
	 * @param page
	 * @param size
	 * @param roleTypes
	 * @return
	 */
	Page<Role> pageByTypes(int page, int size, List<Integer> roleTypes);
	/**
	 * 查询所有角色，Page分页信息中不包括页码和页面尺寸信息
	 * @param page 页码
	 * @param size 每页条数
	 *
	 * @return Page<Role> 角色列表，Page分页信息中不包括页码和页面尺寸信息
	 */
	public Page<Role> pageAll(int page, int size);

	/**
	 * 根据角色名称查询角色
	 * @param name 角色名称
	 * @return List<Role> 角色列表
	 */
	public List<Role> listByName(String name);

	/**
	 * Lists roles whose names are in the given list.
	 */
	public List<Role> listByNames(List<String> names);

	/**
	 * 根据唯一名称查询唯一记录
	 * @param name 角色名称
	 * @return Role 返回角色
	 */
	public Role getOneByName(String name);

	/**
	 * 查询，不包括角色类型，0：部门 1:地域
	 * @param page 页码
	 * @param size 每页条数
	 * @param filterType 角色类型
	 * @param queryCondition 查询条件
	 * @param pkRealmGuid 机构树
	 * @return Page<Role> 符合条件的角色列表
	 */
	public Page<Role> pageSearch(int page, int size, Integer filterType, String queryCondition, Collection<String> pkRealmGuid);

	/**
	 * 查询子级角色
	 * @param guids 角色guid列表
	 * @param roleTypes 角色类型列表
	 * @return List<Role> 子级角色
	 */
	List<Role> listRoleChildPrepare(List<String> guids,List<Integer> roleTypes);

	/**
	 * Lists role DTOs for the given realms.
	 */
	List<RoleDTO> listByRealmGuids(List<String> realmGuids);

	/**
	 * Lists roles by realm and type; includeDeleted is a Boolean, so a null value passes straight
	 * through.
	 */
	List<Role> listByRealmsAndTypes(List<String> realmGuids, List<Integer> roleTypes, Boolean includeDeleted);

	/**
	 * 根据角色类型分页查询角色
	 *
	 * @param realmGuid 机构树
	 * @param roleTypes 角色类型列表
	 * @return List<Role> 符合条件角色列表
	 */
	List<Role> listByReamAndRoleTypes(String realmGuid, List<Integer> roleTypes);

	/**
	 * Paged version of the lookup by realm and type.
	 */
	Page<Role> pageByRealmsAndTypes(int page, int size, List<String> realmGuids, List<Integer> roleTypes);

	/**
	 * 查询 角色的直属子节点 注意 不向下递归
	 * @param roleGuid 父节点guid
	 * @return
	 */
	List<Role> listByParentGuid(String roleGuid);

	/**
	 * 判断当前节点的父节点是否为正常节点
	 * @param roleGuid
	 * @return
	 */
	Role getParent(String roleGuid);

	/**
	 * Pages child roles; the third argument is passed as a String.
	 */
	Page<RoleDTO> pageChildren(int pageNum, int pageSize, String swacSortNum);


	/**
	 * 判断机构树下是否存在角色
	 * @param realmGuid 机构树guid
	 * @return
	 */
	int countByRealmGuid(String realmGuid);

	/**
	 * 根据父节点查询所有子节点 注意没有向下递归
	 * @param parentGuid 父节点guid
	 * @return 符合条件的角色列表
	 */
	List<Role> listDirectChildren(String parentGuid, List<Integer> roleTypes);

	/**
	 * Lists the roles of one realm with the given types, leaving out the given guids.
	 */
	List<Role> listByRealmGuidAndRoleTypeInAndGuidNotIn(String realmGuid, List<Integer> roleTypes, List<String> guids);

	/**
	 * 角色名称前缀查询
	 * @param rolePrefix 查询内容
	 * @return
	 */
	long countByRoleNamePrefix(String rolePrefix);

	/**
	 * Pages group-type roles in a realm, leaving out the given guids, filtered by keyword.
	 */
	Page<Role> pageTypesAndRealmGuidAndGuidNotIn(Pageable pageable, String realmGuid, int roleTypeGroup, List<String> roleGuids, String keyword);

	/**
	 * Pages group-type roles in a realm with no exclusions.
	 */
	Page<Role> pageTypesAndRealmGuid(Pageable page, String realmGuid, int roleTypeGroup);
	
	/**
	 * 查询多个类型角色
	 * @param mutexTypes
	 * @return
	 */
	List<Role> listByMutexType(List<Integer> mutexTypes);

	/**
	 * Lists public roles of the given types.
	 */
	List<Role> listPublicRoles(List<Integer> publicRoleTypes);

	/**
	 * Builds the approval message for a role change, looked up by guid.
	 */
	public String genBasicMessageOfModify(String roleGuid);

	/**
	 * 生成变更角色的审批信息
	 * @param role 角色
	 * @return String 变更角色的审批信息
	 */
	public String genBasicMessageOfModify(Role role);

	/**
	 * Builds a chain of role names; includeOther is passed through as given.
	 */
	String getRoleNameChain(Role role, boolean includeOther);

	/**
	 * Raw Page variant that takes the role guids as a single string.
	 */
	Page pageTypesAndRealmGuid(Pageable page, String realmGuid, int roleTypeGroup, String roleGuids);

	/**
	 * Same as the overload above without the keyword filter.
	 */
	Page<Role> pageTypesAndRealmGuidAndGuidNotIn(Pageable pageable, String realmGuid, int roleTypeGroup, List<String> roleGuids);

	/**
	 * Lists the direct children of the given parents, filtered by type.
	 */
	List<Role> listByParentGuidInAndRoleTypeIn(Collection<String> parentGuids, List<Integer> roleTypes);
}
