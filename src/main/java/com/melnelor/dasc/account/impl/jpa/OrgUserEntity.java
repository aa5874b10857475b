package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.dcc.security.api.account.OrgUser;

import javax.persistence.Entity;

/**
 * An org-user relation row.
 */
@Entity
public class OrgUserEntity extends OrgUser {
}
