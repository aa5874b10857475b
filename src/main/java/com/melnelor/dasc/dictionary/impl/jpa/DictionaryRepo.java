/*
 * Spring Data repository for dictionary entries. Both queries are derived from method names, and
 * findFirstByMark limits its result to one row.
 */
package com.melnelor.dasc.dictionary.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.List;

/**
 * Dictionary entries.
 */
public interface DictionaryRepo extends GuidCrudRepository<DictionaryEntity, Integer> {

	List<DictionaryEntity> findByType(String type);

	DictionaryEntity findFirstByMark(String mark);
}
