package com.melnelor.dcc.security.api.account;

import org.springframework.context.ApplicationEvent;

/**
 * Stand-in for the maker's security API event: an org was added; the org is the source.
 */
public class OrgAddedEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	public OrgAddedEvent(Org org) {
		super(org);
	}
}
