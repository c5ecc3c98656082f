/*
 * The default method falls back to the element itself when getParent is null, so a top-level
 * system never gives null.
 */
package jaltalio;

/**
 * A system whose blocks are matched as a group.
 */
public interface Group extends ModelElement {

	/**
	 * The element the group is walked from: the block holding the system, or the system itself
	 * at the top of a model.
	 */
	default ModelElement representative() {
		return getParent() == null ? this : getParent();
	}
}
