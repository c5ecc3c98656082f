package jaltalio;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Excludes the port numbering attributes of Inport and Outport blocks, but only when the resolved
 * node is a bus element port.
 */
public class BusElementAttributeRule extends ExclusionRule {

	public BusElementAttributeRule() {
		super("Attributes in Bus Element Block", FilterMode.Exclude, RuleDefaults.BUILTIN_PRIORITY, true,
				new HashSet<>(Arrays.asList("Block.Inport", "Block.Outport")),
				Arrays.asList("List.PortNumber", "List.PortBlockIndex"));
		filterMode = FilterMode.Include;
		// Note: These field annotations will be ignored by this exclusion rule if the BusElement Block type doesnot match.
	}
	
	@Override
	public boolean matchesAttribute(String qualifiedAttrName, ModelElement model) {
		if (super.matchesAttribute(qualifiedAttrName, model)) {
			// resolve(model) must yield a ModelNode here, or the cast throws.
			return NodeChecks.isBusElementPort((ModelNode) resolve(model));
		} else {
			return false;
		}
	}
	
}
