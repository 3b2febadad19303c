/*
 * Sends requests through MockMvc to a controller that exists only for these tests, to check
 * UserLoginFilter and the LoginUserInfo resolver working together. With debug on, the filter
 * stores a default user in a new session and sets a lan cookie. With debug off, no session or
 * cookie appears and the controller receives null. debugOff runs after every test, so the flag
 * never carries over.
 */
package com.mirivio.wizbank.comm.filter;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.cookie;

import com.mirivio.wizbank.comm.bean.LoginUserInfo;
import com.mirivio.wizbank.comm.utils.LoginUserHelper;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The filter and the LoginUserInfo argument resolver as the application wires them; the debug flag
 * is static, so each test sets it through the filter's own setter.
 */
@SpringBootTest
@AutoConfigureMockMvc
@Import(UserLoginFilterTest.UserController.class)
class UserLoginFilterTest {

	/**
	 * Imported into the test context only. The controller echoes the resolved user's id, or
	 * "none", so the body shows what the resolver produced.
	 */
	@RestController
	static class UserController {
		@GetMapping("/user")
		String user(LoginUserInfo user) {
			return user == null ? "none" : user.getUsrId();
		}
	}

	@Autowired
	private MockMvc mockMvc;

	@Autowired
	private UserLoginFilter filter;

	@AfterEach
	void debugOff() {
		filter.setDebug(false);
	}

	@Test
	void debugLogsDefaultUserInAndSetsLanCookie() throws Exception {
		filter.setDebug(true);
		MvcResult result = mockMvc.perform(get("/user"))
				.andExpect(content().string("s1u12"))
				.andExpect(cookie().value("lan", "zh-cn"))
				.andExpect(cookie().path("lan", "/"))
				.andReturn();
		// getSession(false) returns the session the filter created. The attribute being present
		// proves the default user was stored under this key.
		assertNotNull(result.getRequest().getSession(false).getAttribute(LoginUserHelper.AUTH_LOGIN_PROFILE_NEW));
	}

	@Test
	void withoutDebugNoSessionNoCookieAndNullUser() throws Exception {
		MvcResult result = mockMvc.perform(get("/user"))
				.andExpect(content().string("none"))
				.andExpect(cookie().doesNotExist("lan"))
				.andReturn();
		// getSession(false) gives null, so without debug the filter creates no session at all.
		assertNull(result.getRequest().getSession(false));
	}

	@Test
	void loggedInUserKeepsItsOwnLan() throws Exception {
		// The session already holds a user with its own curLan. The filter must keep that user and
		// set the cookie from its language instead of zh-cn.
		filter.setDebug(true);
		LoginUserInfo user = new LoginUserInfo();
		user.setUsrId("u2");
		user.setCurLan("en-us");
		MockHttpSession session = new MockHttpSession();
		session.setAttribute(LoginUserHelper.AUTH_LOGIN_PROFILE_NEW, user);
		mockMvc.perform(get("/user").session(session))
				.andExpect(content().string("u2"))
				.andExpect(cookie().value("lan", "en-us"));
	}
}
