/*
 * Collects what the parser finds for one node: children and attributes are appended as they
 * arrive, and isBlank judges the value a subclass has stored. An address built by setLocation from
 * a parent key and id reaches a ModelBuilder only through applyLocation.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for parsed nodes. The constructor sets only name, level and line; subclasses fill parts,
 * value and count.
 */
public abstract class ParsedNode {

	protected final ModelChild parent;
	protected final String name;
	protected String[] parts;
	protected final int level;
	protected final int line;

	private ElementAddress location;

	/**
	 * Raw lists: children holds ModelChild objects and attributes holds Attribute objects, in the
	 * order added.
	 */
	protected final List children = new ArrayList();
	protected final List attributes = new ArrayList();

	protected ModelElement value;
	protected int count = 0;

	public ParsedNode(ModelChild parentNode, ModelToken nameToken, int level, int line) {
		parent = parentNode;
		name = nameToken.getValue();
		this.level = level;
		this.line = line;
	}

	public void setLocation(String parentKey, int id) {
		location = ElementAddress.of(parentKey, id);
	}

	public void applyLocation(ModelBuilder mb) {
		// location stays null until setLocation has been called.
		mb.setLocation(location);
	}

	/**
	 * Blank means one of three things: an empty map with no children or attributes, image content,
	 * or text content whose text is null. Every other value is not blank.
	 */
	protected boolean isBlank(List childElements) {
		// The emptiness test uses the list passed in, not the children field, together with this
		// node's own attributes, so an empty map with one attribute is not blank.
		if (childElements.isEmpty() && attributes.isEmpty() && (value instanceof ElementMap)) {
			return true;
		} else if ((value instanceof ContentElement)) {
			ContentElement t = (ContentElement) value;
			ContentType type = t.getContentType();
			// An image counts as blank whatever it holds, while text counts as blank only when its
			// text is null, so any non-null text counts as content.
			if (type.equals(ContentType.IMAGE)) {
				return true;
			} else if (type.equals(ContentType.TEXT) && (t.getText() == null)) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	public void addAttribute(Attribute attribute) {
		attributes.add(attribute);
	}

	public void addChild(ModelChild child) {
		children.add(child);
	}

	public ModelElement getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public String[] getParts() {
		return parts;
	}

	@Override
	public String toString() {
		return level + ": " + name + " " + attributes;
	}

}
