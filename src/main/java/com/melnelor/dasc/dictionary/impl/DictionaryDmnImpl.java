/*
 * Reads dictionary entries through DictionaryRepo; each method passes its argument to a single
 * repository lookup.
 */
package com.melnelor.dasc.dictionary.impl;

import com.melnelor.dasc.dictionary.DictionaryDmn;
import com.melnelor.dasc.dictionary.impl.jpa.DictionaryEntity;
import com.melnelor.dasc.dictionary.impl.jpa.DictionaryRepo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The implement of {@link DictionaryDmn} interface.
 */
@Service
public class DictionaryDmnImpl implements DictionaryDmn {
	@Autowired
	DictionaryRepo dictionaryRepo;

	@Override
	public DictionaryEntity findByGuid(String guid) {
		return dictionaryRepo.getByGuid(guid);
	}

	@Override
	public List<DictionaryEntity> findByType(String type) {
		return dictionaryRepo.findByType(type);
	}

	@Override
	public DictionaryEntity findByMark(String mark) {
		// Several entries may share a mark. findFirst returns only one of them, in no set order
		// since no sort is given, and null when none match.
		return dictionaryRepo.findFirstByMark(mark);
	}
}
