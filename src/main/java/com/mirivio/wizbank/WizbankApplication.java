/*
 * Starts the Spring Boot application with scheduled tasks enabled. As a WebMvcConfigurer it also
 * adds UserLoginArgumentResolver to Spring MVC, so handler parameters of the logged-in user type
 * can be filled in for each request.
 */
package com.mirivio.wizbank;

import com.mirivio.wizbank.comm.resolver.UserLoginArgumentResolver;

import java.util.List;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * wizbank启动类：扫描comm下的filter、定时配置，并登记LoginUserInfo参数解析
 */
@SpringBootApplication
@EnableScheduling
public class WizbankApplication implements WebMvcConfigurer {

	public static void main(String[] args) {
		SpringApplication.run(WizbankApplication.class, args);
	}

	@Override
	public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
		// Added to the custom resolver list, which Spring MVC consults for handler parameters.
		// UserLoginFilterTest's controller relies on this resolver to receive a LoginUserInfo
		// without any annotation.
		resolvers.add(new UserLoginArgumentResolver());
	}
}
