/*
 * Spring Data repository for validation rules; findByEntityName is derived from its name and
 * returns every rule stored under that entity name.
 */
package com.melnelor.dasc.fieldValidate.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.List;

/**
 * Field validation definitions.
 */
public interface FieldValidateDefinitionRepo extends GuidCrudRepository<FieldValidateDefinitionEntity, Integer> {

	List<FieldValidateDefinitionEntity> findByEntityName(String entityName);
}
