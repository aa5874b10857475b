package com.melnelor.dasc.account.api;

/**
 * Domain layer for realms, the org trees.
 */
public interface RealmDmn {
}
