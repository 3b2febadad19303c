/*
 * Reads the login user object stored in the HTTP session.
 */
package com.mirivio.wizbank.comm.utils;

import com.mirivio.wizbank.comm.bean.LoginUserInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class LoginUserHelper {

	public static String AUTH_LOGIN_PROFILE_NEW = "auth_login_profile_new";
	
	/**
	 * 获取用户登录信息
	 * @param request
	 * @return
	 */
	public static LoginUserInfo getLoginUserInfo(HttpServletRequest request) {
		// Passing false avoids creating a session, so anonymous requests get null.
		HttpSession session = request.getSession(false);
		
		if (session == null) {
			return null;
		}
		
		return (LoginUserInfo) session.getAttribute(AUTH_LOGIN_PROFILE_NEW);
	}
}
