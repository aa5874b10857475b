/*
 * Validates a bean against the definitions stored under an entity name, reading each named
 * property through a Spring BeanWrapper.
 */
package com.melnelor.dasc.fieldValidate.impl;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.dasc.fieldValidate.api.FieldValidateDefinitionDmn;
import com.melnelor.dasc.fieldValidate.impl.jpa.FieldValidateDefinitionEntity;
import com.melnelor.dasc.fieldValidate.impl.jpa.FieldValidateDefinitionRepo;

import java.util.Objects;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The implement of {@link FieldValidateDefinitionDmn} interface.
 */
@Service
public class FieldValidateDefinitionDmnImpl implements FieldValidateDefinitionDmn {
	@Autowired
	FieldValidateDefinitionRepo fieldValidateDefinitionRepo;

	@Override
	public void validate(Object bean, String entityName) {
		BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(bean);
		// Definitions are checked in repository order and the first failure ends the call. With no
		// definitions for the name, the bean passes.
		for (FieldValidateDefinitionEntity definition : fieldValidateDefinitionRepo.findByEntityName(entityName)) {
			// Null becomes empty text, so the regex for an optional field must accept the empty
			// string. A fieldName the bean lacks makes BeanWrapper throw.
			String value = Objects.toString(wrapper.getPropertyValue(definition.getFieldName()), "");
			// String.matches needs the whole value to match: the regex \d+ fails on "12a" even
			// though its prefix "12" would match.
			if (!value.matches(definition.getRegex())) {
				throw new BusinessException(definition.getMessage());
			}
		}
	}
}
