/*
 * True exactly when the element implements Group; a null element gives false.
 */
package jaltalio;

/**
 * Tells the elements whose blocks are matched as a group.
 */
final class GroupSupport {

	private GroupSupport() {
	}

	static boolean isGroup(ModelElement e) {
		return e instanceof Group;
	}
}
