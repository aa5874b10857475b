/*
 * Spring Data repository for org-user relation rows. The plain methods are derived from their
 * names, and the @Query methods join relation rows with user rows on the user's guid. Sort and
 * Pageable arguments apply to the entity each query selects.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.dcc.security.api.account.OrgUser;
import com.melnelor.dcc.security.api.account.User;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * Relations between orgs and their users.
 */
public interface OrgUserRepo extends GuidCrudRepository<OrgUserEntity, Integer> {

	List<OrgUser> findByOrgGuid(String orgGuid, Sort sort);

	List<OrgUser> findByOrgGuidIn(Collection<String> orgGuids, Sort sort);

	List<OrgUser> findByUserGuid(String userGuid);

	List<OrgUser> findByGuidAndUserGuid(String guid, String userGuid);

	long countByGuidAndUserGuid(String guid, String userGuid);

	long countByOrgGuidAndUserGuid(String orgGuid, String userGuid);

	@Modifying
	void deleteByOrgGuidAndUserGuid(String orgGuid, String userGuid);

	@Query("select ou.userGuid from OrgUserEntity ou where ou.orgGuid = ?1")
	List<String> findUserGuidsByOrgGuid(String orgGuid);

	/**
	 * Sort properties given with this query refer to the relation, because the selected alias is
	 * ou.
	 */
	@Query("select ou from OrgUserEntity ou, UserEntity u where ou.userGuid = u.guid and ou.orgGuid in ?1 and u.state in ?2")
	List<OrgUser> findByOrgGuidsAndUserStates(Collection<String> orgGuids, Collection<Integer> userStates, Sort sort);

	/**
	 * %?2% wraps the keyword in wildcards on both sides. The page's total count is derived from
	 * this same query.
	 */
	@Query("select ou from OrgUserEntity ou, UserEntity u where ou.userGuid = u.guid and ou.orgGuid = ?1 and (u.userName like %?2% or u.loginName like %?2%)")
	Page<OrgUser> findByOrgGuidAndKeyword(String orgGuid, String keyword, Pageable pageable);

	/**
	 * The subquery returns each user once, even when the user belongs to several of the listed
	 * orgs.
	 */
	@Query("select u from UserEntity u where u.guid in (select ou.userGuid from OrgUserEntity ou where ou.orgGuid in ?1)")
	Page<User> findUsersByOrgGuidIn(Collection<String> orgGuids, Pageable pageable);

	@Query("select u from UserEntity u where u.guid in (select ou.userGuid from OrgUserEntity ou where ou.orgGuid in ?1)")
	List<User> findUsersByOrgGuidIn(Collection<String> orgGuids, Sort sort);
}
