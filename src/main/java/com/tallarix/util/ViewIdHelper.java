/*
 * Hands out increasing int ids, starting at 1, from a shared atomic counter.
 */
package com.tallarix.util;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdHelper {

	private static AtomicInteger seq;
	private static ViewIdHelper INSTANCE = new ViewIdHelper();

	private ViewIdHelper() {
		// Runs once, when INSTANCE is initialised, creating seq before any getUniqueId call.
		seq = new AtomicInteger(0);
	}

	public static int getUniqueId() {
		return seq.incrementAndGet();
	}

	public static ViewIdHelper getInstance() {
		return INSTANCE;
	}

}
