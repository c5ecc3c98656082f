/*
 * Several statuses share a code, so the process result alone cannot tell SUCCESS from
 * SUCCESS_SAME; AppExit.exit logs both name and code, and only the log keeps them apart.
 */
package com.garravik.product.simmerge;

/**
 * The outcomes a run ends with, each with the exit code the process returns: 0 for success and
 * for models without differences, 1 for models that differ, and a code of its own from 2 on for
 * each failure.
 */
public enum ExitStatus {
	SUCCESS(0),
	SUCCESS_SAME(0),
	SUCCESS_DIFFERENT(1),
	FAILURE_GENERAL(2),
	FAILURE_INPUTS(3),
	FAILURE_CONFIGURATION(4),
	FAILURE_LICENSING(5),
	FAILURE_HEADLESS(6);

	private final int code;

	ExitStatus(int code) {
		this.code = code;
	}

	/** The process exit code of this status. */
	public int getCode() {
		return code;
	}
}
