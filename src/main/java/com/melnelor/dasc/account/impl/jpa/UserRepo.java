/*
 * Spring Data JPA repository for user accounts, with lookups by guid, id, login name, phone, realm
 * and lifecycle state. State 1 is the normal state used by most realm and password queries; states
 * 2 and 3 are read separately. The fuzzy lookups let one keyword match the login name or, when
 * flags allow it, other identifying columns. Users with no realm are paged by user type.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.dcc.security.api.account.User;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;

public interface UserRepo extends GuidCrudRepository<UserEntity, Integer> {

    UserEntity getByGuid(String guid);

    @Query("select u from UserEntity u where u.guid in ?1")
	List getByGuids(Collection<String> guids);

    @Query("select u from UserEntity u where u.id in ?1")
	List listUserByIds(Collection<Integer> ids);

    @Query("Select u from UserEntity u where u.loginName  = ?1")
	UserEntity getByLoginName(String loginName);

    /**
     * Only state 1 counts as normal; hung-up (2) and left (3) users are in findNoNormal.
     */
    @Query("Select u from UserEntity u where u.state = 1 order by sortNo")
	List findNormal();

    /**
     * States 2 and 3 together, each ordered by sortNo.
     */
    @Query("Select u from UserEntity u where u.state in (2,3) order by sortNo")
	List findNoNormal();

    @Query("Select u from UserEntity u where u.state = 2 order by sortNo")
	List findHangUp();

	@Query("Select u from UserEntity u where u.state = 3 order by sortNo")
	List findLeft();

	List findByMobilephone(String mobilephone);
	/**
	 * Finds other users holding the same phone number, skipping the user with the given guid.
	 */
	List findByMobilephoneAndGuidNot(String mobilephone,String guid);

	Page findAll(Pageable pageable);

	List findByGuidNotInAndState(List<String> guids, int state);

	/**
	 * Despite the derived-looking name, the explicit query also keeps only state-1 users.
	 */
	@Query("Select u from UserEntity u where u.realmGuid = ?1 and u.state =1")
	List findByRealmGuid(String realmGuid);

	@Query("Select u from UserEntity u where u.realmGuid = ?1 and u.state =1")
	Page findByRealmGuid(String realmGuid, Pageable pageable);

	/**
	 * Same as above, but leaves out the given guids so already-chosen users are not offered again.
	 */
	@Query("Select u from UserEntity u where u.realmGuid = ?1 and u.state =1 and u.guid not in ?2")
	Page findByRealmGuid(String realmGuid,Collection<String> guids, Pageable pageable);

	/**
	 * Substring match of one keyword against either the display name or the login name.
	 */
	@Query("SELECT u FROM UserEntity u where u.realmGuid = ?1 and u.state = 1 and (u.userName like %?2% or u.loginName like %?2%)")
	Page searchUsersInRealms(String realmGuid, String keyword, Pageable pageable);

	@Query("SELECT u FROM UserEntity u where u.realmGuid = ?1 and u.state = 1 and (u.userName like %?2% or u.loginName like %?2%) and u.guid not in ?3")
	Page searchUsersInRealms(String realmGuid, String keyword,Collection<String> guids, Pageable pageable);

	/**
	 * Only state-1 users can yield a password; for other states or an unknown name the result is
	 * null.
	 */
	@Query("SELECT u.loginPwd from UserEntity u where u.state = 1 and u.loginName = ?1")
    String findLoginPwdByLoginName(String loginName);

    /**
     * Unlike the login password lookup, this one ignores state.
     */
    @Query("SELECT u.signPwd FROM UserEntity u WHERE u.loginName = ?1")
    String findSignPwdByLoginName(String loginName);

    /**
     * A null or zero-length realmGuid both count as having no realm.
     */
    @Query("SELECT u FROM UserEntity u where u.userType = ?1 and (u.realmGuid is null or length(u.realmGuid) < 1 )")
    Page pageUsersWithoutRealm(Integer userType, Pageable pageable);

    /**
     * Only the userName column is lowercased, so a lowercase keyword matches names without regard
     * to case, while loginName is compared as stored.
     */
    @Query("SELECT u FROM UserEntity u where u.userType = ?1 and (lower(u.userName) like %?2% or u.loginName like %?2% ) and (u.realmGuid is null or length(u.realmGuid) < 1 )")
    Page pageUsersWithoutRealm(Integer userType, String keyword, Pageable pageable);

    /**
     * Only the column is lowercased, so the caller must pass the login name already in lower case.
     */
    @Query("SELECT u FROM UserEntity u where lower(u.loginName) = ?1 ")
    User getByLoginNameIgnoreCase(String loginName);
    
    // Matches the login name, and also mobile phone, e-mail or job number when the matching flag is set
    @Query("SELECT u FROM UserEntity u where lower(u.loginName) = ?1 or true = ?2 and u.mobilephone = ?1 or true = ?3 and u.email = ?1 or true = ?4 and u.jobNumber = ?1")
	User getUserFuzzilyIgnoreCase(String keyword, boolean mobile,boolean email,boolean jobNumber);

	/**
	 * AND binds tighter than OR, so each flag gates only its own column: with mobile=false,
	 * email=true and jobNumber=false, keyword "a@b" matches loginName "a@b" or email "a@b". A
	 * single User result means that two matching rows make the call fail.
	 */
	@Query("SELECT u FROM UserEntity u where u.loginName= ?1 or true = ?2 and u.mobilephone = ?1 or true = ?3 and u.email = ?1 or true = ?4 and u.jobNumber = ?1")
	User getUserFuzzily(String keyword, boolean mobile,boolean email,boolean jobNumber);

	/**
	 * The parentheses keep the guid exclusion applied to every alternative, so the user with that
	 * guid is never the match.
	 */
	@Query("SELECT u FROM UserEntity u where (u.loginName= ?1 or true = ?2 and u.mobilephone = ?1 or true = ?3 and u.email = ?1 or true = ?4 and u.jobNumber = ?1) and u.guid <> ?5")
	User getOtherUserFuzzily(String keyword, boolean mobile,boolean email,boolean jobNumber, String guid);
}
