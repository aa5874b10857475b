/*
 * Implements the organisation domain service over OrgRepo. It validates and creates organisations,
 * applies whitelisted field updates, walks parent and child links to find units and descendants,
 * and answers lookups by name, code, type and state. Type 1 marks a unit, which may sit at the
 * root, while any other type needs a parent. State 1 is normal, 2 suspended and 3 revoked,
 * matching the search-bar JSON. modify and orgRecover publish OrgChangedEvent, which this same
 * bean listens for to evict the allOrgs cache holding the cached list and tree.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.base.common.helper.BeanHelper;
import com.melnelor.bdf.base.common.tree.Tree;
import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.bdf.util.base.StringUtil;
import com.melnelor.dasc.account.api.OrgDmn;
import com.melnelor.dasc.account.api.RealmOrgDmn;
import com.melnelor.dasc.account.impl.jpa.OrgEntity;
import com.melnelor.dasc.account.impl.jpa.OrgRepo;
import com.melnelor.dasc.dictionary.DictionaryDmn;
import com.melnelor.dasc.dictionary.impl.jpa.DictionaryEntity;
import com.melnelor.dasc.fieldValidate.api.FieldValidateDefinitionDmn;
import com.melnelor.dasc.util.BeanUtil;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgAddedEvent;
import com.melnelor.dcc.security.api.account.OrgChangedEvent;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.OrgRevokedEvent;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class OrgDmnImpl extends GenericDmnImpl<OrgEntity, Integer> implements OrgDmn {
    @Autowired
    OrgRepo orgRepo;
    @Autowired
    RealmOrgDmn realmOrgDmn;
    @Autowired
    DictionaryDmn dictionaryDmn;
    @Autowired
    FieldValidateDefinitionDmn fieldValidateDefinitionDmn;

    @Autowired
    ApplicationEventPublisher applicationEventPublisher;

    /**
     * Dictionary key passed to BeanUtil.toChangeString when modify builds its change description.
     */
    private final static String DICTIONARY_ORG = "3";//dictionary中的组织

    Logger log = LoggerFactory.getLogger(getClass());

    @Override
    public String getEntityName() {
        // Also serves as the key that add hands to fieldValidateDefinitionDmn.validate.
        return "机构";
    }

    public GuidCrudRepository getRepository() {
        return orgRepo;
    }

    /**
     * Ascending by sortNo, then shortName. It is shared by the unit lookups, the cached list and
     * the cached tree, so getMainBureau returns the first unit in this order.
     */
    Sort defaultSort = new Sort(Sort.Direction.ASC, "sortNo", "shortName");


    @Override
    public Org save(Org org) {
        // An Org that is not already an OrgEntity is turned into one by BeanHelper.copyProperties
        // before the generic save persists it.
        return super.save(org instanceof OrgEntity ? (OrgEntity) org : BeanHelper.copyProperties(org, OrgEntity.class));
    }

    @Override
    public void delete(Integer orgId) {
        orgRepo.delete(orgId);
    }

    @Override
    public List<OrgEntity> findAll(Collection<Integer> orgIds) {
        return orgRepo.findAll(orgIds);
    }

    @Override
    public boolean exists(Org org) {
        boolean exist = false;
        // The guid takes precedence: when it is non-blank the id is never consulted. A null org,
        // or one with neither guid nor id, counts as absent.
        if (org != null) {
            if (StringUtils.isNotBlank(org.getGuid())) {
                exist = existsByGuid(org.getGuid());
            } else if (org.getId() != null) {
                exist = existsById(org.getId());
            }
        }
        return exist;
    }


    @Override
    public List<Org> getRootOrgs() {
        return orgRepo.getRootOrgs(1);
    }


    /**
     * Length checks run only on fields that are set, so a partial Org passes them. shortName needs
     * 2 to 50 characters, whereas fullName allows 1 to 50. When orgType2 is given, it must first
     * resolve to a dictionary entry by guid, otherwise a BusinessException stops the operation.
     */
    private void checkFieldValueVaild(Org org) {
        if (org.getFullName() != null)
            BeanUtil.checkFieldLength("全称", org.getFullName(), 1, 50);
        if (org.getOrgType() != null)
            BeanUtil.checkFieldLength("机构类型", org.getOrgType(), 1, 3);
        if (org.getState() != null)
            BeanUtil.checkFieldLength("状态", org.getState(), 1, 3);
        if (!StringUtil.isEmpty(org.getRemark()))
            BeanUtil.checkFieldLength("remark", org.getRemark(), 1, 200);
        if (!StringUtil.isEmpty(org.getResponsibility()))
            BeanUtil.checkFieldLength("职责", org.getResponsibility(), 1, 200);
        if (!StringUtil.isEmpty(org.getShortName()))
            BeanUtil.checkFieldLength("简称", org.getShortName(), 2, 50);
        if (!StringUtil.isEmpty(org.getOrgType2())) {
            DictionaryEntity dictionary = dictionaryDmn.findByGuid(org.getOrgType2());
            if(dictionary == null) {
                throw new BusinessException("单位二级类型不存在");
            }

            BeanUtil.checkFieldLength("单位二级类型", org.getOrgType2(), 1, 38);
        }

    }

    @Override
    public Org add(Org org) {
        if (org == null) {
            return null;
        }

        // The shortName fallback runs before validation, so the copied value faces the 2-character
        // minimum. A one-character fullName with no shortName is therefore rejected through the
        // shortName check.
        if (StringUtils.isBlank(org.getShortName())) {
            org.setShortName(org.getFullName());//如果没有填写简称，就用全称代替它
        }

        checkFieldValueVaild(org);

        String[] requiredFields = new String[]{"fullName", "shortName", "orgType"};
        BeanHelper.checkNullable(org, requiredFields, "无法添加新的机构，因为没有为它指定字段[{0}]的值。");

        //设置这个机构的父机构信息
        Org parent = null;
        // parentGuid wins over parentId, and a parentId of 0 means no parent. The resolved
        // parent's guid and id are both written back so the two links agree.
        if (!StringUtil.isEmpty(org.getParentGuid()))
            parent = loadByGuid(org.getParentGuid());
        else if (org.getParentId() != null && org.getParentId() != 0)
            parent = loadById(org.getParentId());

        if (parent != null) {
            org.setParentGuid(parent.getGuid());
            org.setParentId(parent.getId());
        }

        //如果不是单位，而且还没有父机构，就拒绝添加
        if (1 != org.getOrgType() && StringUtils.isBlank(org.getParentGuid())) {
            // Reached when a non-unit type ends up with no parent guid, since only type 1 may be
            // created at the root.
            throw new BusinessException("部门不能做为根级机，请选择单位或部门作为父级机构");
        }
        // New organisations always start in state 1, whatever the caller set. When no sortNo is
        // given they get 9999, which places them after lower numbers.
        org.setState(1);
        if (org.getSortNo() == null)
            org.setSortNo(9999);
        org.setCreateDate(new Date());
        // Definition-driven validation runs last, after the defaults are filled in, so it sees the
        // final values.
        fieldValidateDefinitionDmn.validate(org, this.getEntityName());
        return save(org);

    }

    /**
     * Touches the parent links only when the requested guid differs from the stored one. An empty
     * guid detaches the organisation by storing parentId 0 and an empty parentGuid, the root
     * marker that add and the upward walks treat as no parent. The entity is changed in memory and
     * persisting is left to the caller.
     */
    private Org setParent(OrgEntity org, String parentGuid) {
        if (StringUtil.equals(org.getParentGuid(), parentGuid))//父机构没有变更
            return org;

        if (StringUtil.isEmpty(parentGuid)) {//没有指定父机构，就清空父机构信息
            org.setParentId(0);
            org.setParentGuid("");
        } else {
            OrgEntity parent = loadByGuid(parentGuid);
            org.setParentId(parent.getId());
            org.setParentGuid(parentGuid);
        }
        return org;
    }

    @Override
    public boolean modify(Org org, CurrentAction currentAction, String... excludeAttributes) {
        // Unlike add, modify also requires state and applies no shortName fallback.
        checkFieldValueVaild(org);

        //检查指定的机构信息是否完备
        String[] requiredFields = new String[]{"fullName", "shortName", "orgType", "state"};
        BeanHelper.checkNullable(org, requiredFields, "无法更新的机构，因为没有为它尝试将必要字段[{0}]的值设置为空。");
        // Whitelist of fields copied from the caller's Org. Parent links go through setParent, and
        // state is never copied here, so a state change must take another path such as orgRecover.
        String[] allowdUpdatedField = new String[]{
                "fullName"
                , "orgCode"
                , "orgType"
                , "orgType2"
                , "py"
                , "remark"
                , "responsibility"
                , "shortName"
                , "sortNo"//机构的顺序号
        };
        List<String> updateFiled = new ArrayList<>();
        // Each excluded name is removed from the whitelist. Excluding "py" and "remark" leaves
        // seven fields; excluding all nine leaves none, which skips the copy and save below.
        if (ArrayUtils.isNotEmpty(excludeAttributes)) {

            for (String filed : allowdUpdatedField) {
                if (!ArrayUtils.contains(excludeAttributes, filed))
                    updateFiled.add(filed);
            }
            allowdUpdatedField = updateFiled.toArray(new String[0]);//剔除属性
        }
        OrgEntity current = loadByGuid(org.getGuid());
        // The snapshot is taken before setParent and the copy change current, so it keeps the
        // stored values that the change string compares against.
        OrgDTO orgDTOOld = BeanHelper.copyProperties(current, OrgDTO.class);
        setParent(current, org.getParentGuid());

        //透传 机构的修改属性
        if (ArrayUtils.isNotEmpty(allowdUpdatedField)) {
            BeanHelper.copyProperties(org, current, allowdUpdatedField);
            orgRepo.save(current);
        }

        // Published whether or not the copy ran; clearAllCache listens for it and evicts the
        // allOrgs cache.
        applicationEventPublisher.publishEvent(new OrgChangedEvent(current));
        OrgDTO orgDTONew = BeanHelper.copyProperties(current, OrgDTO.class);
        // The audit text is the old short name, then the guid, then the field differences computed
        // by toChangeString against the dictionary key.
        currentAction.setResult(new StringBuilder("[")
                .append(orgDTOOld.getShortName())
                .append("]:标识[")
                .append(org.getGuid())
                .append("],")
                .append(BeanUtil.toChangeString(orgDTOOld, orgDTONew, DICTIONARY_ORG)).toString());
        return true;

    }


    @Override
    public List<Org> getOrgsByShortName(String shortName) {
        // The shortName, orgCode and remark lookups return null rather than an empty list for an
        // empty argument, and otherwise return only state-1 organisations.
        if (!StringUtil.isEmpty(shortName))
            return orgRepo.getByShortNameAndState(shortName, 1);
        return null;
    }

    @Override
    public List<Org> getOrgsByOrgtype2(String orgType2) {
        // Unlike the neighbouring lookups, no state filter is passed here.
        if (!StringUtil.isBlank(orgType2))
            return orgRepo.getOrgsByOrgtype2(orgType2);
        return null;
    }

    @Override
    public List<Org> getOrgsByOrgCode(String orgCode) {
        if (!StringUtil.isEmpty(orgCode))
            return orgRepo.getByOrgCodeAndState(orgCode, 1);
        return null;
    }


    @Override
    public List<Org> getOrgsByRemark(String remark) {
        if (!StringUtil.isEmpty(remark))
            return orgRepo.getByRemarkAndState(remark, 1);
        return null;
    }

    @Override
    public List<Org> getOrgsByOrgType(int orgType) {
        return orgRepo.getByOrgTypeAndState(orgType, 1);
    }


    @Override
    public List<Org> listOrgByGuids(Collection<String> guids) {
        return findByGuids(guids);
    }

    @Override
    public List<Org> listParentRecursion(Collection<Integer> orgIds) {
        if (orgIds == null || orgIds.size() == 0)
            return new ArrayList<>();

        List<Org> orgRelated = new ArrayList<>();
        //用Set去重
        Set<Org> unitSet = new HashSet<>();
        List<Integer> queryOrgIds = new ArrayList<>();
        Iterable<OrgEntity> orgIt = orgRepo.findAll(orgIds);
        // Walks upward one level per round. Each round keeps the units it finds and replaces the
        // batch with the parents of every non-unit, and the walk ends when a round yields no
        // parent ids. For ids {7}, where 7 is a department under unit 3, round one queues 3 and
        // round two adds unit 3 and queues nothing.
        for (boolean loop = true; loop; loop = !queryOrgIds.isEmpty()) {
            queryOrgIds.clear();
            for (Org org : orgIt) {
                if (org.getOrgType() == 1)
                    unitSet.add(org);
                else{
                    // A non-unit with no parent leads to no unit and is simply dropped, so the
                    // result holds only units.
                    if(org.getParentId() == null || org.getParentId() == 0)
                        continue;
                    queryOrgIds.add(org.getParentId());
                }
            }
            if (!queryOrgIds.isEmpty()) {//还有父机构需要查询
                orgIt = orgRepo.findAll(queryOrgIds);
            }
        }

        //将单位记录转成List<Org>
        for (Org org : unitSet) {
            orgRelated.add(org);
        }
        // getSortor orders by sortNo alone, treating null as 0. Entries with equal sortNo keep the
        // HashSet's iteration order because the sort is stable.
        Collections.sort(orgRelated, getSortor());

        return orgRelated;

    }

    @Override
    public List<Org> listRelatedChildrenRecursion(Collection<Integer> orgIds) {
        // A null or empty orgIds reaches the check below and returns null.
        log.debug("根据单位[Ids={}]级联获取其部门信息。不构造树", orgIds);
        List<Org> allOrgs = null;
        Set<Org> allChild = new HashSet<>();
        List<Integer> ids = new ArrayList<>();

        if (orgIds == null || orgIds.size() == 0)
            return allOrgs;
        List<OrgEntity> children = orgRepo.getDirectChildren(orgIds);
        // Breadth-first descent: each round adds the direct children of the previous round's ids
        // to allChild and stops when a round finds none. The starting orgs themselves are never
        // added.
        for (boolean loop = true; loop; loop = !ids.isEmpty()) {
            ids.clear();
            for (Org child : children) {
                ids.add(child.getId());
                allChild.add(child);//加入所有的子孙
            }
            //循环继续
            if (!ids.isEmpty()) {
                children = orgRepo.getDirectChildren(ids);
            }
        }
        allOrgs = new ArrayList<>(allChild);
        Collections.sort(allOrgs, getSortor());
        return allOrgs;
    }

    /**
     * getOrg takes an int here, so a null orgId fails on unboxing before any lookup.
     */
    @Override
    public Org getUnit(Integer orgId) {
        //逆向找到这个组织所属的单位
        Org org = getOrg(orgId);
        return getUnit(org);
    }

    @Override
    public Org getUnit(Org org) {
        // Recurses up through parentGuid until it reaches a type-1 organisation. A non-unit with
        // parentId null or 0 has no unit and yields null. Any runtime failure along the way is
        // logged and rethrown as a BusinessException naming the org.
        try {
            if (org == null) {
                return null;
            }
            //顶级单位已经找到
            if (org.getOrgType() == 1) {
                return org;
            }
            if (org.getParentId() == null || org.getParentId() == 0) {
                return null;
            }
            return getUnit(getOrgByGuid(org.getParentGuid()));
        } catch (RuntimeException e) {
            String message = String.format("获取部门的单位信息失败[org=%s]", org.toString());
            log.error(message, e);
            throw new BusinessException(message);
        }
    }


    @Override
    public Org getOrg(int id) {
        return orgRepo.findOne(id);
    }

    @Override
    public Org getOrgByGuid(String guid) {
        return orgRepo.getByGuid(guid);
    }


    @Override
    public OrgEntity getByGuid(String guid) {
        return orgRepo.getByGuid(guid);
    }

    private List<Integer> getTypes(List<Integer> orgTypes) {
        // A null type list means all of types 1, 2 and 3.
        return orgTypes == null ? Arrays.asList(1, 2, 3) : orgTypes;
    }


    @Override
    public List<Org> getOrgByGuidsNot(List<String> orgGuids, List<Integer> orgTypes) {
        // An empty or null guid list is replaced by a single-element list, so the repository
        // always receives a non-empty collection.
        if (CollectionUtils.isEmpty(orgGuids)) orgGuids = Arrays.asList("----");
        return orgRepo.findByGuidNotInAndOrgTypeIn(orgGuids, orgTypes);
    }

    public List<OrgEntity> findAll(Sort sort) {
        return orgRepo.findAll(sort);
    }

    @Override
    public List<OrgDTO> getAllUnit() {
        log.debug("获取所有的单位。");
        return BeanHelper.copyProperties(orgRepo.getByOrgType(1, this.defaultSort), OrgDTO.class);
    }


    @Override
    public List<Org> getOrg(String orgName) {

        return orgRepo.getByFullName(orgName);
    }

    @Override
    public Page<Org> getOrgByPage(Pageable pageable, Integer... orgStates) {
        orgStates = getOrgStates(orgStates);
        return orgRepo.findByStateIn(orgStates, pageable);
    }

    Integer[] getOrgStates(Integer... orgStates) {
        // Empty or absent states default to {1}, so a plain page request lists only normal
        // organisations.
        if (ArrayUtils.isEmpty(orgStates))
            orgStates = new Integer[]{1};//默认是取"正常"状态的机构
        return orgStates;
    }

    Org getParentOrg(String guid) {
        return orgRepo.getParentByGuid(guid);
    }

    @Override
    public Org getMainBureau() {
        // Returns the first unit in defaultSort order, with no state filter; getMainBureaues
        // applies the given states instead.
        List<OrgEntity> units = orgRepo.getByOrgType(1, defaultSort);
        return CollectionUtils.isEmpty(units) ? null : units.get(0);
    }

    @Override
    public Org getMainBureaues(Collection<Integer> states) {
        List<OrgEntity> units = orgRepo.getByOrgTypeAndStateIn(1, states, defaultSort);
        return CollectionUtils.isEmpty(units) ? null : units.get(0);
    }

    @Override
    public List<OrgDTO> getAllOrgByState(Collection<Integer> states) {

        return BeanHelper.copyProperties(orgRepo.findAllByStateIn(states, defaultSort), OrgDTO.class);
    }

    @Override
    public List<Org> getByParentIdInAndOrgTypeIn(Collection<Integer> parentIds, List<Integer> orgTypes) {
        orgTypes = getTypes(orgTypes);
        return orgRepo.getByParentIdInAndOrgTypeIn(parentIds, orgTypes);
    }


    @Override
    public void orgRecover(String guid) {

        //如果是子机构，而且父机构处在非正常状态就不能被恢复
        Org parentOrg = this.getParentOrg(guid);
        // The parent check runs first, so a child of a suspended or revoked parent is refused even
        // when the child itself is only suspended.
        if (parentOrg != null && parentOrg.getState() != 1) {
            throw new BusinessException("该机构不允许被恢复，它的父级机构处于挂起或撤销状态");
        }

        OrgEntity orgEntity = this.getByGuid(guid);
        // Only state 2 gets past these checks: 3 is refused as revoked and 1 as already normal.
        if (orgEntity.getState() == 3) {
            throw new BusinessException("撤销的机构不允许被恢复");
        }
        if (orgEntity.getState() == 1) {
            throw new BusinessException("已经是正常机构不需要被恢复");
        }

        orgEntity.setState(1);
        // save sees an OrgEntity and persists it directly; the event that follows clears the
        // cache.
        this.save(orgEntity);
        applicationEventPublisher.publishEvent(new OrgChangedEvent(orgEntity));
    }


    @Override
    public String prepareSearchBar() {
        // Builds fixed JSON listing the three state values with their display labels for a search
        // filter.
        return "{\"states\":"
                + "[{\"value\":"
                + 1
                + ",\"type\":\"正常\"}"
                + ",{\"value\":"
                + 2
                + ",\"type\":\"已挂起\"}"
                + ",{\"value\":"
                + 3 + ",\"type\":\"已撤销\"}]}";
    }

    @Override
    public OrgEntity getParentByGuid(String guid) {
        return orgRepo.getParentByGuid(guid);
    }

    /**
     * 将所有的机构同步进缓存，缓存的是机构的dto对象。
     */
    @Override
    @Cacheable(cacheNames = "allOrgs", key = "'list'")
    public List<OrgDTO> listAll() {
        // Cached under key 'list' in the same allOrgs cache as treeAll, so a single eviction
        // clears both.
        return BeanHelper.copyProperties(orgRepo.findAll(defaultSort), OrgDTO.class);
    }

    /**
     * 将当前所有的机构以树的形式同步进缓存
     */
    @Override
    @Cacheable(cacheNames = "allOrgs", key = "'tree'")
    public Tree<Org, String> treeAll() {
        // Only the repository fetch is timed at debug level; the Tree is built from the sorted
        // list and stays cached under key 'tree' until an org event evicts it.
        long start = System.currentTimeMillis();
        List<Org> all = orgRepo.findAll(defaultSort);
        log.debug("orgDmn.findAll() elapsed:{}", System.currentTimeMillis() - start);

        return new Tree<Org, String>(all);
    }

    /**
     * 机构改变后，清除机构缓存。
     */
    @EventListener(value = {OrgAddedEvent.class, OrgRevokedEvent.class, OrgChangedEvent.class})
    @CacheEvict(cacheNames = "allOrgs", allEntries = true)
    public void clearAllCache() {
    }

    @Override
    public List getDirectChildren(int parentId) {
        return orgRepo.getDirectChildren(parentId);
    }

    @Override
    public OrgEntity findOne(int orgId) {
        return orgRepo.findOne(orgId);
    }

    /**
     * Compares by sortNo only, with null as 0; unlike defaultSort, shortName is not used to break
     * ties.
     */
    private Comparator<Org> getSortor() {
        return new Comparator<Org>() {
            @Override
            public int compare(Org o1, Org o2) {
                int numO1 = o1.getSortNo() == null ? 0 : o1.getSortNo();
                int numO2 = o2.getSortNo() == null ? 0 : o2.getSortNo();
                return numO1 - numO2;
            }
        };
    }

}
