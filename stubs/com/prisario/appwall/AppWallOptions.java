// Stand-in for the maker's ad "app wall" service: its options, of which the app sets none.
package com.prisario.appwall;

public final class AppWallOptions {

	public AppWallOptions configure() {
		return this;
	}

	public AppWallOptions build() {
		return this;
	}
}
