package com.melnelor.dasc.account.api;

/**
 * A role given to an org.
 */
public interface OrgRole {
}
