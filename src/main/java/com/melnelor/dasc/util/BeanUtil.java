package com.melnelor.dasc.util;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.dasc.dictionary.DictionaryDmn;
import com.melnelor.dasc.dictionary.impl.jpa.DictionaryEntity;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Field length checks and change texts of beans; the change texts take their labels from the
 * dictionary that Spring hands in.
 */
@Component
public class BeanUtil {

	/**
	 * Spring sets this static field through the instance setter. Until the context has created
	 * this component, toChangeString fails.
	 */
	private static DictionaryDmn dictionaryDmn;

	@Autowired
	public void setDictionaryDmn(DictionaryDmn dictionaryDmn) {
		BeanUtil.dictionaryDmn = dictionaryDmn;
	}

	/**
	 * Throws a BusinessException naming the label when the length of the value's text is outside
	 * min..max.
	 */
	public static void checkFieldLength(String label, Object value, int min, int max) {
		// String.valueOf turns null into "null", four characters long: with min 1 and max 3, a
		// null value fails.
		int length = String.valueOf(value).length();
		if (length < min || length > max) {
			throw new BusinessException(String.format("[%s]的长度必须在%d到%d之间", label, min, max));
		}
	}

	/**
	 * The properties whose values differ, as label:[before]->[after], joined by commas; the label
	 * is the name of the dictionary entry of that type whose mark is the property name, else the
	 * property name.
	 */
	public static String toChangeString(Object before, Object after, String dictionaryType) {
		// The labels are read again on every call.
		Map<String, String> labels = new HashMap<>();
		for (DictionaryEntity entry : dictionaryDmn.findByType(dictionaryType)) {
			labels.put(entry.getMark(), entry.getName());
		}
		BeanWrapper oldBean = PropertyAccessorFactory.forBeanPropertyAccess(before);
		BeanWrapper newBean = PropertyAccessorFactory.forBeanPropertyAccess(after);
		List<String> changes = new ArrayList<>();
		// Only the old bean's properties are compared. The class property is one of them, so beans
		// of different classes always show a class change.
		for (PropertyDescriptor property : oldBean.getPropertyDescriptors()) {
			String name = property.getName();
			if (!oldBean.isReadableProperty(name) || !newBean.isReadableProperty(name)) {
				continue;
			}
			Object oldValue = oldBean.getPropertyValue(name);
			Object newValue = newBean.getPropertyValue(name);
			if (!Objects.equals(oldValue, newValue)) {
				String label = labels.containsKey(name) ? labels.get(name) : name;
				// A null value prints as empty brackets. For example, a userName going from "a" to
				// null gives userName:[a]->[].
				changes.add(label + ":[" + Objects.toString(oldValue, "") + "]->[" + Objects.toString(newValue, "") + "]");
			}
		}
		return StringUtils.join(changes, ",");
	}
}
