/*
 * Base for the org tests. It starts each test from empty tables and empty caches, so that counts
 * and orderings depend only on what the test adds. The helpers add orgs to REALM through
 * orgSvc.addOrg, build a six-org tree with fixed sort numbers, save dictionary entries, read back
 * states and short names, and assert that a job fails with a BusinessException whose message
 * contains a given text.
 */
package com.melnelor.dasc.account;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.dasc.ExampleApplication;
import com.melnelor.dasc.account.api.OrgDmn;
import com.melnelor.dasc.account.api.OrgSvc;
import com.melnelor.dasc.dictionary.impl.jpa.DictionaryEntity;
import com.melnelor.dasc.dictionary.impl.jpa.DictionaryRepo;
import com.melnelor.dcc.security.api.account.Org;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cache.CacheManager;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * Runs the jobs in the example's context, on an emptied database and org cache.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = ExampleApplication.class)
public abstract class OrgTestBase {
	protected static final String REALM = "realm-1";

	@Autowired
	protected OrgSvc orgSvc;
	@Autowired
	protected OrgDmn orgDmn;
	/**
	 * Spring injects every JpaRepository bean, so the cleanup reaches each repository-backed table
	 * without naming any of them.
	 */
	@Autowired
	List<JpaRepository<?, ?>> repositories;
	@Autowired
	CacheManager cacheManager;
	@Autowired
	DictionaryRepo dictionaryRepo;

	/** 单位 > (部门 > 团队), 部门二, (下级单位 > 下级部门), sorted in that order. */
	protected Org unit, dept, team, dept2, subUnit, subDept;

	/**
	 * Clearing the caches matters because org lists are cached and would otherwise return orgs
	 * from earlier tests after their rows are gone.
	 */
	@Before
	public void emptyDatabase() {
		for (JpaRepository<?, ?> repository : repositories) {
			repository.deleteAllInBatch();
		}
		for (String name : cacheManager.getCacheNames()) {
			cacheManager.getCache(name).clear();
		}
	}

	/**
	 * Sort numbers 1 to 6 follow the order in which the orgs are declared, which fixes the order
	 * of every listing that the tests compare.
	 */
	protected void buildTree() {
		unit = add(null, "单位", 1, 1);
		dept = add(unit, "部门", 2, 2);
		team = add(dept, "团队", 3, 3);
		dept2 = add(unit, "部门二", 2, 4);
		subUnit = add(unit, "下级单位", 1, 5);
		subDept = add(subUnit, "下级部门", 2, 6);
	}

	/**
	 * Passes a null sort number, which add replaces with the default 9999.
	 */
	protected Org add(Org parent, String name, int orgType) {
		return add(parent, name, orgType, null);
	}

	protected Org add(Org parent, String name, int orgType, Integer sortNo) {
		Org org = new Org();
		org.setFullName(name);
		org.setOrgType(orgType);
		org.setSortNo(sortNo);
		// A null parent makes the org a root. Any realm link is made by addOrg.
		return orgSvc.addOrg(REALM, parent == null ? null : parent.getGuid(), org);
	}

	protected DictionaryEntity dictionary(String type, String name, String mark) {
		DictionaryEntity entry = new DictionaryEntity();
		// Each entry gets a random guid, so repeated calls with the same type and name are stored
		// as separate rows.
		entry.setGuid(UUID.randomUUID().toString());
		entry.setType(type);
		entry.setName(name);
		entry.setMark(mark);
		return dictionaryRepo.save(entry);
	}

	/**
	 * fail throws an AssertionError, not a BusinessException, so a job that succeeds is reported
	 * rather than caught. Exceptions of other kinds propagate.
	 */
	protected static void assertRefused(String message, Runnable job) {
		try {
			job.run();
			fail("not refused: " + message);
		} catch (BusinessException e) {
			// The message only has to contain the text, which lets a test match on a distinctive
			// fragment.
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}

	/**
	 * Reads the state from the store by guid, because the Org passed in still holds the state it
	 * had when added.
	 */
	protected int state(Org org) {
		return orgDmn.getOrgByGuid(org.getGuid()).getState();
	}

	/**
	 * Collects short names in the order of the collection.
	 */
	protected static List<String> names(Collection<? extends Org> orgs) {
		List<String> names = new ArrayList<>();
		for (Org org : orgs) {
			names.add(org.getShortName());
		}
		return names;
	}
}
