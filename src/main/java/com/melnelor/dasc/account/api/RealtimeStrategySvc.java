package com.melnelor.dasc.account.api;

/**
 * Reads account policy settings at call time.
 */
public interface RealtimeStrategySvc {
	
	/**
	 * Expiry period value that means passwords never expire.
	 */
	int PASSWORD_NO_EXPIRE = 0;
	
	/**
	 * 三员分离
	 * @return
	 */
	Boolean getSeparationOfPowers();
	
	/**
	 * 手机号唯一
	 * @return
	 */
	Boolean getMobilephoneMustUnique();
	
	/**
	 * 邮箱地址唯一
	 * @return
	 */
	Boolean getEmailMustUnique();
	
	/**
	 * 工号唯一
	 * @return
	 */
	Boolean getJobNumberMustUnique();
	
	/**
	 * 账户口令过期时间
	 * @return
	 */
	Integer getPasswordExpiredPeriod();
	
	/**
	 * 账号大小写敏感
	 * @return
	 */
	Boolean getloginNameCaseSensitive();
	
	/**
	 * 启用委托关系
	 * @return
	 */
	Boolean getEnableAgent();
	
	/**
	 * 用户离任是否自动删除关系
	 * @return
	 */
	Boolean getDeleteRelationsWhenUserDimission();
	
	/**
	 * 密码不允许重复时修改密码个数
	 * @return
	 */
	Integer getPasswordNotRepeatTimes();
	
	/**
	 * 密码复杂度校验
	 * @return
	 */
	Boolean getPasswordComplexityCheck();
	
	/**
	 * 密码复杂度规则
	 * @return
	 */
	String getPasswordComplexityRule();
}
