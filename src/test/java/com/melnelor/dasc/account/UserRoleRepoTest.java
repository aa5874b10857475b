/*
 * Checks the custom look-ups of UserRepo and RoleRepo against rows saved straight through the
 * repositories. Users are matched by login name, by mobile phone under the chosen flags, and by
 * state. Roles are matched by realm, type, guid and name prefix.
 */
package com.melnelor.dasc.account;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melnelor.dasc.account.impl.jpa.RoleEntity;
import com.melnelor.dasc.account.impl.jpa.RoleRepo;
import com.melnelor.dasc.account.impl.jpa.UserEntity;
import com.melnelor.dasc.account.impl.jpa.UserRepo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;

/**
 * The user and role look-ups of UserRepo and RoleRepo.
 */
public class UserRoleRepoTest extends OrgTestBase {
	@Autowired
	UserRepo userRepo;
	@Autowired
	RoleRepo roleRepo;

	@Test
	public void usersAreFoundByTheirLoginNameAndTheFlaggedFields() {
		// Each user gets a different state: 1 for Zhang, 3 for li and 2 for wang.
		UserEntity zhang = user("Zhang", "13800000000", 1);
		user("li", "13900000000", 3);
		user("wang", "13700000000", 2);

		// With the first flag set, the mobile number finds Zhang. With only the other two flags
		// set, the same number finds no one.
		assertEquals(zhang.getGuid(), ((UserEntity) userRepo.getUserFuzzily("13800000000", true, false, false)).getGuid());
		assertNull(userRepo.getUserFuzzily("13800000000", false, true, true));
		// With all flags off, the text matches the login name.
		assertEquals(zhang.getGuid(), ((UserEntity) userRepo.getUserFuzzily("Zhang", false, false, false)).getGuid());
		assertEquals(zhang.getGuid(), ((UserEntity) userRepo.getByLoginNameIgnoreCase("zhang")).getGuid());
		// Only the state-1 user is normal, and only li, in state 3, is returned as left.
		assertEquals(1, userRepo.findNormal().size());
		assertEquals("li", ((UserEntity) userRepo.findLeft().get(0)).getLoginName());
	}

	@Test
	public void rolesAreFoundByRealmTypeAndNamePrefix() {
		// The guid equals the name, so the guid lists below can be written as names.
		role("管理员", 1, null);
		role("管理部门", 1, "realm-1");
		role("审计员", 2, "realm-2");

		// Only the role with a null realm counts as public.
		assertEquals(asList("管理员"), roleNames(roleRepo.findPublic(asList(1, 2))));
		assertEquals(2, roleRepo.countByRoleNamePrefix("管理"));
		// The role with a null realm is returned together with the realm-1 role of type 1, sorted
		// by id.
		assertEquals(asList("管理员", "管理部门"), roleNames(roleRepo.getRolesByRealmGuidAndRoleType(asList("realm-1", "realm-2"), asList(1), new Sort("id"))));
		assertEquals(1, roleRepo.findByRealmGuid("realm-2").size());
		// 管理部门 is among the candidates but not in the first list, so it is dropped.
		assertEquals(asList("管理员", "审计员"), roleNames(roleRepo.findByRoleGuid(asList("管理员", "审计员"), asList("管理员", "管理部门", "审计员"), asList(1, 2), new Sort("id"))));
	}

	private UserEntity user(String loginName, String mobilephone, int state) {
		UserEntity user = new UserEntity();
		user.setGuid(loginName + "-guid");
		user.setLoginName(loginName);
		user.setMobilephone(mobilephone);
		user.setState(state);
		return userRepo.save(user);
	}

	private void role(String name, int type, String realmGuid) {
		RoleEntity role = new RoleEntity();
		role.setGuid(name);
		role.setRoleName(name);
		role.setRoleType(type);
		role.setRealmGuid(realmGuid);
		roleRepo.save(role);
	}

	/**
	 * The repository returns an untyped list, so each element is cast to RoleEntity.
	 */
	private static List<String> roleNames(List<?> roles) {
		List<String> names = new ArrayList<>();
		for (Object role : roles) {
			names.add(((RoleEntity) role).getRoleName());
		}
		return names;
	}
}
