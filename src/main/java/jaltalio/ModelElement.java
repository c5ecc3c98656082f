/*
 * Interface that every loaded model element implements. It gives read access to the element's
 * kind, name, attributes and children, to the element it contains or refers to, to where it was
 * read, and to its place in the model. Several members come in pairs with overlapping names, such
 * as getKey and address, or getChildren and children. Only getProperties has a body here, and it
 * returns the same list as getAttributes.
 */
package jaltalio;

import java.util.Collection;
import java.util.List;

/**
 * An element of a loaded model: a model, system, block, line, annotation, Stateflow object or
 * settings group, with its attributes and child elements.
 */
public interface ModelElement {

	/**
	 * The element above this one, or null for a top element.
	 */
	ModelElement getParent();

	/**
	 * The name the element is given in the file, or null.
	 */
	String getName();

	/**
	 * The kind the element was read as, e.g. "Block" or "Line".
	 */
	String getKind();

	String getType();

	AttributeList getAttributes();

	/**
	 * The attributes, read by name.
	 */
	default AttributeList getProperties() {
		return getAttributes();
	}

	/**
	 * The first attribute with the name, or null.
	 */
	Attribute getAttribute(String name);

	Attribute findAttribute(String name);

	List<ModelElement> getChildren();

	Collection<ModelElement> children();

	boolean hasChildren();

	/**
	 * Whether the element is a group of settings whose entries may belong to its parent.
	 */
	boolean isContainer();

	/**
	 * An element that stands inside this one, such as the system of a subsystem block; null when
	 * there is none.
	 */
	ModelElement getInner();

	boolean hasInner();

	/**
	 * The element this one refers to, or null.
	 */
	ModelElement getReference();

	/**
	 * The line of the file where the element starts.
	 */
	int getLine();

	/**
	 * Where the element was read; null for elements the program made.
	 */
	ElementAddress getKey();

	ElementAddress address();

	/**
	 * Elements kept beside this one that are not among its children.
	 */
	Collection<ModelElement> extras();

	boolean hasExtras();

	/**
	 * Elements linked with this one, such as the duplicates of an inport.
	 */
	Collection<ModelElement> partners();

	boolean isCloseMatched();

	/**
	 * The model the element belongs to.
	 */
	RefNode getModel();

	/**
	 * The path of names from the model down to this element, separated by '/'.
	 */
	String getPath();

	String getLabel();

	String label();

	String getText();

	String getDisplayName();

	/**
	 * The element and where it was read, for messages.
	 */
	String describe();
}
