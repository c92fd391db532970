// Stand-in for the maker's utility library (com.lb.library): holds the app name it is given.
package com.lb.library;

public final class LibraryConfig {

	private static final LibraryConfig INSTANCE = new LibraryConfig();

	private String appName;

	public static LibraryConfig getInstance() {
		return INSTANCE;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
}
