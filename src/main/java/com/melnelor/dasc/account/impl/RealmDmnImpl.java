package com.melnelor.dasc.account.impl;

import com.melnelor.dasc.account.api.RealmDmn;

import org.springframework.stereotype.Service;

/**
 * The implement of {@link RealmDmn} interface.
 */
@Service
public class RealmDmnImpl implements RealmDmn {
}
