/*
 * Carries one account's credentials and login state in public fields and is serializable so it can
 * be passed or stored as a whole. pin starts as an empty string and presence as chat.
 */
package jd.cdyjy.jimcore.core.tcp;

import java.io.Serializable;

/**
 * 用户帐号信息
 */
public final class UserInfo implements Serializable
{
	private static final long serialVersionUID = -473506597581815279L;

	public int userKind;

	/** 账号 */
	public String pin = "";

	public String aid;

	/**
	 * sstoken
	 */
	public String sstoken;

	/** 密码 */
	public String pwd;

	/** 在线状态 */
	public String presence = "chat";

	/**
	 * 登录token
	 */
	public String loginToken;

	/**
	 * 登录token
	 */
	public int loginTokenCode;

	/**
	 * 登录token错误描述
	 */
	public String loginTokenErr;
	
	/**
	 * 代码标记，是否需要重复登录
	 */
	public int switchApp;
	
	/**
	 * 被授权pin
	 */
	public String otherPin;

	@Override
	public String toString()
	{
		// Reports only whether pwd and sstoken are set, so neither secret reaches logs.
		return String.format("pin=[%s] # pwd=[%s] # sstoken=[%s] # aid=[%s]", pin, pwd != null ? "not null" : "null", sstoken != null ? "not null" : "null", aid);
	}
}
