/*
 * Numbers each SDK server request and builds its URL. The number is appended as the r parameter
 * and SdkConfig.extraQuery as the z parameter to a base URL, and SdkConfig.useBackupServer picks
 * the primary or the backup base.
 */
package com.peldevik.sdk.common.constant;

public enum RequestType {
	
	// *************** Sdk用户接口 ***************
	GAME_LOGIN(1),				// 游戏客户端自动请求登录
	GET_GENERATED_ACCOUNT(2),	// 游戏客户端随机请求一个账号密码
	USER_LOGIN(3),				// 游戏用户登录账号
	USER_REGISTER(4),			// 游戏用户注册
	ONE_KEY_GAME(5),			// 一键登录
	GET_VERIFY_CODE(6),			// 获取手机验证码
	MODIFY_PASSWORD(7),			// 修改密码
	BIND_UNBIND_PHONE(8),		// 绑定与解绑手机
	GET_MORE_GAME(9),			// 更多游戏
	MORE_GAME_DETAIL(10),		// 游戏详细
	MORE_GAME_OPER(11),			// 游戏操作
	VALID_USER(12),				// 账号验证
	
	// *************** Sdk支付接口 ***************
	GET_PAYLIST(51),
	GET_CHARGE(52),
	RETURN_CHARGERESULT(53),
	GET_SMS_CHANNELINFO(54),
	GET_THIRD_COMMAND(55),
	
	// *************** Sdk用户接口 ***************
	GET_ACCOUNT_VERIFY_CODE(65),//获取新手机验证码
	RECORD_USERROLE(66);//记录玩家信息
	
	/**
	 * The number sent as r; values are grouped by area, 1 to 12 and 65 to 66 for user requests and
	 * 51 to 55 for payment.
	 */
	private int code;//请求类型编号
	
	private RequestType(int code) {
		this.code = code;
	}
	
	/**
	 * Uses the login base URLs. For USER_LOGIN on the primary server the result is
	 * PRIMARY_LOGIN_URL followed by &r=3&z= and extraQuery.
	 */
	public String getRequestUrl() {//根据请求类型返回url
		
		if(!SdkConfig.useBackupServer) {//首先返回主域名
			return SdkConfig.PRIMARY_LOGIN_URL + "&r=" + code + "&z=" + SdkConfig.extraQuery;
		} else {
			return SdkConfig.BACKUP_LOGIN_URL + "&r=" + code + "&z=" + SdkConfig.extraQuery;
		}
	}
	/**
	 * Uses the same query suffix as getRequestUrl, but on the PRIMARY_URL or BACKUP_URL base.
	 */
	public String getSecondaryRequestUrl() {
		if(!SdkConfig.useBackupServer) {//首先返回主域名
				return SdkConfig.PRIMARY_URL + "&r=" + code + "&z=" + SdkConfig.extraQuery;
			} else {
				return SdkConfig.BACKUP_URL + "&r=" + code + "&z=" + SdkConfig.extraQuery;
			}
		}
}
