package com.melnelor.dcc.security.api.account;

/**
 * Stand-in for the maker's security API type BaseUserWithAgentAndNotification, named only in the signatures of the account interfaces.
 */
public class BaseUserWithAgentAndNotification {
}
