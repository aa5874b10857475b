/*
 * Spring Data JPA repository for organization rows, which form a tree linked either by numeric
 * parentId or by parentGuid, depending on the query. Most lookups treat state 1 as enabled and
 * return only those rows unless a state is passed in. Queries with a sortNo ordering or a Sort
 * argument give callers a stable display order. The max-sortNo queries let a caller pick the next
 * sort position under a parent before saving a new organization.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.dcc.security.api.account.Org;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Query;

public interface OrgRepo extends GuidCrudRepository<OrgEntity, Integer> {

	/**
	 * Top-level organizations are those with parentId 0 or null. JPQL max over no rows gives null,
	 * hence the Integer return type, so callers must handle null before adding 1; with existing
	 * sortNo 3 and 7 the result is 7.
	 */
	@Query("Select max(sortNo) from OrgEntity where parentId = 0 or parentId is null")
	Integer getMaxSortNoWithoutParent();

	/**
	 * Returns null when the parent has no children yet, the same as the query above.
	 */
	@Query("Select max(sortNo) from OrgEntity where parentId = ?1")
    Integer getMaxSortNoByParentId(Integer parentId);

    /**
     * 返回子机构中的第一级机构，已经起用状态<br/>
     * Get organization first child
     */
    @Query("Select o from OrgEntity o where parentId = ?1 and state = 1")
	List getDirectChildren(int parentId);

	/**
	 * 返回子机构中指定状态的第一级机构<br/>
	 * Get organization first child by state
	 */
	@Query("Select o from OrgEntity o where o.parentGuid = ?1 and o.state = ?2")
	List getDirectChildrenByState(String parentGuid, int state, Sort sort);

	/**
	 * Derived query that matches every state, unlike the state-1 lookups around it.
	 */
	List getByOrgType(int orgType,Sort sort);

    List getByOrgTypeAndStateIn(int orgType, Collection<Integer> states, Sort sort);

    /**
     * Batch form of the single-parent lookup: it returns the enabled children of all the given
     * parent ids in one query.
     */
    @Query("Select o from OrgEntity o where parentId in ?1 and state = 1")
	List getDirectChildren(Collection<Integer> ids);

	/**
	 * 返回子机构中的第一级机构，已经起用状态
	 * <br/>
	 * Get organization first child
	 */
	@Query("Select o from OrgEntity o where parentId = ?1 and state = 1")
	public List getDirectChildren(int parentId, Sort sort);

	/**
	 * 查询系统中所有机构<br/>
	 * Search all organizations
	 */
	@Query("select o from OrgEntity o order by o.sortNo")
	@Override
	List findAll(Sort sort);

	/**
	 * 根据机构状态查询所有机构
	 */
	@Query("select o from OrgEntity o where o.state in ?1 order by o.sortNo")
	List findAllByStateIn(Collection<Integer> orgStates, Sort sort);

	Page findAll(Pageable pageable);

	/**
	 * 根据机构全路径查询已启用的机构<br/>
	 * Search enabled organization by full name
	 */
	@Query("Select o from OrgEntity o where fullName = ?1 and state = 1")
	List getByFullName(String fullName);

	/**
	 * Children are matched on numeric parentId here, while getDirectChildrenByState and
	 * countChildren match on parentGuid.
	 */
	@Query("Select o from OrgEntity o where parentId = ?1 and orgType = ?2 and state = 1")
	List getByParentIdAndOrgType(int parentId, int orgType, Sort sort);




	/**
	 * Derived single-result lookup; it gives null when no row has the guid.
	 */
	OrgEntity getByGuid(String guid);

    @Query("Select o from OrgEntity o where guid in ?1")
    List getByGuids(Collection<String> guids);

    /**
     * 统计指定机构下已启用的直接子机构数量
     */
    @Query("select count(o) from OrgEntity o where o.parentGuid = ?1 and o.state = 1")
    public long countChildren(String parentGuid);

    List getByShortNameAndState(String shortName, int state);

    List getByOrgCodeAndState(String orgCode, int state);

    List getByRemarkAndState(String remark, int state);

    List getByOrgTypeAndState(int orgType, int state);

    /**
     * The varargs array binds as the IN list, so getByState(1, 2) returns rows in either state.
     */
    @Query("from OrgEntity o where o.state in ?1")
    List getByState(int... states);

    @Deprecated
    List findByGuidInAndOrgTypeInAndState(List<String> guids, List<Integer> orgTypes, int state, Sort sort);

    /**
     * Self-join: a is the given organization and b the row whose guid equals a's parentGuid. It
     * returns null for a root or an unknown guid.
     */
    @Query("select b from OrgEntity a,OrgEntity b where a.parentGuid = b.guid and a.guid = ?1")
    OrgEntity getParentByGuid(String guid);

    List findByGuidNotInAndOrgTypeIn(List<String> guids, List<Integer> orgTypes);

    /**
     * A row is a root when no organization has a guid equal to its parentGuid. This covers a null
     * parentGuid and a parentGuid pointing at a missing row alike, and differs from the parentId
     * 0-or-null rule used for sortNo.
     */
    @Query("SELECT o1 FROM OrgEntity o1 WHERE o1.state = ?1 AND NOT EXISTS (SELECT 1 FROM OrgEntity o2 WHERE o1.parentGuid = o2.guid)")
    List getRootOrgs(int state);

    @Query("FROM OrgEntity o WHERE o.guid in ?1 order by o.sortNo")
    List findByGuidInAndSortNo(List<String> list);

    Page<Org> findByStateIn(Integer[] states, Pageable pageable);

    @Query("select o.id from OrgEntity o where o.state in ?1")
    List getIdsStatesIn(Collection<Integer> states);

    Collection<? extends Org> getOrgByStateIn(Collection<Integer> states);

    /**
     * DISTINCT keeps each organization once in the result; only enabled rows are returned.
     */
    @Query("SELECT DISTINCT o FROM OrgEntity o WHERE o.parentId in ?1 AND o.orgType in ?2 AND o.state = 1")
    List<Org> getByParentIdInAndOrgTypeIn(Collection<Integer> parentIds, List<Integer> orgTypes);

    @Query("SELECT o FROM OrgEntity o WHERE o.orgType2 = ?1")
    List<Org> getOrgsByOrgtype2(String orgType2);
}
