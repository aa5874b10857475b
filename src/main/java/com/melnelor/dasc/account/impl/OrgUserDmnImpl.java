/*
 * Manages org-user relation rows on top of the generic domain base. getRepository hands the base
 * OrgUserRepo, and the base's save, loadByGuid and findByGuids do the writes and lookups by guid.
 * Most listing methods pass straight to repository queries, and defaultSort gives members their
 * order within an org. Reordering rewrites sortNo for every member of an org. The DTO conversion
 * looks up each relation's user and org to add their names, and prepare packs the org row and its
 * converted members into one JSON text.
 */
package com.melnelor.dasc.account.impl;

import com.alibaba.fastjson.JSON;
import com.melnelor.bdf.base.common.helper.BeanHelper;
import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.account.api.OrgUserDmn;
import com.melnelor.dasc.account.impl.jpa.OrgEntity;
import com.melnelor.dasc.account.impl.jpa.OrgRepo;
import com.melnelor.dasc.account.impl.jpa.OrgUserEntity;
import com.melnelor.dasc.account.impl.jpa.OrgUserRepo;
import com.melnelor.dasc.account.impl.jpa.UserEntity;
import com.melnelor.dasc.account.impl.jpa.UserRepo;
import com.melnelor.dcc.security.api.account.OrgUser;
import com.melnelor.dcc.security.api.account.OrgUserDTO;
import com.melnelor.dcc.security.api.account.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * The implement of {@link OrgUserDmn} interface.
 */
@Service
public class OrgUserDmnImpl extends GenericDmnImpl<OrgUserEntity, Integer> implements OrgUserDmn {
	@Autowired
	OrgUserRepo orgUserRepo;
	@Autowired
	UserRepo userRepo;
	@Autowired
	OrgRepo orgRepo;

	/**
	 * Orders by sortNo ascending and breaks ties by id, so the order is stable. move relies on
	 * this order when it swaps neighbours and renumbers them.
	 */
	Sort defaultSort = new Sort(Sort.Direction.ASC, "sortNo", "id");

	@Override
	protected GuidCrudRepository<OrgUserEntity, Integer> getRepository() {
		return orgUserRepo;
	}

	@Override
	public String getEntityName() {
		return "机构用户关联";
	}

	/**
	 * The org and its members, as JSON.
	 */
	@Override
	public String prepare(String orgGuid) {
		Map<String, Object> fields = new LinkedHashMap<>();
		// LinkedHashMap keeps insertion order, so the JSON text lists "org" before "orgUsers".
		fields.put("org", orgRepo.getByGuid(orgGuid));
		fields.put("orgUsers", convertOrgUser2DTO(listByOrgGuid(orgGuid)));
		return JSON.toJSONString(fields);
	}

	@Override
	public OrgUser add(OrgUser orgUser) {
		// Copies the incoming values into a new entity so that save receives the JPA type the
		// repository manages.
		return save(BeanHelper.copyProperties(orgUser, OrgUserEntity.class));
	}

	@Override
	public OrgUser modify(OrgUser orgUser) {
		// Loads the stored row by guid so the save updates that row instead of inserting a new
		// one; the four named properties go to BeanHelper along with the copy.
		OrgUserEntity current = loadByGuid(orgUser.getGuid());
		BeanHelper.copyProperties(orgUser, current, new String[]{"orgGuid", "userGuid", "sortNo", "manager"});
		return save(current);
	}

	@Override
	public List<OrgUser> listByOrgGuid(String orgGuid) {
		return orgUserRepo.findByOrgGuid(orgGuid, defaultSort);
	}

	@Override
	public List<OrgUser> listByOrgGuids(List<String> orgGuids) {
		// A null Sort asks for no ordering, so rows come back in whatever order the database
		// gives.
		return orgUserRepo.findByOrgGuidIn(orgGuids, null);
	}

	@Override
	public List<OrgUser> listByOrgGuids(List<String> orgGuids, Sort sort) {
		return orgUserRepo.findByOrgGuidIn(orgGuids, sort);
	}

	@Override
	public List<OrgUser> listByOrgGuidsAndUserStates(List<String> orgGuids, List<Integer> userStates) {
		// Only relations whose user row exists and whose state is in userStates come back, because
		// the query joins on the user's guid.
		return orgUserRepo.findByOrgGuidsAndUserStates(orgGuids, userStates, null);
	}

	@Override
	public List<OrgUser> listByOrgGuidsAndUserStates(List<String> orgGuids, List<Integer> userStates, Sort sort) {
		return orgUserRepo.findByOrgGuidsAndUserStates(orgGuids, userStates, sort);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends OrgUser> List<T> listByUserGuid(String userGuid) {
		// The cast is unchecked. The list holds whatever the repository returns, and a caller who
		// picks some other T fails only when it reads an element.
		return (List<T>) orgUserRepo.findByUserGuid(userGuid);
	}

	/**
	 * Moves the relation with this guid one place up among the members of its org.
	 */
	@Override
	public void upStationSort(String orgUserGuid) {
		move(orgUserGuid, -1);
	}

	/**
	 * Moves the relation with this guid one place down among the members of its org.
	 */
	@Override
	public void downStationSort(String orgUserGuid) {
		move(orgUserGuid, 1);
	}

	/**
	 * Shared by the up and down moves. An offset of -1 moves the relation one place earlier and +1
	 * one place later, within the org's list in defaultSort order.
	 */
	private void move(String orgUserGuid, int offset) {
		OrgUserEntity orgUser = loadByGuid(orgUserGuid);
		List<OrgUser> members = listByOrgGuid(orgUser.getOrgGuid());
		// indexOf finds the loaded row in the list by the equals of the OrgUser type.
		int index = members.indexOf(orgUser);
		// A move past either end returns without saving anything. For example, moving the first
		// member up gives 0 - 1 = -1.
		if (index + offset < 0 || index + offset >= members.size()) {
			return;
		}
		Collections.swap(members, index, index + offset);
		// After the swap every member is renumbered from 1 to n and saved, so sortNo becomes a
		// gapless sequence even if it had gaps or ties before. For example, [a(5), b(5), c(9)]
		// with c moved up becomes [a(1), c(2), b(3)].
		for (int i = 0; i < members.size(); i++) {
			members.get(i).setSortNo(i + 1);
			// The cast holds because the list comes from the repository of OrgUserEntity rows.
			save((OrgUserEntity) members.get(i));
		}
	}

	@Override
	public boolean exists(OrgUser orgUser) {
		// True when at least one relation links this org and this user; the relation's own guid
		// plays no part.
		return orgUserRepo.countByOrgGuidAndUserGuid(orgUser.getOrgGuid(), orgUser.getUserGuid()) > 0;
	}

	/**
	 * The members of the org whose user name or login name holds searchBox, sorted by the
	 * relation property sortStr when it is given.
	 */
	@Override
	public Page<OrgUser> prepareStationUserMemberByPage(Pageable pageable, String orgGuid, String sortStr, String searchBox) {
		// A non-blank sortStr replaces the caller's sort with an ascending sort on that property,
		// keeping the page number and size.
		if (StringUtils.isNotBlank(sortStr)) {
			pageable = new PageRequest(pageable.getPageNumber(), pageable.getPageSize(), new Sort(sortStr));
		}
		// A null searchBox becomes empty text, so the like pattern is only wildcards and matches
		// every member whose user name or login name is not null.
		return orgUserRepo.findByOrgGuidAndKeyword(orgGuid, StringUtils.defaultString(searchBox), pageable);
	}

	@Override
	public long count(String orgUserGuid, String userGuid) {
		return orgUserRepo.countByGuidAndUserGuid(orgUserGuid, userGuid);
	}

	@Override
	public boolean setManager(String orgUserGuid, String userGuid, boolean isMain) {
		// The relation is found only when the guid and the user guid belong to the same row;
		// otherwise nothing changes and false comes back.
		OrgUser orgUser = getOrgUser(orgUserGuid, userGuid);
		if (orgUser == null) {
			return false;
		}
		orgUser.setManager(isMain);
		save((OrgUserEntity) orgUser);
		return true;
	}

	@Override
	public User getUserOfOrgUser(String orgUserGuid) {
		// Makes two lookups: first the relation by its guid, then the user by the relation's
		// userGuid.
		return userRepo.getByGuid(loadByGuid(orgUserGuid).getUserGuid());
	}

	@Override
	public OrgUser getOrgUser(String orgUserGuid, String userGuid) {
		List<OrgUser> orgUsers = getOrgUsers(orgUserGuid, userGuid);
		// If several rows match, the first one the repository returns is used; if none match, the
		// result is null.
		return orgUsers.isEmpty() ? null : orgUsers.get(0);
	}

	@Override
	public List<OrgUser> getOrgUsers(String guid, String userGuid) {
		return orgUserRepo.findByGuidAndUserGuid(guid, userGuid);
	}

	@Override
	public OrgUser updateOrgUser(OrgUser orgUser) {
		return modify(orgUser);
	}

	@Override
	public void deleteByOrgGuidAndUserGuid(String orgGuid, String userGuid) {
		orgUserRepo.deleteByOrgGuidAndUserGuid(orgGuid, userGuid);
	}

	@Override
	public List<String> listUserGuidsByOrgGuid(String orgGuid) {
		return orgUserRepo.findUserGuidsByOrgGuid(orgGuid);
	}

	/**
	 * The relations with these guids, with the names of their users and orgs.
	 */
	@Override
	public List listOrgUserExts(List<String> orgUserGuids) {
		// findByGuids comes from the generic base, and its result is cast to the list type the
		// converter takes.
		return convertOrgUser2DTO((List<OrgUser>) findByGuids(orgUserGuids));
	}

	@Override
	public Page<User> pageUsersByOrgGuidIn(Pageable pageable, List<String> orgGuids) {
		return orgUserRepo.findUsersByOrgGuidIn(orgGuids, pageable);
	}

	@Override
	public List<User> listUsersByOrgGuidIn(List<String> orgGuids) {
		// The (Sort) cast picks the List overload of findUsersByOrgGuidIn over the Page one,
		// because a bare null would fit both.
		return orgUserRepo.findUsersByOrgGuidIn(orgGuids, (Sort) null);
	}

	@Override
	public List listUsersByOrgGuidInWithSort(List<String> orgGuids) {
		// Here defaultSort applies to the selected users, so they are ordered by the user's own
		// sortNo and then id.
		return orgUserRepo.findUsersByOrgGuidIn(orgGuids, defaultSort);
	}

	@Override
	public OrgUserDTO convertOrgUser2DTO(OrgUser orgUser) {
		// Each conversion costs two more queries. A missing user or org leaves those name fields
		// as the copy set them, and the org name used is the short name.
		OrgUserDTO dto = BeanHelper.copyProperties(orgUser, OrgUserDTO.class);
		UserEntity user = userRepo.getByGuid(orgUser.getUserGuid());
		if (user != null) {
			dto.setUserName(user.getUserName());
			dto.setLoginName(user.getLoginName());
		}
		OrgEntity org = orgRepo.getByGuid(orgUser.getOrgGuid());
		if (org != null) {
			dto.setOrgName(org.getShortName());
		}
		return dto;
	}

	@Override
	public List<OrgUserDTO> convertOrgUser2DTO(List<OrgUser> orgUsers) {
		List<OrgUserDTO> dtos = new ArrayList<>();
		for (OrgUser orgUser : orgUsers) {
			dtos.add(convertOrgUser2DTO(orgUser));
		}
		return dtos;
	}
}
