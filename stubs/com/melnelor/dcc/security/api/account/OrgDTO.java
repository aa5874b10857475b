package com.melnelor.dcc.security.api.account;

import java.util.List;

/**
 * Stand-in for the maker's security API org DTO: an org with its children and its names.
 */
public class OrgDTO extends Org {

	private List<OrgDTO> children;

	public List<OrgDTO> getChildren() {
		return children;
	}

	public void setChildren(List<OrgDTO> children) {
		this.children = children;
	}

	public String getStateName() {
		if (getState() == null) {
			return null;
		}
		switch (getState()) {
			case 1:
				return "正常";
			case 2:
				return "已挂起";
			case 3:
				return "已撤销";
			default:
				return null;
		}
	}

	public static String getOrgTypeName(int orgType) {
		switch (orgType) {
			case 1:
				return "单位";
			case 2:
				return "部门";
			case 3:
				return "团队";
			default:
				return null;
		}
	}
}
