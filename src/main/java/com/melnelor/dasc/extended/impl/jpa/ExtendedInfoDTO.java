package com.melnelor.dasc.extended.impl.jpa;

/**
 * Extended user information, named only in the signatures of AccountSvc.
 */
public class ExtendedInfoDTO {
}
