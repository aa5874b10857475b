package com.melnelor.dcc.security.api.authorization;

/**
 * Stand-in for the maker's security API type Role, the base class of role rows.
 */
public class Role {
}
