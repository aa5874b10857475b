/*
 * Maps one dictionary entry with an identity id, a guid and three text columns.
 */
package com.melnelor.dasc.dictionary.impl.jpa;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A dictionary entry: its type groups entries, its mark names what it labels.
 */
@Entity
public class DictionaryEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	private String guid;
	/**
	 * BeanUtil.toChangeString loads every entry of one type and uses each mark as a property name
	 * and each name as its label. If two entries of a type share a mark, the one loaded last
	 * supplies the label.
	 */
	private String type;
	private String name;
	private String mark;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}
}
