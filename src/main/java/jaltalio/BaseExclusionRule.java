/*
 * Declares matches2 abstract again, so each concrete rule must say which elements its attribute
 * names apply to, instead of applying to all of them.
 */
package jaltalio;

import java.util.List;

/**
 * Attribute rule limited to some element types; subclasses decide which types through matches2.
 */
public abstract class BaseExclusionRule extends BaseAttributeRule {

	public BaseExclusionRule(String name, FilterMode mode, int priority, boolean active, List attributeNames) {
		super(name, mode, priority, active, attributeNames);
	}

	@Override
	public abstract boolean matches2(ModelElement model);
}
