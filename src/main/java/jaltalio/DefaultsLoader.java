/*
 * Stores the given member list as is and returns that same list, so a change through either
 * reference is seen by both.
 */
package jaltalio;

import java.util.List;

/**
 * Block defaults: for each block type, the parameters it has when a model does not set them.
 */
public class DefaultsLoader {

	private final List<ModelElement> members;

	public DefaultsLoader(List<ModelElement> members) {
		this.members = members;
	}

	public List<ModelElement> getMembers() {
		return members;
	}
}
