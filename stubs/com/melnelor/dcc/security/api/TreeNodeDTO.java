package com.melnelor.dcc.security.api;

/**
 * Stand-in for the maker's security API type TreeNodeDTO, named only in the signatures of the account interfaces.
 */
public class TreeNodeDTO {
}
