/*
 * Holds one OverridePolicy that is set at construction and never changed.
 */
package jaltalio;

public class SimdiffOptions {
	
	private final OverridePolicy options;
	
	public SimdiffOptions(OverridePolicy options) {
		this.options = options;
	}
	
	public OverridePolicy getOptions() {
		return options;
	}
}
