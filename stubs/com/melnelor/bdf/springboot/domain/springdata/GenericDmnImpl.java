package com.melnelor.bdf.springboot.domain.springdata;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * Stand-in for the maker's generic domain implementation: look-ups by guid and id through the
 * repository that the subclass gives; writes run in a transaction.
 */
@Transactional
public abstract class GenericDmnImpl<T, ID extends Serializable> implements GenericDmn<T, ID> {

	protected abstract GuidCrudRepository<T, ID> getRepository();

	public abstract String getEntityName();

	@Override
	public T getByGuid(String guid) {
		return getRepository().getByGuid(guid);
	}

	@Override
	public T loadByGuid(String guid) {
		T entity = getByGuid(guid);
		if (entity == null) {
			throw new BusinessException(String.format("没有找到%s[guid=%s]", getEntityName(), guid));
		}
		return entity;
	}

	@Override
	public T loadById(ID id) {
		T entity = getRepository().findOne(id);
		if (entity == null) {
			throw new BusinessException(String.format("没有找到%s[id=%s]", getEntityName(), id));
		}
		return entity;
	}

	@Override
	public List findByGuids(Collection<String> guids) {
		return getRepository().findByGuidIn(guids);
	}

	@Override
	public List findByIds(Collection<ID> ids) {
		return getRepository().findAll(ids);
	}

	@Override
	public boolean existsByGuid(String guid) {
		return getRepository().existsByGuid(guid);
	}

	@Override
	public boolean existsById(ID id) {
		return getRepository().exists(id);
	}

	@Override
	public T save(T entity) {
		BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(entity);
		if (StringUtils.isEmpty((String) wrapper.getPropertyValue("guid"))) {
			wrapper.setPropertyValue("guid", UUID.randomUUID().toString());
		}
		return getRepository().save(entity);
	}

	@Override
	public void delete(T entity) {
		getRepository().delete(entity);
	}
}
