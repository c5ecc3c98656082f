/*
 * A process-wide pool that maps each text to the one instance stored first. Many threads can use
 * it at the same time, and entries are never removed.
 */
package jaltalio;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Shares one instance of each text read from model files, since names and values repeat often.
 */
public final class StringCache {

	private static final ConcurrentHashMap<String, String> CACHE = new ConcurrentHashMap<>();

	private StringCache() {
	}

	public static String intern(String text) {
		// putIfAbsent checks and inserts in one atomic step, so two threads interning equal texts
		// get the same instance. A null text throws, because ConcurrentHashMap rejects null keys.
		String cached = CACHE.putIfAbsent(text, text);
		return cached == null ? text : cached;
	}
}
