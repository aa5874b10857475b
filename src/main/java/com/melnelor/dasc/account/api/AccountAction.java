package com.melnelor.dasc.account.api;

import com.melnelor.dcc.security.api.account.BaseUserWithAgentAndNotification;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.PwdChangeDTO;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.util.Collection;
import java.util.List;

/**
 * 账户操作Action接口
 */
public interface AccountAction {

	/**
	 * 机构上移
	 * 
	 * @param orgGuid
	 * @param currentSession
	 */
	void changeOrgSortUp(String orgGuid, CurrentAction currentSession);

	/**
	 * 机构下移
	 * 
	 * @param orgGuid
	 * @param currentSession
	 */
	void changeOrgSortDown(String orgGuid, CurrentAction currentSession);

	/**
	 * 删除机构用户
	 * 
	 * @param orgUserGuids
	 * @param currentSession
	 */
	void deleteOrgUsers(Collection<String> orgUserGuids, CurrentAction currentSession);

	/**
	 * 添加用户到机构
	 * 
	 * @param orgGuid
	 * @param userGuid
	 * @param currentSession
	 */
	void addUsersToOrg(String orgGuid, List<String> userGuid, CurrentAction currentSession);

	/**
	 * 添加子机构
	 * 
	 * @param orgName
	 * @param orgShortName
	 * @param parentOrg
	 * @param currentSession
	 * @return org
	 */
	Org addOrg(String orgName, String orgShortName, Org parentOrg, CurrentAction currentSession);

	/**
	 * Returns the user behind the given session together with agent and notification data, in the
	 * BaseUserWithAgentAndNotification shape.
	 */
	public BaseUserWithAgentAndNotification getCurrentUserWithNotification(CurrentAction currentAction);

   	/**
	 * 添加用户
	 * @param user
	 * @param currentAction
	 * @return
	 */
	public User addUser(User user, CurrentAction currentAction);

    /**
     * 修改用户
     * @param user
     * @param currentAction
     * @return
     */
    Boolean modifyUser(User user, CurrentAction currentAction);

   	/**
   	 * 修改密码
   	 * @param pwdChangeDTO
   	 * @param decryptPwdAndChangePwd 
   	 * @return
   	 */
   	public Boolean changePwd(PwdChangeDTO pwdChangeDTO, boolean decryptPwdAndChangePwd, CurrentAction currentAction);

	/**
	 * 用户改休
	 * @param userGuids
	 */
	void hangupUser(List<String> userGuids, CurrentAction currentAction);

	/**
	 * 用户离退
	 * @param userGuids
	 */
	void dimissionUser(List<String> userGuids, CurrentAction currentAction);

	/**
	 * 用户恢复
	 * @param userGuids
	 */
	void recoverUser(List<String> userGuids, CurrentAction currentAction);

	/**
	 * 机构改休
	 * @param orgGuids
	 */
	void hangupOrg(List<String> orgGuids, CurrentAction currentAction);

	/**
	 * 机构恢复
	 * @param orgGuids
	 */
	void recoverOrg(List<String> orgGuids, CurrentAction currentAction);

	/**
	 * 机构删除
	 * @param orgGuids
	 */
	void deleteOrg(List<String> orgGuids, CurrentAction currentAction);
	/**
	 * decryptPwdAndChangePwd
	 * @param pwdChangeDTO modify
	 */
	 public Boolean decryptPwdAndChangePwd(PwdChangeDTO pwdChangeDTO, boolean decryptPwdAndChangePwd, CurrentAction currentAction) throws Exception;
	 
	/**
	 * decryptAndAddUser
	 * @param userDTO add
	 */
	 public User decryptAndAddUser(UserDTO userDTO, CurrentAction currentAction) throws Exception; 
}
