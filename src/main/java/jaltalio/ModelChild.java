/*
 * Interface for the nodes the reader builds while parsing. Attributes and child nodes are added
 * while a node is open, flush or build is called when it closes, and getNode or getValue then
 * gives the element. Each default of a pair only calls its partner, so whichever member a class
 * overrides answers for both names. getName defaults to null for nodes that have no name.
 */
package jaltalio;

/**
 * A node of the parse tree while a model file is read: it collects attributes and child nodes
 * and, once closed, builds its model element. The node classes name their members in two ways
 * (flush or build, getNode or getValue, onAttribute or addAttribute, getKeys or getParts); each
 * form is expressed through the other, so a node class implements one of each pair.
 */
public interface ModelChild {

	void addChild(ModelChild child);

	/**
	 * The number of elements below this node.
	 */
	int getCount();

	/**
	 * Called when the node is closed.
	 */
	default void flush() throws ModelReadException {
		build();
	}

	default void build() throws ModelReadException {
		flush();
	}

	/**
	 * The element built for this node.
	 */
	default ModelElement getNode() {
		return getValue();
	}

	default ModelElement getValue() {
		return getNode();
	}

	default void onAttribute(Attribute a) {
		addAttribute(a);
	}

	default void addAttribute(Attribute a) {
		onAttribute(a);
	}

	/**
	 * The path of element names from the top of the file to this node.
	 */
	default String[] getKeys() {
		return getParts();
	}

	default String[] getParts() {
		return getKeys();
	}

	/**
	 * The element name of this node; a node without one gives null.
	 */
	default String getName() {
		return null;
	}
}
