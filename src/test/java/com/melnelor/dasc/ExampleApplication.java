/*
 * main runs a fixed script against the services the context provides. It builds a unit with two
 * departments, prints listings, renames one department, suspends and recovers the other, then
 * revokes it and lists the unit's children again.
 */
package com.melnelor.dasc;

import com.melnelor.dasc.account.api.OrgDmn;
import com.melnelor.dasc.account.api.OrgSvc;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The host's part: starts the module on an in-memory database and runs the org jobs once. The
 * tests use it as their configuration.
 */
@SpringBootApplication
@EnableCaching
public class ExampleApplication {

	public static void main(String[] args) {
		// try-with-resources closes the context once the script ends, even when a step throws.
		try (ConfigurableApplicationContext context = SpringApplication.run(ExampleApplication.class, args)) {
			OrgSvc orgSvc = context.getBean(OrgSvc.class);
			OrgDmn orgDmn = context.getBean(OrgDmn.class);
			String realm = "realm-example";

			// The unit is added with a null parent, and the two departments name the unit's guid
			// as their parent.
			Org unit = orgSvc.addOrg(realm, null, org("示例单位", 1));
			Org office = orgSvc.addOrg(realm, unit.getGuid(), org("办公室", 2));
			Org finance = orgSvc.addOrg(realm, unit.getGuid(), org("财务部", 2));
			System.out.println("added: " + names(orgSvc.listOrgsOfRealm(realm, "", 0, 0, false)));
			System.out.println("children of the unit: " + names(orgSvc.listChildren(unit.getGuid(), 0, 0, false)));

			// Each CurrentAction is handed to one call and its result is read afterwards, so a
			// fresh one is made for each action.
			CurrentAction modifyAction = new CurrentAction();
			// The org is reloaded by guid before the change, so modify receives the stored values
			// with only the two names altered.
			Org changed = orgDmn.getOrgByGuid(finance.getGuid());
			changed.setFullName("财务处");
			changed.setShortName("财务处");
			orgDmn.modify(changed, modifyAction);
			System.out.println("modified: " + modifyAction.getResult());

			orgSvc.hangupOrg(office.getGuid());
			// The state is printed by reloading the org after each step.
			System.out.println("suspended, state " + orgDmn.getOrgByGuid(office.getGuid()).getState());
			orgDmn.orgRecover(office.getGuid());
			System.out.println("recovered, state " + orgDmn.getOrgByGuid(office.getGuid()).getState());

			CurrentAction revokeAction = new CurrentAction();
			orgSvc.deleteOrg(office.getGuid(), revokeAction);
			System.out.println("revoked: " + revokeAction.getResult());
			// Listed again after the revoke to show what remains under the unit.
			System.out.println("normal children of the unit: " + names(orgSvc.listChildren(unit.getGuid(), 0, 0, false)));
		}
	}

	private static Org org(String fullName, int orgType) {
		Org org = new Org();
		org.setFullName(fullName);
		org.setOrgType(orgType);
		return org;
	}

	/**
	 * Joins shortName(state) pairs with ", ". The separator is added only once the builder holds
	 * text, so the result never starts with a comma.
	 */
	private static String names(Iterable<Org> orgs) {
		StringBuilder names = new StringBuilder();
		for (Org org : orgs) {
			names.append(names.length() == 0 ? "" : ", ").append(org.getShortName()).append('(').append(org.getState()).append(')');
		}
		return names.toString();
	}
}
