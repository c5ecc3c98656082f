/*
 * Collects what the reader found for one element (its kind name, path of enclosing names,
 * attributes, children, nesting level and line) and turns it into a ModelElement. Subclasses
 * supply createChild, and the shorter createChild and createMap forms build child builders through
 * it at this builder's level and line. getCachedElement creates the element on its first call by
 * switching on the kind and on the name of the enclosing element, then keeps it for later calls.
 * Subclasses can override createMask and createMaskParameter to supply other mask classes. A
 * location set on a builder is passed to child builders through register.
 */
package jaltalio;

import java.util.Collections;
import java.util.List;

/**
 * Gathers what was read for one element (its kind, path, attributes, children and position)
 * and creates the element. Kinds every model has (models, systems, blocks, lines, annotations,
 * ...) are created here; the subclasses choose the element for the other kinds.
 */
public abstract class ModelBuilder {

	protected String name;
	protected final String[] parts;
	protected final List attributes;
	protected final List children;
	protected final int level;
	protected final int line;
	protected int column;

	protected ModelFileType format;
	protected ModelFileType sourceType;

	private ElementAddress location;
	private ModelElement element;

	protected ModelBuilder(String name, String[] parts, List attributes, List children, int level, int line,
			int count) {
		this.name = name;
		this.parts = parts;
		// A null list becomes the immutable empty list, so readers of attributes and children need
		// no null check, but adding to such a list throws UnsupportedOperationException.
		this.attributes = attributes == null ? Collections.emptyList() : attributes;
		this.children = children == null ? Collections.emptyList() : children;
		this.level = level;
		this.line = line;
	}

	public abstract ModelBuilder createChild(String name, String[] parts, List attributes, List children, int level,
			int line, int count);

	/**
	 * A child with attributes only.
	 */
	public ModelBuilder createChild(String name, List attributes) {
		// The child gets no path, no child elements and a count of zero, and it takes this
		// builder's level and line.
		return createChild(name, null, attributes, Collections.emptyList(), level, line, 0);
	}

	/**
	 * A child holding the given child elements.
	 */
	public ModelBuilder createMap(String text, List childNodes) {
		// The count is the number of child nodes given, so childNodes must not be null; three
		// nodes give a count of 3.
		return createChild(text, null, Collections.emptyList(), childNodes, level, line, childNodes.size());
	}

	public void setLocation(ElementAddress location) {
		this.location = location;
	}

	public ElementAddress getLocation() {
		return location;
	}

	protected void copyLocationTo(ModelBuilder other) {
		other.setLocation(location);
	}

	/**
	 * Lets a child builder share this builder's location.
	 */
	protected void register(ModelBuilder child) {
		// The child holds the same ElementAddress object as this builder, not a copy of it.
		copyLocationTo(child);
	}

	/**
	 * The element for a kind every model has, created once; null for other kinds.
	 */
	protected ModelElement getCachedElement() {
		// Only a non-null result is kept, so for kinds that give null the switch runs again on
		// every call.
		if (element == null) {
			element = createStandardElement();
		}
		return element;
	}

	protected ModelElement findExisting() {
		return getCachedElement();
	}

	private ModelElement createStandardElement() {
		// The parent is the second-to-last path entry: parts {"Model", "System", "Block"} give
		// "System", and a path of one entry or none gives null, which marks a top-level element.
		String parent = parts != null && parts.length > 1 ? parts[parts.length - 2] : null;
		// The name must be non-null here, because a switch on a null String throws
		// NullPointerException.
		switch (name) {
		case "Model":
		case "Library":
		case "Subsystem":
			// Model, Library and Subsystem make a model only at the top of the file; a nested one
			// gives null.
			return parent == null ? new RefNode(this) : null;
		case "System":
			return new TargetNode(this);
		case "Block":
			// Blocks listed under the default-settings sections describe defaults, not blocks of
			// the model.
			if ("BlockParameterDefaults".equals(parent) || "BlockDefaults".equals(parent)) {
				return new BlockDef(this);
			}
			Attribute type = getAttribute("BlockType");
			String blockType = type == null ? null : type.getValue().getText();
			// The BlockType attribute picks the inport classes; any other type, or no BlockType
			// attribute, gives a plain ModelNode.
			if ("Inport".equals(blockType)) {
				return new OriginalInport(this);
			} else if ("InportShadow".equals(blockType)) {
				return new DuplicateInport(this);
			}
			return new ModelNode(this);
		case "Line":
		case "Branch":
		case "DialogParameters":
			return new BlockElement(this);
		case "Annotation":
			return new Annotation(this);
		case "LinkData":
			return new LinkDataBlock(this);
		case "Mask":
			return createMask();
		case "MaskParameter":
			// A MaskParameter is built only when it sits directly under a Mask.
			return "Mask".equals(parent) ? createMaskParameter() : null;
		case "MatData":
			return new VariableBlock(this);
		case "Parameters":
			// Parameters and Stateflow are built only at the top of the file, like the model kinds
			// above.
			return parent == null ? new ParameterBlock(this) : null;
		case "Stateflow":
			return parent == null ? new ElementMap(this) : null;
		default:
			return null;
		}
	}

	protected ModelElement createMask() {
		return new MaskTable(this);
	}

	protected ModelElement createMaskParameter() {
		return new MaskEntry(this);
	}

	/**
	 * The choices of a mask parameter of a popup kind.
	 */
	protected ModelElement createTypeOptions() {
		return ElementMap.create(this);
	}

	public String getName() {
		return name;
	}

	public List getAttributes() {
		return attributes;
	}

	public List getChildren() {
		return children;
	}

	/**
	 * The first attribute with the name, or null.
	 */
	public Attribute getAttribute(String attributeName) {
		// Entries that are not Attribute objects are skipped, and names are compared
		// case-sensitively.
		for (Object o : attributes) {
			if (o instanceof Attribute && ((Attribute) o).getName().equals(attributeName)) {
				return (Attribute) o;
			}
		}
		return null;
	}
}
