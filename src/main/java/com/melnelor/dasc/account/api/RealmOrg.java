package com.melnelor.dasc.account.api;

/**
 * A link between a realm and a unit in it.
 */
public interface RealmOrg {
}
