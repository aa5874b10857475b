/*
 * Maps one validation rule row. FieldValidateDefinitionDmnImpl selects these rows by entityName
 * and checks one bean property per row.
 */
package com.melnelor.dasc.fieldValidate.impl.jpa;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A field validation definition: the values of the field of the named entity must match the regular expression, else the message is shown.
 */
@Entity
public class FieldValidateDefinitionEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	private String guid;
	/**
	 * Must equal the name passed to validate exactly, since the lookup is a derived equality
	 * query.
	 */
	private String entityName;
	/**
	 * A bean property name read through BeanWrapper, so nested paths such as a.b are accepted too.
	 */
	private String fieldName;
	/**
	 * Matched against the whole text of the value, with empty text standing for null.
	 */
	private String regex;
	/**
	 * Becomes the BusinessException message when the match fails.
	 */
	private String message;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getRegex() {
		return regex;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
