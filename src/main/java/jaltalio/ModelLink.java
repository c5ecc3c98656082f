/*
 * Records one link from a result row: its target, whether it runs one way only, and a list of
 * further links that callers fill in.
 */
package jaltalio;

import java.util.ArrayList;

/**
 * A link of a result row to other rows: the links going out from it, each to one target row.
 * A directional link only runs from its source to its target.
 */
public class ModelLink {
	private final Object target;
	private final boolean directional;
	private final ArrayList links = new ArrayList();

	public ModelLink(Object target, boolean directional) {
		this.target = target;
		this.directional = directional;
	}

	public Object getTarget() {
		return target;
	}

	public boolean isDirectional() {
		return directional;
	}

	/**
	 * The links going out from this one's row, in the order added.
	 */
	public ArrayList getLinks() {
		// The list itself is returned, so links a caller adds become part of this link.
		return links;
	}
}
