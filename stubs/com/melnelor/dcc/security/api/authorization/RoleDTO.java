package com.melnelor.dcc.security.api.authorization;

/**
 * Stand-in for the maker's security API type RoleDTO, named only in the signatures of the account interfaces.
 */
public class RoleDTO {
}
