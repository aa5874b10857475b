package com.melnelor.bdf.springboot.dao.springdata;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * Stand-in for the maker's base repository: a JpaRepository of entities that carry a String guid
 * beside their id.
 */
@NoRepositoryBean
public interface GuidCrudRepository<T, ID extends Serializable> extends JpaRepository<T, ID> {

	T getByGuid(String guid);

	List<T> findByGuidIn(Collection<String> guids);

	boolean existsByGuid(String guid);
}
