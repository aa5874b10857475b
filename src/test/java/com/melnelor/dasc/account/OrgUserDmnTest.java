/*
 * Checks the relations between users and orgs kept by OrgUserDmn: adding, listing by org or by
 * user, filtering by user state, converting to a DTO and deleting one relation. User rows are
 * saved first through UserRepo, so that the state filter and the DTO names have a user to read
 * from.
 */
package com.melnelor.dasc.account;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melnelor.dasc.account.api.OrgUserDmn;
import com.melnelor.dasc.account.impl.jpa.UserEntity;
import com.melnelor.dasc.account.impl.jpa.UserRepo;
import com.melnelor.dcc.security.api.account.OrgUser;
import com.melnelor.dcc.security.api.account.OrgUserDTO;

import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The org-user relations.
 */
public class OrgUserDmnTest extends OrgTestBase {
	@Autowired
	OrgUserDmn orgUserDmn;
	@Autowired
	UserRepo userRepo;

	@Test
	public void orgUserDmnRelatesUsersToOrgs() {
		buildTree();
		// u1 has state 1 and u2 has state 3, which gives the state filter below one user to keep
		// and one to drop.
		user("u1", "张三", 1);
		user("u2", "李四", 3);
		OrgUser added = relate(dept.getGuid(), "u1");
		relate(dept.getGuid(), "u2");
		// u1 is related to two orgs, so listing by user returns two relations.
		relate(team.getGuid(), "u1");

		assertNotNull(added.getGuid());
		assertEquals(2, orgUserDmn.listByOrgGuid(dept.getGuid()).size());
		assertEquals(2, orgUserDmn.<OrgUser>listByUserGuid("u1").size());
		assertTrue(orgUserDmn.exists(added));
		assertEquals(asList("u1", "u2"), orgUserDmn.listUserGuidsByOrgGuid(dept.getGuid()));
		// Of the three relations in these two orgs, only u2's has a user in state 3.
		assertEquals(1, orgUserDmn.listByOrgGuidsAndUserStates(asList(dept.getGuid(), team.getGuid()), asList(3)).size());
		// There are three relations but two distinct users.
		assertEquals(2, orgUserDmn.listUsersByOrgGuidIn(asList(dept.getGuid(), team.getGuid())).size());
		// The DTO carries the user's name and the org's short name, both looked up from their
		// guids.
		OrgUserDTO dto = orgUserDmn.convertOrgUser2DTO(added);
		assertEquals("张三", dto.getUserName());
		assertEquals("部门", dto.getOrgName());

		// Only the dept–u1 relation is removed. The team–u1 relation stays.
		orgUserDmn.deleteByOrgGuidAndUserGuid(dept.getGuid(), "u1");
		assertFalse(orgUserDmn.exists(added));
		List<OrgUser> left = orgUserDmn.listByOrgGuid(dept.getGuid());
		assertEquals("u2", left.get(0).getUserGuid());
	}

	private OrgUser relate(String orgGuid, String userGuid) {
		OrgUser orgUser = new OrgUser();
		orgUser.setOrgGuid(orgGuid);
		orgUser.setUserGuid(userGuid);
		return orgUserDmn.add(orgUser);
	}

	private void user(String guid, String name, int state) {
		UserEntity user = new UserEntity();
		user.setGuid(guid);
		user.setUserName(name);
		// The login name repeats the guid, so each user is given a login name without a separate
		// argument.
		user.setLoginName(guid);
		user.setState(state);
		userRepo.save(user);
	}
}
