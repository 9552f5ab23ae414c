package com.privovia.hostseditor.util;

public final class ThreadPreconditions {
	public static void checkOnMainThread() {

	}

	/**
	 * Static helpers only; the constructor throws so no instance can be made, even by reflection.
	 */
	private ThreadPreconditions() {
		throw new UnsupportedOperationException();
	}
}
