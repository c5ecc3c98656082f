/*
 * Base of loaded model elements: a builder hands in the kind, attributes, children and location.
 * The constructor keeps only the Attribute and ElementBase entries, and links each child back to
 * this element as its parent. Names, labels and paths come from the Name or name attribute and
 * fall back to the kind. getModel and getPath climb the parent chain that the constructor links.
 * The hooks that return null, false or empty collections are defaults for subclasses to override.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The elements of a loaded model as read from the file: the kind each was read as (e.g.
 * "Block"), the path of kinds above it, its attributes in file order and its child elements.
 */
public abstract class ElementBase implements ModelElement {

	/**
	 * Set by the builder constructor of the enclosing element; null for a top element.
	 */
	protected ElementBase parent;

	/**
	 * The source the element was loaded into; set on the top elements only.
	 */
	ElementSource source;

	protected final String kind;
	protected final AttributeList attributes;
	protected final List<ModelElement> children;
	protected final int line;
	protected final ElementAddress key;

	/**
	 * An element the program makes, of the kind, without attributes or children yet.
	 */
	protected ElementBase(String kind) {
		this.kind = kind;
		attributes = new AttributeList();
		children = new ArrayList<>();
		line = 0;
		key = null;
	}

	protected ElementBase(ModelBuilder b) {
		kind = b.getName();
		attributes = new AttributeList();
		// Entries of other types in the builder's attribute list are dropped.
		for (Object o : b.getAttributes()) {
			if (o instanceof Attribute) {
				attributes.add((Attribute) o);
			}
		}
		// Builders for SLX parts pass the names of their children; only elements are kept.
		children = new ArrayList<>();
		for (Object o : b.getChildren()) {
			if (o instanceof ElementBase) {
				ElementBase child = (ElementBase) o;
				// Each kept child gets this element as parent, which getPath and getModel rely on.
				child.parent = this;
				children.add(child);
			}
		}
		// The builder's level is stored as the line that getLine returns and describe prints.
		line = b.level;
		key = b.getLocation();
	}

	@Override
	public ModelElement getParent() {
		return parent;
	}

	/**
	 * The name given by the "Name" (Simulink) or "name" (Stateflow) attribute, or null.
	 */
	public String getName() {
		// Name is tried first, so an element with both attributes uses Name.
		Attribute a = attributes.get("Name");
		if (a == null) {
			a = attributes.get("name");
		}
		return a == null ? null : a.getValue().getText();
	}

	/**
	 * The kind the element was read as, e.g. "Block" or "Line".
	 */
	public String getKind() {
		return kind;
	}

	public String getType() {
		return kind;
	}

	public AttributeList getAttributes() {
		return attributes;
	}

	public Attribute getAttribute(String name) {
		return attributes.get(name);
	}

	public Attribute findAttribute(String name) {
		return attributes.get(name);
	}

	public List<ModelElement> getChildren() {
		return children;
	}

	public Collection<ModelElement> children() {
		return children;
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	/**
	 * Whether the element is a group of settings whose entries may belong to its parent.
	 */
	public boolean isContainer() {
		return false;
	}

	/**
	 * An element that stands inside this one, such as the system of a subsystem block; null when
	 * there is none.
	 */
	public ModelElement getInner() {
		return null;
	}

	public boolean hasInner() {
		// Derived from getInner, so overriding getInner alone changes both.
		return getInner() != null;
	}

	public ModelElement getReference() {
		return null;
	}

	public int getLine() {
		return line;
	}

	public ElementAddress getKey() {
		return key;
	}

	public ElementAddress address() {
		return key;
	}

	/**
	 * Elements kept beside this one that are not among its children.
	 */
	public Collection<ModelElement> extras() {
		return Collections.emptyList();
	}

	public boolean hasExtras() {
		// Derived from extras, so overriding extras alone changes both.
		return !extras().isEmpty();
	}

	/**
	 * Elements linked with this one, such as the duplicates of an inport.
	 */
	public Collection<ModelElement> partners() {
		return Collections.emptyList();
	}

	public boolean isCloseMatched() {
		return false;
	}

	/**
	 * The model the element belongs to.
	 */
	public RefNode getModel() {
		// Climbs to the top element; example: a block in a system under a RefNode returns that
		// RefNode, while a top element that is not a RefNode answers through its source, and with
		// no source null.
		ElementBase top = this;
		while (top.parent != null) {
			top = top.parent;
		}
		if (top instanceof RefNode) {
			return (RefNode) top;
		}
		return top.source == null ? null : top.source.getRoot();
	}

	/**
	 * The path of names from the model down to this element, separated by '/'.
	 */
	public String getPath() {
		String name = getLabel();
		// Recursive; example: a block named "Gain" in a system "sys" under a top element "m" gives
		// "m/sys/Gain", and an element without a name contributes its kind.
		return parent == null ? name : parent.getPath() + "/" + name;
	}

	public String getLabel() {
		String name = getName();
		return name == null ? kind : name;
	}

	public String label() {
		return getLabel();
	}

	public String getText() {
		return getLabel();
	}

	public String getDisplayName() {
		String name = getName();
		// Example: kind Block with Name Gain gives "Block 'Gain'"; without a name only "Block".
		return name == null ? kind : kind + " '" + name + "'";
	}

	public String describe() {
		return getDisplayName() + " at line " + line;
	}

	@Override
	public String toString() {
		return getDisplayName();
	}
}
