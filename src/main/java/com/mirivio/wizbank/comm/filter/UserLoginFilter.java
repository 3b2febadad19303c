/*
 * Servlet filter on every path. In debug mode, it logs in any request with no session profile as a
 * fixed administrator. It then gives each request that has a profile a "lan" cookie holding that
 * profile's language. The debug flag and service setting come from properties through setters into
 * static fields. The request always continues down the chain, with or without a profile, so this
 * filter never rejects one.
 */
package com.mirivio.wizbank.comm.filter;

import com.mirivio.wizbank.comm.bean.LoginUserInfo;
import com.mirivio.wizbank.comm.utils.LoginUserHelper;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * @Description 校验用户登录状态和设置用户cookie中的lan值
 */
@WebFilter(urlPatterns = "/*", filterName = "loginFilter")
@Component
public class UserLoginFilter implements Filter {

	/**
	 * Static, so every instance of the filter sees the value injected into the Spring bean.
	 */
	private static Boolean isDebug = false;

	private static String userService;

	@Value("${wizbank.config.debug}")
	public void setDebug(Boolean debug) {
		isDebug = debug;
	}

	@Value("${wizbank.config.userService}")
	public void setUserService(String userService) {
		UserLoginFilter.userService = userService;
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {

	}

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpSession session = request.getSession(false);
		// Runs only in debug mode and only when no profile is stored yet, so a profile already in
		// the session is kept.
		if ((session == null || session.getAttribute(LoginUserHelper.AUTH_LOGIN_PROFILE_NEW) == null) && isDebug) {
			// 服务器测试版默认登陆
			LoginUserInfo loginInfo = new LoginUserInfo();
			if (session == null) {
				// A session is created only on this debug path; outside debug mode, a request
				// without a session gets no cookie.
				session = request.getSession(true);
			}
			// 调试模式下写死的默认用户
			loginInfo.setUsrId("s1u12");
			loginInfo.setUsrEntId(12L);
			loginInfo.setUsrDisplayBil("Administrator");
			loginInfo.setUsrPhoto("/user/user.png");
			loginInfo.setCurLan("zh-cn");
			loginInfo.setRootEntId(1L);
			loginInfo.setUsrSteUsrId("admin");
			loginInfo.setMyTopTcId(1L);
			session.setAttribute(LoginUserHelper.AUTH_LOGIN_PROFILE_NEW, loginInfo);
		}
		if (session != null && session.getAttribute(LoginUserHelper.AUTH_LOGIN_PROFILE_NEW) != null) {
			HttpServletResponse response = (HttpServletResponse) servletResponse;
			LoginUserInfo loginInfo = LoginUserHelper.getLoginUserInfo(request);
			Cookie lanCookie = new Cookie("lan", loginInfo.getCurLan());
			// Path "/" makes the browser send the cookie for the whole site.
			lanCookie.setPath("/");
			response.addCookie(lanCookie);
		}
		filterChain.doFilter(servletRequest, servletResponse);
	}

	@Override
	public void destroy() {

	}
}
