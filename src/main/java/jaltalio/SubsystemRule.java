/*
 * A built-in exclusion rule, at the built-in default priority, that leaves out the "Ports"
 * attribute of "SubSystem" blocks. All of its settings are fixed in the constructor.
 */
package jaltalio;

import java.util.Arrays;

/**
 * The port counts of a subsystem block follow from the ports inside it, so they are left out.
 */
public class SubsystemRule extends ExclusionRule {

	public SubsystemRule() {
		super("Subsystem attributes derived from the content", FilterMode.Exclude, RuleDefaults.BUILTIN_PRIORITY, true, "SubSystem", Arrays.asList("Ports"));
	}
}
