package com.melnelor.dcc.security.api.account;

/**
 * Stand-in for the maker's security API type User, the base class of user rows.
 */
public class User {
}
