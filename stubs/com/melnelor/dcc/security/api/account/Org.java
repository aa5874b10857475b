package com.melnelor.dcc.security.api.account;

import java.util.Date;
import java.util.Objects;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * Stand-in for the maker's security API org: the mapped fields of an org. Orgs are equal when
 * their guids are.
 */
@MappedSuperclass
public class Org {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	private String guid;
	/** 0 for a root. */
	private Integer parentId;
	/** "" for a root. */
	private String parentGuid;
	private String fullName;
	private String shortName;
	/** 1 unit, 2 department, 3 team. */
	private Integer orgType;
	/** Guid of a dictionary entry of type "8". */
	private String orgType2;
	/** 1 normal, 2 suspended, 3 revoked. */
	private Integer state;
	private Integer sortNo;
	private String orgCode;
	private String remark;
	private String responsibility;
	private String py;
	private Date createDate;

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

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public String getParentGuid() {
		return parentGuid;
	}

	public void setParentGuid(String parentGuid) {
		this.parentGuid = parentGuid;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public Integer getOrgType() {
		return orgType;
	}

	public void setOrgType(Integer orgType) {
		this.orgType = orgType;
	}

	public String getOrgType2() {
		return orgType2;
	}

	public void setOrgType2(String orgType2) {
		this.orgType2 = orgType2;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getSortNo() {
		return sortNo;
	}

	public void setSortNo(Integer sortNo) {
		this.sortNo = sortNo;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getResponsibility() {
		return responsibility;
	}

	public void setResponsibility(String responsibility) {
		this.responsibility = responsibility;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	@Override
	public boolean equals(Object other) {
		return this == other || (other instanceof Org && guid != null && guid.equals(((Org) other).guid));
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(guid);
	}
}
