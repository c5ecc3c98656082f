/*
 * Maps the licensed edition to feature permissions through static predicates, each testing the
 * argument against a fixed set of constants. Callers pass in the edition themselves, usually taken
 * from EditionRegistry or ProductInfo. NULL grants nothing in any predicate.
 */
package com.garravik.product.simmerge;

/**
 * Product edition of the current licence and the features each edition includes. NULL means no
 * edition is known, which is the case while no licence is held.
 */
public enum Edition {
	/**
	 * displayName is the user-facing text; getName gives the constant name, e.g. "NULL" rather
	 * than "Unknown".
	 */
	NULL("Unknown"),
	BASIC("Basic"),
	STANDARD("Standard"),
	REVIEW("Review"),
	PROFESSIONAL("Professional"),
	TEAM("Team");

	private final String displayName;

	Edition(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	/** @return The name the edition is reported under, the constant's name */
	public String getName() {
		return name();
	}

	/**
	 * Merge and comparison need Team; every other operation accepts Review, Professional or Team.
	 */
	public static boolean isAllowed(Operation operation, Edition edition) {
		// BASIC and STANDARD fail every operation; REVIEW may LOAD but not compare or merge.
		if (operation == Operation.MERGE || operation == Operation.COMPARISON) {
			return edition == TEAM;
		}
		return edition == REVIEW || edition == PROFESSIONAL || edition == TEAM;
	}

	/** Command-line use needs Team. */
	public static boolean allowsAutomation(Edition edition) {
		return edition == TEAM;
	}

	/** Interactive use needs any known edition. */
	public static boolean allowsInteractive(Edition edition) {
		// Tests only for inequality with NULL, so a Java null argument returns true here, while
		// every other predicate returns false for it.
		return edition != NULL;
	}

	/** Merging and writing an output model: Team only. */
	public static boolean allowsMerge(Edition edition) {
		return edition == TEAM;
	}

	/** Exports: Team and Professional. */
	public static boolean allowsExport(Edition edition) {
		return edition == TEAM || edition == PROFESSIONAL;
	}

	/** Loading a Peer Review. */
	public static boolean allowsPeerReview(Edition edition) {
		// Same rule as LOAD in isAllowed: Review, Professional or Team.
		return isAllowed(Operation.LOAD, edition);
	}

	/** Generating a Peer Review: Team and Professional. */
	public static boolean isPeerReviewEnabled(Edition edition) {
		return edition == TEAM || edition == PROFESSIONAL;
	}

	/** Snapshots: Team and Review. */
	public static boolean includesSnapshots(Edition edition) {
		return edition == TEAM || edition == REVIEW;
	}

	/** Auditing: Team and Review. */
	public static boolean includesAuditing(Edition edition) {
		return edition == TEAM || edition == REVIEW;
	}
}
