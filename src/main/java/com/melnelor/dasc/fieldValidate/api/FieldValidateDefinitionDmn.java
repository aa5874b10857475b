package com.melnelor.dasc.fieldValidate.api;

/**
 * Checks beans against the field validation definitions stored for their entity.
 */
public interface FieldValidateDefinitionDmn {

	/**
	 * Throws a BusinessException with the definition's message for the first field whose value
	 * (empty text for null) does not match the definition's regular expression.
	 * @param bean the bean to check
	 * @param entityName the entity name the definitions are stored under
	 */
	void validate(Object bean, String entityName);
}
