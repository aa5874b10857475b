package com.melnelor.dcc.security.api.account;

import org.springframework.context.ApplicationEvent;

/**
 * Stand-in for the maker's security API event: an org was revoked; the org is the source.
 */
public class OrgRevokedEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	public OrgRevokedEvent(Org org) {
		super(org);
	}
}
