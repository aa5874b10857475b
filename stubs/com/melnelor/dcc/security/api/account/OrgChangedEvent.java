package com.melnelor.dcc.security.api.account;

import org.springframework.context.ApplicationEvent;

/**
 * Stand-in for the maker's security API event: an org was changed; the org is the source.
 */
public class OrgChangedEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	public OrgChangedEvent(Org org) {
		super(org);
	}
}
