package com.melnelor.dcc.security.api.account;

/**
 * Stand-in for the maker's security API type PwdChangeDTO, named only in the signatures of the account interfaces.
 */
public class PwdChangeDTO {
}
