/*
 * Spring MVC calls supportsParameter to decide whether this resolver handles a controller
 * parameter, then calls resolveArgument to fill it with the logged-in user held in the current
 * HTTP session, read through LoginUserHelper.
 */
package com.mirivio.wizbank.comm.resolver;

import com.mirivio.wizbank.comm.bean.LoginUserInfo;
import com.mirivio.wizbank.comm.utils.LoginUserHelper;

import javax.servlet.http.HttpServletRequest;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * spring注解时，获取用户信息
 * 
 */
public class UserLoginArgumentResolver implements HandlerMethodArgumentResolver{

	/* (non-Javadoc)
	 * @see org.springframework.web.method.support.HandlerMethodArgumentResolver#supportsParameter(org.springframework.core.MethodParameter)
	 */
	@Override
	public boolean supportsParameter(MethodParameter methodParameter) {
		// The type must equal LoginUserInfo exactly, so a parameter declared as a subclass or
		// supertype is not matched here.
		return methodParameter.getParameterType().equals(LoginUserInfo.class);
	}

	/* (non-Javadoc)
	 * @see org.springframework.web.method.support.HandlerMethodArgumentResolver#resolveArgument(org.springframework.core.MethodParameter, org.springframework.web.method.support.ModelAndViewContainer, org.springframework.web.context.request.NativeWebRequest, org.springframework.web.bind.support.WebDataBinderFactory)
	 */
	@Override
	public Object resolveArgument(MethodParameter methodParameter, ModelAndViewContainer modelAndViewContainer,
			NativeWebRequest nativeWebRequest, WebDataBinderFactory webDataBinderFactory) throws Exception {
		HttpServletRequest req = nativeWebRequest.getNativeRequest(HttpServletRequest.class);
		// The value is null when the request has no session or the session has no login attribute,
		// so controller parameters of this type must tolerate null.
		return LoginUserHelper.getLoginUserInfo(req);
	}

}
