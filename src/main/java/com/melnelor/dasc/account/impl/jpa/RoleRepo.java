/*
 * Spring Data JPA repository for roles, which are scoped by realmGuid, typed by roleType and
 * arranged in a tree through parentGuid. A null realmGuid marks a role shared across realms. Many
 * queries therefore accept either a given realm or no realm. The lookups mix derived method names
 * with explicit JPQL, and several overloads differ only in whether they take a Sort, a Pageable or
 * a keyword.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.dcc.security.api.authorization.Role;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Query;

public interface RoleRepo extends GuidCrudRepository<RoleEntity, Integer> {

	List findByRealmGuid(String realmGuid);

	/**
	 * #{#entityName} is a SpEL expression that Spring Data replaces with the repository's entity
	 * name, so the query targets RoleEntity. This query narrows the name match to the given guids
	 * and types.
	 */
	@Query("from #{#entityName} e where e.roleName=?1 and guid in ?2  and roleType in ?3")
	List findByRoleName(String roleName, Collection<String> guids, Collection<Integer> types);

    /**
     * Same name match as above, without the guid restriction.
     */
    @Query("from #{#entityName} r where r.roleName = ?1 and r.roleType in ?2")
    List findByRoleName(String roleName, Collection<Integer> roleTypes);


    /**
     * Roles whose guid is in both collections and whose type is in types.
     */
    @Query("from #{#entityName} e where e.guid in ?1 and guid in ?2  and roleType in ?3")
	List findByRoleGuid(Collection<String> guids, Collection<String> guids2, Collection<Integer> types, Sort sort);

    @Query("from #{#entityName} r where r.guid in ?1 and r.roleType in ?2")
    List findByRoleGuid(Collection<String> guids, Collection<Integer> roleTypes, Sort sort);

    List findByRoleTypeIn(Collection<Integer> types,Sort sort);

	List findByRealmGuidInAndRoleTypeIn(Collection<String> realmGuids, Collection<Integer> roleTypes, Sort sort);

	Page findAll(Pageable pageable);

	Page findByRoleTypeIn(Collection<Integer> roleTypes, Pageable pageable);

    /**
     * Matches the name exactly across every role type and realm.
     */
    @Query("select r from RoleEntity r where r.roleName = ?1")
    List findByRoleName(String roleName, Sort sort);

    /**
     * Derived single-result lookup; the call fails if more than one role shares the name.
     */
    RoleEntity findOneByRoleName(String roleName);

    List findByRoleNameIn(Collection<String> roleNames, Sort sort);

    @Override
    List findAll(Sort sort);

    List findByGuidNotInAndRoleTypeIn(Collection<String> guids, Collection<Integer> roleTypes, Sort sort);

    Page findByRoleType(int roleType, Pageable pageable);

    Page findByRealmGuidInAndRoleType(Collection<String> realmGuids, int type, Pageable pageable);

    List findByParentGuidAndRoleTypeIn(String parentGuid, Collection<Integer> roleTypes, Sort sort);

    /**
     * Self-join returning the parent of the given role, or null when it has no parent.
     */
    @Query("select b from RoleEntity a,RoleEntity b where a.parentGuid = b.guid and a.guid = ?1")
    RoleEntity getParentByGuid(String guid);

    Page<RoleEntity> findByParentGuidAndRoleTypeIn(String parentGuid, Collection<Integer> roleTypeList, Pageable pageable);

    int countByRealmGuid(String realmGuid);

    /**
     * Includes realm-less shared roles, so the result is the given realms' roles plus the public
     * ones of the listed types.
     */
    @Query("SELECT r from RoleEntity r WHERE (r.realmGuid IN ?1 OR r.realmGuid IS NULL) AND r.roleType in ?2")
    List getRolesByRealmGuidAndRoleType(Collection<String> realmGuids, List<Integer> roleTypes, Sort sort);

    /**
     * Top-level roles: those with no parent.
     */
    List findByParentGuidIsNullAndRoleTypeIn(Collection<Integer> roleTypes, Sort sort);

    Page findByRealmGuidInAndRoleTypeIn(Collection<String> realmGuids, List<Integer> roleTypeList, Pageable pageable);

    List findByRealmGuidAndRoleTypeInAndGuidNotIn(String realmGuid, List<Integer> roleTypes, List<String> guids);

    /**
     * The trailing % makes this a prefix match; with "adm" it counts "admin" and "administrator"
     * but not "sysadm".
     */
    @Query("SELECT count(r) from RoleEntity r where r.roleName like ?1%")
    long countByRoleNamePrefix(String roleNamePrefix);

    /**
     * Excludes the given guids and filters the name by substring through %?4%; realm-less roles
     * are included.
     */
    @Query("SELECT r FROM RoleEntity r WHERE r.roleType = ?1 AND r.guid NOT IN ?2 AND (r.realmGuid = ?3 or r.realmGuid IS NULL) AND r.roleName like %?4%")
    Page findByRoleTypeAndGuidNotInAndRealmGuid(Integer type, Collection<String> guids, String realmGuid, String keyWords, Pageable pageable);

    @Query("SELECT r FROM RoleEntity r WHERE r.roleType = ?1 AND (r.realmGuid = ?2 or r.realmGuid IS NULL)")
    Page findByRoleTypeAndRealmGuid(Integer type, String realmGuid, Pageable pageable);

    List findByMutexTypeIn(List<Integer> mutextypes);


    /**
     * Public roles are exactly those with a null realmGuid.
     */
    @Query("SELECT r FROM  RoleEntity r WHERE r.roleType in ?1 and r.realmGuid is null")
    List findPublic(List<Integer> roleTypes);

    /**
     * Pageable is a special parameter that Spring Data does not count as a bind position, so ?3
     * binds keyWords even though it comes after pageable.
     */
    @Query("SELECT r FROM RoleEntity r WHERE r.roleType = ?1 AND (r.realmGuid = ?2 or r.realmGuid IS NULL) AND r.roleName like %?3%")
    Page<Role> findByRoleTypeAndRealmGuid(int roleType, String realmGuid, Pageable pageable, String keyWords);

    @Query("SELECT r FROM RoleEntity r WHERE r.roleType = ?1 AND r.guid NOT IN ?2 AND (r.realmGuid = ?3 or r.realmGuid IS NULL)")
    Page<Role> findByRoleTypeAndGuidNotInAndRealmGuid(Integer roleType, List<String> roleGuids, String realmGuid, Pageable pageable);

    /**
     * DISTINCT keeps each child role once, even though its parentGuid appears once in the parent
     * list.
     */
    @Query("SELECT DISTINCT r FROM RoleEntity r WHERE r.parentGuid in ?1 AND r.roleType in ?2")
    List<Role> findByParentGuidInAndRoleTypeIn(Collection<String> parentGuids, List<Integer> roleTypeList);
}
