package jaltalio;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class ExclusionRule extends BaseExclusionRule {
	protected FilterMode filterMode = FilterMode.Include;
	protected Set names;

	protected Set exactNames;
	protected Set patterns;

	public ExclusionRule(String name, FilterMode mode, int priority, boolean active, Set nodeTypes, List
			attributeNames) {
		
		super(name, mode, priority, active, attributeNames);
		this.names = nodeTypes;
		rebuildIndex();
	}

	public ExclusionRule(String name, FilterMode mode, int priority, boolean active, String nodeType, List attributeNames) {
		this(name, mode, priority, active, Collections.singleton(nodeType), attributeNames);
	}

	/**
	 * A "*" anywhere in names overrides every other entry. Names are lowercased, so node types
	 * match case-insensitively. names must be non-null.
	 */
	protected void rebuildIndex() {
		if (exactNames == null) {
			exactNames = new HashSet(names.size());
			patterns = new HashSet(names.size());
		} else {
			exactNames.clear();
			patterns.clear();
		}
		if (names.contains("*")) {
			exactNames.add("*");
			return;
		}
		for (String name : (Set<String>) names) {
			// Lowercases
			name = name.toLowerCase();
			if (isPattern(name)) {
				patterns.add(compilePattern(name));
			} else {
				exactNames.add(name);
			}
		}
	}


	public FilterMode getFilterMode() {
		return filterMode;
	}

	public void setFilterMode(FilterMode filterMode) {
		this.filterMode = filterMode;
	}

	/**
	 * Lookup order is "*", then the element kind, then for blocks the block type bare or prefixed
	 * "block.", then the patterns. For example, a block of block type "Gain" is tried as "block",
	 * "gain" and "block.gain".
	 */
	@Override
	public boolean matches2(ModelElement model) {
		if (exactNames.contains("*")) {
			return filterMode == FilterMode.Include;
		}
		ModelElement resolved = resolve(model);
		String lowercase = resolved.getKind().toLowerCase();
		if (exactNames.contains(lowercase)) {
			// Exact match
			return filterMode == FilterMode.Include;
		}
		// Look at block type
		String blockOnly = null;
		if (resolved instanceof ModelNode && ((ModelNode) resolved).getBlockType() != null) {
			ModelNode node = (ModelNode) resolved;
			// Reassigned, so for blocks the patterns below test the block type, not the element
			// kind.
			lowercase = node.getBlockType().toLowerCase();
			blockOnly = "block." + lowercase;
			if (exactNames.contains(lowercase) || exactNames.contains(blockOnly)) {
				return filterMode == FilterMode.Include;
			}
		}

		// Check wildcards
		for (Pattern pattern : (Set<Pattern>) patterns) {
			if (pattern.matcher(lowercase).matches()) {
				return filterMode == FilterMode.Include;
			}
			if (blockOnly != null) {
				if (pattern.matcher(blockOnly).matches()) {
					return filterMode == FilterMode.Include;
				}
			}
		}
		// Default to modes
		return filterMode == FilterMode.Exclude;
	}

}
