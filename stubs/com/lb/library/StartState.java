// Stand-in for the maker's utility library (com.lb.library): a process-wide "started" flag.
package com.lb.library;

public final class StartState {

	private static final StartState INSTANCE = new StartState();

	private volatile boolean started;

	public static StartState getInstance() {
		return INSTANCE;
	}

	public void markStarted() {
		started = true;
	}

	public boolean isStarted() {
		return started;
	}
}
