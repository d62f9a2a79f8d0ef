// Stand-in for the framework's AppUtil: bean and property look-ups on the running Spring context.
package com.lc.ibps.base.core.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class AppUtil implements ApplicationContextAware {

	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	public static <T> T getBean(Class<T> type) {
		return context.getBean(type);
	}

	public static String getProperty(String key, String defaultValue) {
		return context.getEnvironment().getProperty(key, defaultValue);
	}

	public static <T> T getProperty(String key, Class<T> type, T defaultValue) {
		return context.getEnvironment().getProperty(key, type, defaultValue);
	}

	/**
	 * The active profiles joined by "-", or the default profiles when none is active.
	 */
	public static String getProfilesActive() {
		String[] profiles = context.getEnvironment().getActiveProfiles();
		return String.join("-", profiles.length > 0 ? profiles : context.getEnvironment().getDefaultProfiles());
	}
}
