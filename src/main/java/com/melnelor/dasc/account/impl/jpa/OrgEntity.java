package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.dcc.security.api.account.Org;

import javax.persistence.Entity;

/**
 * An org row.
 */
@Entity
public class OrgEntity extends Org {
}
