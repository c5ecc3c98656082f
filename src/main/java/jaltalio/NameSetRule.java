/*
 * Exclusion rule with user priority whose node-type names can be replaced at run time.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class NameSetRule extends ExclusionRule implements NameSetProvider {
	public NameSetRule(String name, FilterMode mode, boolean active, Set nodeTypes, FilterMode filterMode,
			List attributeNames) {
		super(name, mode, RuleDefaults.USER_PRIORITY, active, nodeTypes, attributeNames);
		// A null filterMode keeps the ExclusionRule default of Include.
		if (filterMode != null) {
			this.filterMode = filterMode;
		}
	}

	public Set getNames() {
		return names;
	}

	/**
	 * Stores the given set itself and rebuilds the index, so matches2 sees the new names at once.
	 */
	public void setNames(Set currNames) {
		names = currNames;
		rebuildIndex();
	}
	
	@Override
	public void replaceNames(Set currNames) {
		setAll(new ArrayList(currNames));
	}


	public void addName(String objName) {
		registerName(objName);
	}


	@Override
	public Collection getUnmodifiableNames() {
		return Collections.unmodifiableCollection(allNames);
	}

}
