package com.melnelor.dasc.dictionary;

import com.melnelor.dasc.dictionary.impl.jpa.DictionaryEntity;

import java.util.List;

/**
 * Domain layer for dictionary entries.
 */
public interface DictionaryDmn {

	/**
	 * The entry with the guid, or null.
	 */
	DictionaryEntity findByGuid(String guid);

	/**
	 * The entries of the type.
	 */
	List<DictionaryEntity> findByType(String type);

	/**
	 * An entry with the mark, or null.
	 */
	DictionaryEntity findByMark(String mark);
}
