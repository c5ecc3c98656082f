/*
 * Attribute rule fixed at DEFAULT_PRIORITY and tagged with LayoutRuleMarker; its constructor takes
 * no node types.
 */
package jaltalio;

import java.util.List;

public class LayoutAttributeRule extends BaseAttributeRule implements LayoutRuleMarker {
	public LayoutAttributeRule(String name, FilterMode mode, boolean active, List attributeNames) {
		super(name, mode, RuleDefaults.DEFAULT_PRIORITY, active, attributeNames);
	}
}
