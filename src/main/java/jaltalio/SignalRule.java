/*
 * A built-in exclusion rule, at the built-in priority, set up for Port with the PropagatedSignals
 * parameter.
 */
package jaltalio;

import java.util.Arrays;

/**
 * Propagated signal names are filled in by the compiled model, not edited, so they are left out.
 */
public class SignalRule extends ExclusionRule {

	public SignalRule() {
		super("Signal attributes shown by the compiled model", FilterMode.Exclude, RuleDefaults.BUILTIN_PRIORITY, true, "Port", Arrays.asList("PropagatedSignals"));
	}
}
