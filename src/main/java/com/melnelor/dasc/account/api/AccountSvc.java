package com.melnelor.dasc.account.api;

import com.melnelor.dasc.account.impl.jpa.OrgUserEntity;
import com.melnelor.dasc.extended.impl.jpa.ExtendedInfo;
import com.melnelor.dasc.extended.impl.jpa.ExtendedInfoDTO;
import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.dcc.security.api.account.BaseUserWithAgentAndNotification;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.OrgUser;
import com.melnelor.dcc.security.api.account.PwdChangeDTO;
import com.melnelor.dcc.security.api.account.SimpleUserDTO;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.api.account.UserDetailDTO;
import com.melnelor.dcc.security.api.account.UserSecretKey;
import com.melnelor.dcc.security.api.authorization.Role;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 账户相关功能接口
 */
public interface AccountSvc {

    /**
     * 查询详细数据
     */
    public static final int QUERY_LEVEL_SELF = 1;

    /**
     * Field name used to flag users who log in without receiving an authcode; it matches the
     * authcode switches such as disableAuthCode and ifNotSendLoginAuthcodeByLoginName.
     */
    public static final String FIELD_NAME_DO_NOT_SEND_AUTHCODE = "notSendAuthcode";

    /**
     * 判断用户登录密码是否已经过期
     * @param loginName 用户登录名
     * @return 如果过期
     */
    boolean isLoginPasswordExpiredByUserLoginName(String loginName);

    /**
     * 判断密码是否过期
     * @param userGuid 用户编号
     * @return 如果过期
     */
    boolean isLoginPasswordExpiredByUserGuid(String userGuid);

    /**
     * 提示密码过期信息
     * @param userGuid
     * @return  返回的是 过期顺延的信息，不是过期信息的话不返回提示信息。
     */
    String getUserPasswordExpiredNotification(String userGuid);

    /**
     * 获取用户信息
     *
     * @param userGuid 用户编号
     * @return 用户信息
     */
    UserDetailDTO getUserDetail(String userGuid);

    /**
     * 机构下级人员，递归查询
     *
     * @param orgGuid      机构ID
     * @param queryUseless
     * @return 成员列表
     */
    List<User> listUserByOrg(String orgGuid, int queryUseless);


    /**
     * 查询机构及下级机构下有效用户的userGuid列表
     *
     * @param orgIds
     * @param queryValid
     * @return 列表
     */
    List<String> listUserGuidsByOrgIds(Collection<Integer> orgIds, int queryValid, boolean onlyStation);

    /**
     * 查询机构用户
     *
     * @param orgIds
     * @param queryValid
     * @param onlyStation
     * @return
     */
    List<User> listUsersByOrg(Collection<Integer> orgIds, int queryValid, boolean onlyStation);

    /**
     * 根据机构guid列表查询用户
     * @param orgGuids
     * @return
     */
    List<User> listUsersByOrgGuids(List<String> orgGuids);

    /**
     * 分页查询机构用户
     * @param page
     * @param size
     * @param orgGuids
     * @return
     */
    Page<User> pageUsersByOrgGuids(int page, int size, List<String> orgGuids);

    /**
     * 机构上移
     *
     * @param orgGuid        机构编号
     * @param currentSession
     */
    public void changeOrgSortUp(String orgGuid, CurrentAction currentSession);

    /**
     * 机构下移
     *
     * @param orgGuid        机构编号
     * @param currentSession
     */
    public void changeOrgSortDown(String orgGuid, CurrentAction currentSession);

    /**
     * 查询用户所在的机构 不会向上递归
     *
     * @param userId 用户编号
     * @return 机构列表
     */
    public List<Org> listOrgsByUserId(Integer userId);

    /**
     * Lists the orgs a user belongs to, looked up by user guid instead of the numeric user id
     * taken by listOrgsByUserId.
     */
    public List<Org> listOrgsByUserGuid(String userGuid);

    /**
     * 获取用户直接所在的单位（单位用户关系表对应的单位，可能存在多个 未按照createdDate或sortnum排序 不会递归查询上级单位）
     *
     * @param userId    用户编号
     * @param realmGuid 机构树
     * @return 单位列表
     */
    List<Org> listUserUnit(Integer userId, String realmGuid);

    /**
     * 获取用户直接所在的所有机构 (机构在树中的名字,包含 站点与单位 兼容上述两方法)
     *
     * @param userId    用户编号
     * @param realmGuid 机构树
     * @return
     */
    List<Org> listUserOrg(Integer userId, String realmGuid);

    /**
     * 获取用户所在的单位名称 拼接在一起 逗号分隔
     * (弃用改为调用 AccountSvc 的 listUserOrg 自行拼接)
     *
     * @param userId    用户编号
     * @param realmGuid 金库编号(机构树)
     * @return
     */
    String getUserUnitNames(Integer userId, String realmGuid);

    /**
     * 获取用户所在的当前所有单位 拼在一起 逗号分隔(可能存在多个)
     *
     * @param userId    用户编号
     * @param realmGuid 金库编号(机构树)
     * @return
     */
    String getUserUnitsName(Integer userId, String realmGuid);

    /**
     * 根据某个单位id获取下级用户所在的各个第一级子单位(一个用户可能在多个一级下级单位中)
     *
     * @param userId 用户编号
     * @param unitId 机构编号
     * @return 机构列表
     */
    List<Org> listUserFirstUnitInUnit(Integer userId, Integer unitId);

    /**
     * 根据某个单位id获取下级用户所在的各个直接子单位
     *
     * @param userId 用户编号
     * @param unitId 单位编号
     * @return 机构列表
     */
    List<Org> listUserDirectUnitInUnit(Integer userId, Integer unitId);

    /**
     * 获取用户直接归属的单位
     *
     * @param userGuid 用户编号
     * @return
     */
    List<Org> listUserUnit(String userGuid);

    /**
     * 获取用户直接归属的单位
     *
     * @param userId 用户编号
     * @return
     */
    Org getUserUnit(Integer userId);

    /**
     * 获取用户直接归属的单位
     *
     * @param id 用户编号
     * @return
     */
    Org getUserUnit(String id);

    /**
     * 列出对外的机构
     *
     * @param pkRealmGuid     机构树
     * @param excludeOrgGuids 排除的机构guid
     * @param includeDisabled 是否包括禁用
     * @return
     */
    List<TreeNodeDTO> listExtOrgTree(String pkRealmGuid, Collection excludeOrgGuids, int includeDisabled);

    /**
     * 根据角色和单位查询拥有权限的单位
     *
     * @param roleGuids
     * @param orgTypes
     * @return
     */
    List<Org> listOrgByRoles(Collection<String> roleGuids, List<Integer> orgTypes);

    /**
     * 根据用户编号和角色查询拥有权限的单位
     *
     * @param roleGuids
     * @param userId
     * @param orgTypes
     * @return
     */
    List<Org> listOrgByRolesAndUserId(List<String> roleGuids, Integer userId, List<Integer> orgTypes);

    /**
     * 根据用户编号和角色查询拥有权限的单位
     *
     * @param roleGuids
     * @param userGuid
     * @param orgTypes
     * @return
     */
    List<Org> listOrgByRolesAndUserGuid(List<String> roleGuids, String userGuid, List<Integer> orgTypes);

    /**
     * 获取用户所在的上下级的所有分组
     *
     * @param userId
     * @param realmGuid
     * @return
     */
    @Deprecated
    List<Org> listOrgList(Integer userId, String realmGuid);

    /**
     * 根据某个单位id获取下级用户所在的各个单位(一个用户可能在多个一级下级单位中)
     *
     * @param userId
     * @param unitId
     * @param realmGuid
     * @return
     */
    List<Org> listUserUnitInUnit(Integer userId, Integer unitId, String realmGuid);

    /**
     * 分页查询
     *
     * @param roleId
     * @param start
     * @param searchBox
     * @param sortStr
     */
    Page<UserDTO> pageUsersCanAddToOrg(Integer roleId, Integer start, Set<String> roleItemCasIds, String searchBox, String orgId, String sortStr);

    /**
     * 准备用户修改
     *
     * @param userGuid
     * @return
     */
    String orgUserModifyPrepare(String userGuid);

    /**
     * 从组织（单位或者站点）中删除用户
     *
     * @param orgUserGuids
     */
    void deleteOrgUsers(Collection<String> orgUserGuids, CurrentAction currentAction);

    /**
     * 添加用户至机构
     *
     * @param orgGuid  机构guid
     * @param userGuid 用户guid
     * @return
     */
    public OrgUser addUserToOrg(String orgGuid, String userGuid);

    /**
     * 添加用户至机构
     *
     * @param orgUser
     * @return
     */
    public OrgUser addUserToOrg(OrgUser orgUser);

    /**
     * 添加用户至机构
     *
     * @param orgGuid  机构guid
     * @param userGuid 用户guid
     * @param isMainOU 是否设置为主机构
     * @return
     */
    public OrgUser addUserToOrg(String orgGuid, String userGuid, boolean isMainOU);

    /**
     * Adds an org-user relation built directly from the JPA entity, so the caller fills in the
     * entity fields itself.
     */
    public OrgUser addUserToOrg(OrgUserEntity orgUserEntity);

    /**
     * 根据机构id列表和用户id列表添加人员至多个机构
     *
     * @param orgGuid    机构guid
     * @param userGuid   用户guid列表
     */
    public void addUsersToOrg(String orgGuid, List<String> userGuid);

    /**
     * 根据机构id列表和用户id列表添加人员至多个机构
     *
     * @param orgGuid        机构guid
     * @param userGuid       用户guid列表
     * @param currentSession
     */
    public void addUsersToOrg(String orgGuid, List<String> userGuid, CurrentAction currentSession);

    /**
     * 将用户从多个机构中移除
     * 
     * @param orgGuid 机构guid
     * @param userGuid    用户guid
     */
    public void deleteUsersFromOrg(String orgGuid, List<String> userGuid);

    /**
     * 将用户从所有机构中移除
     * 
     * @param userGuid 用户guid
     */
    public void deleteUserFromOrgs(String userGuid);

    /**
     * 添加用户
     *
     * @param user 用户信息
     * @return 用户信息
     */
    User addUser(User user);

    /**
     * 修改用户
     *
     * @param user 用户信息
     */
    boolean modifyUser(User user);

    /**
     * 保存用户
     *
     * @param user 用户信息
     * @return User 用户信息
     */
    User saveUser(User user);

    /**
     * 用户离任
     *
     * @param userGuid 用户编号
     */
    User leaveUser(String userGuid);

    /**
     * 用户恢复
     *
     * @param userGuid
     */
    void recoverUserAndSyncToLdap(String userGuid);

    /**
     * 删除本人的岗位或者其他岗位
     *
     * @param guid       orgguid
     * @param orgGuid    orgguid
     * @param roleGuids 角色列表
     */
    void deleteStationRoles(String guid, String orgGuid, List<String> roleGuids);

    /**
     * 删除本人的岗位或者其他岗位
     *
     * @param orgUserGuid ouserguid
     * @param roleGuids   角色列表
     */
    void deleteStationRoles(String orgUserGuid, List<String> roleGuids);

    /**
     * 添加用户到金库并加入到多个机构
     *
     * @param userGuid 用户guid
     * @param realmGuid 金库guid
     * @param orgGuids   机构guid 列表
     */
    void addUserToRealm(String userGuid, String realmGuid, List<String> orgGuids);

    /**
     * 目前仅允许一个成员添加一个岗位
     * 
     * @param orgGuid     机构ID
     * @param userGuid   员工ID
     * @param roleGuid 岗位ID
     */
    void addUserToStationRole(String orgGuid, String userGuid, String roleGuid);

    /**
     * 岗位管理-岗位成员-准备数据
     *
     * @param pageable
     * @param orgGuid   机构ID
     * @param searchBox 查询关键字
     * @param sortStr   排序条件
     */
    Page<OrgUser> prepareStationUserMember(Pageable pageable, String orgGuid, String searchBox, String sortStr);

    /**
     * 根据用户orgUser编号查询角色列表
     * 
     * @param orgGuid
     * @param userGuid
     * @return
     */
    List<Role> listStationRolesByOrgUser(String orgGuid, String userGuid);

    /**
     * 添加岗位
     *
     * @param orgGuid   机构id
     * @param userGuid  用户id
     * @param roleGuids 岗位id
     */
    void addStationRole(String orgGuid, String userGuid, List<String> roleGuids);

    /**
     * 岗位管理准备数据
     *
     * @param pageable 分页
     * @param type     添加岗位登陆用户的id的特殊处理
     * @param realmGuid   机构id-树根
     * @param searchBox 查询关键字
     * @param sortStr   排序条件
     */
    Page<Role> prepareStationRole(Pageable pageable, String type, String realmGuid, String searchBox, String sortStr);

    /**
     * 查询未开启验证码登录的用户
     * 
     * @return
     */
    List<SimpleUserDTO> listUsersWhitOutSendingAuthCode();

    /**
     * 分页查询未开启验证码登录的用户
     * 
     * @param page
     * @param size
     * @param searchBox
     * @param sortStr
     * @return
     */
    Page<SimpleUserDTO> prepareUsersWithOutSendingAuthCode(Integer page, Integer size, String searchBox, String sortStr);

    /**
     * 关闭用户验证码登录
     * 
     * @param userIds
     */
    void disableAuthCode(List<String> userIds);

    /**
     * 重新开启用户验证码登录
     * 
     * @param userIds
     */
    void enableAuthCode(List<String> userIds);

    /**
     * 根据登录名校验是否允许未开启验证码登录
     * 
     * @param loginName
     * @return
     */
    boolean ifNotSendLoginAuthcodeByLoginName(String loginName);

    /**
     * Lists the roles bound to the given orgs, keyed by numeric org id.
     */
    List<Role> listRoleOfOrgByOrgId(Collection<Integer> parentOrgIds);

    /**
     * Lists the roles bound to the given orgs, keyed by org guid instead of the numeric id.
     */
    List<Role> listRoleOfOrg(Collection<String> parentOrgGuids);

    /**
     * Returns tree nodes under the given org id for lazy loading in a tree view.
     */
    List<TreeNodeDTO> listLazyTreeByOrgId(int userOrgId);

    /**
     * Lists the users of one org; exact is passed straight through as an Integer filter.
     */
    List<User> listUsersByOrgId(Integer userOrgId, Integer exact);

    /**
     * Lists users under the given unit ids, and as the name says, the lookup recurses into child
     * units.
     */
    List<User> listUsersByUnitIdsRecursion(List<Integer> unitIdList);

    /**
     * Lists users linked to the given org ids through org-user relations.
     */
    List<User> listOrgUser(Collection<Integer> orgIds);

    /**
     * 不向下递归
     * @param userId
     * @return
     */
    List<Org> listUserUnits(Integer userId);

    /**
     * 不向下递归
     * @param userId
     * @param orgTypes
     * @return
     */
    List<Org> listOrgsByUser(Integer userId, List<Integer> orgTypes);

    /**
     * Same as the userId overload, but it looks the user up by guid.
     */
    List<Org> listOrgsByUser(String userGuid, List<Integer> orgTypes);

    /**
     * 不递归,一级
     * @param userOrgId
     * @return
     */
    List<Role> listRolesByOrg(String userOrgId);

    /**
     * 群组管理，准备部可以添加的角色
     * @param pageable
     * @param searchField
     * @param keywords
     * @param sortStr
     * @return
     */
    Page<Role> prepareRolesCanAddToOrg(Integer pageable, Integer searchField, String keywords, String sortStr);

    /**
     * 添加群组角色
     * @param userOrgId
     * @param roleIds
     * @return
     */
    List<OrgRole> addStationRolesToOrg(String userOrgId, List<String> roleIds);

    /**
     * 删除群组角色
     * @param ouRelationIds
     * @param roleIds 
     */
    void deleteStationRolesFromOrg(String ouRelationIds, List<String> roleIds);

    /**
     * 设置上移优先级
     * @param roleIds
     * @param ouRelationIds
     */
    void chanegOrgRoleSortNoUp(String roleIds, String ouRelationIds);

    /**
     * 设置下移优先级
     * @param ouRelationIds
     * @param roleIds
     */
    void chanegOrgRoleSortNoDown(String ouRelationIds, String roleIds);
    
    /**
     * 查询用户的地域部门
     * @param userGuid
     * @return
     */
    List<OrgDTO> listRegionalDepartmentOfUser(String userGuid);
    
   	/**
	 * 修改密码
	 * @param pwdChangeDTO
	 * @return
	 */
    public boolean changePwd(PwdChangeDTO pwdChangeDTO, boolean modifyOtherPwd);
       
    /**
     * 检查密码是否符合策略 同时匹对历史密码
     * @param userGuid
     * @param password
     * @param checkType 1-检查登录名 2-检查会话
     * @param modifyOtherPwd 是否修改其他用户密码
     */
    public void checkPwdByStrategy(String userGuid, String password, int checkType,boolean modifyOtherPwd);

    /**
     * 检查密码复杂度 数字、大小写字母、特殊字符，任意类型2种及以上
     * @param password
     */
    public void checkPasswordComplexity(String password);

    /**
     * Returns the user behind the session together with agent and notification data.
     */
    public BaseUserWithAgentAndNotification getCurrentUserWithNotification(CurrentAction currentSession);

    /**
     * Returns a Boolean, not a primitive, so callers should not unbox it without a null check.
     */
    Boolean checkUserPublicRoleAuthority(String userGuid);

    /**
     * Lists a user's orgs as OrgDTOs that also carry org relationship data.
     */
    List<OrgDTO> listOrgsByUserGuidContainOrgRelationship(String userGuid);
    /**
     * 添加用户
     * @param user
     * @param currentAction 当前用户session
     * @return User 用户信息
     */
    public User addUser(User user, CurrentAction currentAction);

    /**
     * 修改用户
     * @param user
     * @param currentAction 当前用户session
     * @return Boolean 是否成功
     */
    Boolean modifyUser(User user, CurrentAction currentAction);

   	/**
   	 * 修改密码
   	 * @param pwdChangeDTO
   	 * @param modifyOtherPwd 修改是否是当前登录用户，非当前登录用户， 忽略旧密码， true 不是本人修改，管理员修改其他用户，
   	 * 注意：如果是管理员修改其他用户密码，需要运用同样的密码规则修改
   	 * @return
   	 */
   	public Boolean changePwd(PwdChangeDTO pwdChangeDTO, boolean modifyOtherPwd, CurrentAction currentAction);
   	
 	/**
 	 * 用户改休
 	 * @param userGuids
 	 */
 	public void hangupUser(List<String> userGuids, CurrentAction currentAction);
 
	/**
	 * 用户改休
	 * @param userGuids
	 */
	public void hangupUser(List<String> userGuids);

 	/**
 	 * 用户离退
 	 * @param userGuids
 	 */
 	public void dimissionUser(List<String> userGuids, CurrentAction currentAction);

	/**
	 * 用户离退
	 * @param userGuids
	 */
	public void dimissionUser(List<String> userGuids);

 	/**
 	 * 用户恢复
 	 * @param userGuids
 	 */
 	public void recoverUser(List<String> userGuids, CurrentAction currentAction);

 	/**
	 * 用户恢复
	 * @param userGuids
	 */
	public void recoverUser(List<String> userGuids);

 	/**
 	 * 机构改休
 	 * @param orgGuids
 	 */
 	public void hangupOrg(List<String> orgGuids, CurrentAction currentAction);
 
 	/**
 	 * 机构恢复
 	 * @param orgGuids
 	 */
 	public void recoverOrg(List<String> orgGuids, CurrentAction currentAction);
 
 	/**
 	 * 机构删除
 	 * @param orgGuids
 	 */
 	public void deleteOrg(List<String> orgGuids, CurrentAction currentAction);
    /**
	 * 查询所有私钥
	 * @return 私钥列表
	 */
	public List<ExtendedInfo> listUserSecretKeys(String userGuid);

	/**
	 * 添加私钥
	 * @param extendedInfoDTO 私钥实体信息
	 */
	public void addUserSecretKeys(String userGuid, ExtendedInfoDTO extendedInfoDTO);

	/**
	 * 修改私钥
	 * @param extendedInfoDTO 私钥实体信息
	 */
	public void modifyUserSecretKeys(String userGuid, ExtendedInfoDTO extendedInfoDTO);

	/**
	 * 删除私钥
	 * @param secretKeyGuids 私钥ID数组
	 */
	public void deleteUserSecretKeys(Collection<String> secretKeyGuids);

	/**
	 * 根据ID查询
	 * @param id
	 * @return
	 */
	public ExtendedInfoDTO loadExtendedInfo(String id);

	/**
	 * 查询用户的最新私钥版本
	 *
	 * @return
	 */
	public List<ExtendedInfoDTO> listCurrentUsersecretKeys(String userGuid);

	/**
	 * 查询用户的私钥公钥对信息，公钥的lob_def参数为空
	 * @param userGuid
	 * @return
	 */
	public List<UserSecretKey> listUserSecretKeysByUserGuid(String userGuid);
	
    /**
	 * 解密密码
	 * @param pwdChangeDTO
	 * @return
	 * @throws Exception
	 */
	public PwdChangeDTO decryptPwd(PwdChangeDTO pwdChangeDTO) throws Exception;
   
    
    /**
	 * decryptPwd
	 * @param userDTO add
	 */
	public UserDTO decryptPwd(UserDTO userDTO) throws Exception; 
	
    /**
	 * decryptPwdAndChangePwd
	 * @param pwdChangeDTO modify
	 */
	 public Boolean decryptPwdAndChangePwd(PwdChangeDTO pwdChangeDTO, boolean modifyOtherPwd, CurrentAction currentAction) throws Exception;
	 
	/**
	 * decryptAndAddUser
	 * @param userDTO add
	 */
	 public User decryptAndAddUser(UserDTO userDTO, CurrentAction currentAction) throws Exception;
	 /**
	  * 根据登录名查询用户
	  * @param loginName
	  * @return
	  */

	User getUserByLoginNameWithStrategy(String loginName);

	/**
	 * 模糊查询用户
	 *
	 * @param userName
	 * @return
	 */
	User getUserFuzzilyWithStrategy(String userName);

	/**
	 * 验证用户身份
	 */
	void validateUserIdentity(User user);

}
