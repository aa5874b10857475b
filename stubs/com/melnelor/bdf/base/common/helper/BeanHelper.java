package com.melnelor.bdf.base.common.helper;

import com.melnelor.bdf.base.common.exception.BusinessException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

/**
 * Stand-in for the maker's bean helpers; Spring's BeanUtils and BeanWrapper do the work.
 */
public class BeanHelper {

	/**
	 * A new bean of the type with the same-named properties copied; null gives null.
	 */
	public static <T> T copyProperties(Object source, Class<T> type) {
		if (source == null) {
			return null;
		}
		T target = BeanUtils.instantiateClass(type);
		BeanUtils.copyProperties(source, target);
		return target;
	}

	/**
	 * Copies each element into a new bean of the type.
	 */
	public static <T> List<T> copyProperties(List<?> source, Class<T> type) {
		List<T> targets = new ArrayList<>();
		if (source != null) {
			for (Object element : source) {
				targets.add(copyProperties(element, type));
			}
		}
		return targets;
	}

	/**
	 * Copies only the named properties from the source to the target.
	 */
	public static void copyProperties(Object source, Object target, String[] properties) {
		BeanWrapper from = PropertyAccessorFactory.forBeanPropertyAccess(source);
		BeanWrapper to = PropertyAccessorFactory.forBeanPropertyAccess(target);
		for (String property : properties) {
			to.setPropertyValue(property, from.getPropertyValue(property));
		}
	}

	/**
	 * Throws a BusinessException, the pattern formatted with the field name, for the first field
	 * that is null or blank.
	 */
	public static void checkNullable(Object bean, String[] fields, String pattern) {
		BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(bean);
		for (String field : fields) {
			Object value = wrapper.getPropertyValue(field);
			if (value == null || (value instanceof CharSequence && StringUtils.isBlank((CharSequence) value))) {
				throw new BusinessException(MessageFormat.format(pattern, field));
			}
		}
	}

	/**
	 * The named property of each element.
	 */
	public static <T> List<T> copyPropertyToList(List<?> source, Class<T> type, String property) {
		List<T> values = new ArrayList<>();
		if (source != null) {
			for (Object element : source) {
				values.add(type.cast(PropertyAccessorFactory.forBeanPropertyAccess(element).getPropertyValue(property)));
			}
		}
		return values;
	}
}
