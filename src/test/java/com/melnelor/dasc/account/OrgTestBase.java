package com.melnelor.dasc.account;

import com.melnelor.dasc.ExampleApplication;
import com.melnelor.dasc.account.api.OrgDmn;
import com.melnelor.dasc.account.api.OrgSvc;
import com.melnelor.dcc.security.api.account.Org;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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
	@Autowired
	List<JpaRepository<?, ?>> repositories;
	@Autowired
	CacheManager cacheManager;

	@Before
	public void emptyDatabase() {
		for (JpaRepository<?, ?> repository : repositories) {
			repository.deleteAllInBatch();
		}
		for (String name : cacheManager.getCacheNames()) {
			cacheManager.getCache(name).clear();
		}
	}

	protected Org add(Org parent, String name, int orgType) {
		Org org = new Org();
		org.setFullName(name);
		org.setOrgType(orgType);
		return orgSvc.addOrg(REALM, parent == null ? null : parent.getGuid(), org);
	}

	protected int state(Org org) {
		return orgDmn.getOrgByGuid(org.getGuid()).getState();
	}

	protected static List<String> names(Collection<? extends Org> orgs) {
		List<String> names = new ArrayList<>();
		for (Org org : orgs) {
			names.add(org.getShortName());
		}
		return names;
	}
}
