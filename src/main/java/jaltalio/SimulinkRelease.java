/*
 * A version held as integer parts, copied so later changes to the caller's array do not alter it.
 */
package jaltalio;

import java.util.Arrays;

/**
 * A Simulink release by its version, such as 10.4.
 */
public class SimulinkRelease extends ModelVersion {
	private final int[] parts;

	public SimulinkRelease(int... parts) {
		super(parts);
		this.parts = parts.clone();
	}

	/**
	 * @return the release with only its first parts, e.g. 10.4 for 10.4.0 and two parts, the form
	 *         releases are known by
	 */
	public SimulinkRelease resolve(int count) {
		// Example: 10.4.0 with count 2 gives 10.4; a count above the length, such as 5 for 10.4,
		// keeps all parts.
		return new SimulinkRelease(Arrays.copyOf(parts, Math.min(count, parts.length)));
	}
}
