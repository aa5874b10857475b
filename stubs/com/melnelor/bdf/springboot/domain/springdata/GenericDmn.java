package com.melnelor.bdf.springboot.domain.springdata;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the maker's generic domain interface over a guid-carrying entity.
 */
public interface GenericDmn<T, ID extends Serializable> {

	T getByGuid(String guid);

	T loadByGuid(String guid);

	T loadById(ID id);

	List findByGuids(Collection<String> guids);

	List findByIds(Collection<ID> ids);

	boolean existsByGuid(String guid);

	boolean existsById(ID id);

	T save(T entity);

	void delete(T entity);
}
