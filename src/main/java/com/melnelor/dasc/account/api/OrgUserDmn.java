package com.melnelor.dasc.account.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.account.impl.jpa.OrgUserEntity;
import com.melnelor.dcc.security.api.account.OrgUser;
import com.melnelor.dcc.security.api.account.OrgUserDTO;
import com.melnelor.dcc.security.api.account.User;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * Domain layer for org-user relations, keyed by Integer id.
 */
public interface OrgUserDmn extends GenericDmn<OrgUserEntity, Integer>{

	/**
	 * 准备适用于前端的输入字段信息
	 * @param orgGuid
	 * @return
	 */
	String prepare(String orgGuid);

	/**
	 * 添加机构用户关联
	 * @param orgUser
	 * @return
	 */
	OrgUser add(OrgUser orgUser);

	/**
	 * 修改机构用户关联
	 * @param orgUser
	 * @return
	 */
	OrgUser modify(OrgUser orgUser);

	/**
	 * Lists the org-user relations of one org.
	 */
	List<OrgUser> listByOrgGuid(String orgGuid);

	/**
	 * Lists the relations for several orgs, with no defined order.
	 */
	List<OrgUser> listByOrgGuids(List<String> orgGuids);

	/**
	 * Same lookup, sorted by the Sort passed in.
	 */
	List<OrgUser> listByOrgGuids(List<String> orgGuids, Sort sort);

	/**
	 * Keeps only relations whose user state is in userStates.
	 */
	List<OrgUser> listByOrgGuidsAndUserStates(List<String> orgGuids, List<Integer> userStates);

	/**
	 * Same state filter, with a Sort applied.
	 */
	List<OrgUser> listByOrgGuidsAndUserStates(List<String> orgGuids, List<Integer> userStates, Sort sort);

	/**
	 * 根据用户guid查询机构用户关联
	 *
	 * @param userGuid 用户guid
	 * @return
	 */
	<T extends OrgUser> List<T> listByUserGuid(String userGuid);

	/**
	 * 岗位上移
	 * @param orgUserGuid 机构用户关联guid
	 */
	void upStationSort(String orgUserGuid);

	/**
	 * 岗位下移
	 * @param orgUserGuid 机构用户关联guid
	 */
	void downStationSort(String orgUserGuid);

	/**
	 * Checks whether an equal org-user relation already exists, so callers can skip adding a
	 * duplicate.
	 */
	boolean exists(OrgUser orgUser);

	/**
	 * 根据岗位id查询成员list，分页
	 * @param pageable 分页实体
	 * @param orgGuid 机构guid
	 * @return
	 */
	Page<OrgUser> prepareStationUserMemberByPage(Pageable pageable, String orgGuid, String sortStr, String searchBox);

	/**
	 * Counts the relations that match the relation guid and the user guid.
	 */
	long count(String orgUserGuid, String userGuid);

	/**
	 * Sets or clears the manager flag for a user in a relation, using isMain.
	 */
	boolean setManager(String orgUserGuid, String userGuid, boolean isMain);

	/**
	 * Returns the user behind an org-user relation.
	 */
	User getUserOfOrgUser(String orgUserGuid);

	/**
	 * Returns a single relation; getOrgUsers below can return several.
	 */
	OrgUser getOrgUser(String orgUserGuid, String userGuid);

	/**
	 * Lists all the relations that match the guid and the user guid.
	 */
	List<OrgUser> getOrgUsers(String guid, String userGuid);

	/**
	 * Saves changes to an existing relation.
	 */
	OrgUser updateOrgUser(OrgUser orgUser);

	/**
	 * Removes the relation of one user to one org.
	 */
	void deleteByOrgGuidAndUserGuid(String orgGuid, String userGuid);

	/**
	 * 根据机构guid查询用户guid列表
	 * @param orgGuid 机构guid
	 * @return
	 */
	List<String> listUserGuidsByOrgGuid(String orgGuid);

	/**
	 * Returns a raw List of extended relation rows for the given relation guids.
	 */
	List listOrgUserExts(List<String> orgUserGuids);

	/**
	 * 查询机构成员（通过查询机构用户关联表获取用户信息）
	 * @param pageable 分页实体
	 * @param orgGuids 机构guid列表，本机构和此机构的所有子机构
	 * @return
	 */
	Page<User> pageUsersByOrgGuidIn(Pageable pageable, List<String> orgGuids);

	/**
	 * 查询机构成员（通过查询机构用户关联表获取用户信息）
	 * @param orgGuids
	 * @return
	 */
	List<User> listUsersByOrgGuidIn(List<String> orgGuids);

	/**
	 * Returns a raw List of users for the orgs, already sorted.
	 */
	List listUsersByOrgGuidInWithSort(List<String> orgGuids);

	/**
	 * Converts one relation into a DTO.
	 */
	OrgUserDTO convertOrgUser2DTO(OrgUser ou);

	/**
	 * Converts a list of relations into DTOs.
	 */
	List<OrgUserDTO> convertOrgUser2DTO(List<OrgUser> orgUsers);

}
