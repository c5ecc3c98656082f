/*
 * Turns a field element into a tree node: a nested class model when a Class child exists,
 * otherwise a value made from the field's text.
 */
package jaltalio;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the type of a field from its XML element.
 */
public final class NodeFactory {

	private NodeFactory() {
	}

	/**
	 * A field holding a "Class" element is a class; any other field is the value of its text.
	 */
	public static TreeNode fromElement(Element field) {
		NodeList children = field.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			// Only direct children are checked, the name is matched ignoring case, and the first
			// Class child wins.
			if ("Class".equalsIgnoreCase(n.getNodeName())) {
				return new ClassModel((Element) n);
			}
		}
		// getTextContent joins the text of all descendants, and then both ends are trimmed.
		return new TreeNode.Value(field.getTextContent().trim());
	}
}
