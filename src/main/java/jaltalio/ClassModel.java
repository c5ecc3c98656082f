/*
 * Builds a tree node from an XML element: the element's "class" attribute becomes the node's
 * label, and each child element named Field becomes a named field whose value NodeFactory builds.
 * A map gives lookup by name and a parallel list keeps the fields' order, so index-based and
 * name-based access agree. merge folds another ClassModel's fields into this one, prune drops
 * fields equal to the default value, and child returns TreeNode.DEFAULT for names it lacks.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ClassModel extends TreeNode {

	/**
	 * Field values keyed by field name. Every update elsewhere in the class also changes
	 * fieldNames, so the two stay in step.
	 */
	private final Map fieldsByName;
	/**
	 * Field names in element order, which gives fieldNameAt and fieldAt their indexes.
	 */
	private final List fieldNames;
	
	public ClassModel(Element element) {
		super(element.getAttribute("class"));
		NodeList children = element.getChildNodes();
		fieldsByName = new HashMap();
		fieldNames = new ArrayList();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			// Must be a Field node
			if ("Field".equalsIgnoreCase(n.getNodeName())) {
				Element field = (Element)n;
				String fieldname = field.getAttribute("name");
				TreeNode fieldType = NodeFactory.fromElement(field);
				fieldsByName.put(fieldname, fieldType);
				fieldNames.add(fieldname);
			}
		}	
	}
	
	/* (non-Javadoc)
	 * @see jaltalio.TreeNode#prefix()
	 */
	@Override
	public String prefix() {
		return "";
	}
	
	@Override
	protected void merge(TreeNode t) {
		if (ClassModel.class.isAssignableFrom(t.getClass())) {
			ClassModel classModel = (ClassModel)t;
			// Walks the other model's fields in its own order, so new fields arrive in that order.
			for (String fieldName : (List<String>)classModel.fieldNames) {
				TreeNode classField = (TreeNode)classModel.fieldsByName.get(fieldName);
				if (!this.fieldsByName.containsKey(fieldName)) {
					this.fieldsByName.put(fieldName, classField);
					// A missing field is inserted at the index it has in the other model. For
					// example, if the other model has [a, x, b] and this one has [a, b], then x
					// goes to index 1, giving [a, x, b].
					int fieldPosition = classModel.fieldNames.indexOf(fieldName);
					this.fieldNames.add(fieldPosition, fieldName);
				}
				else 
					((TreeNode)this.fieldsByName.get(fieldName)).merge(classField);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see jaltalio.TreeNode#prune()
	 */
	@Override
	public void prune() {
		// Remove each field that is equal to the default value
		Set<String> keys = new HashSet<String>(fieldsByName.keySet());
		// Iterates a copy of the keys so that entries can be removed from fieldsByName without
		// disturbing the loop.
		for (String key : keys) {
			TreeNode t = (TreeNode)fieldsByName.get(key);
			if (t.equals(defaultValue)) {
				fieldsByName.remove(key);
				fieldNames.remove(key);
			}
			else t.prune();
		}
	};

	/**
	 * fieldCount also bounds the valid indexes for fieldNameAt and fieldAt, from 0 to fieldCount()
	 * - 1, because both collections hold the same names.
	 */
	public int fieldCount() {
		return this.fieldsByName.size();
	}
	
	public String fieldNameAt(int index) {
		return (String)this.fieldNames.get(index);
	}
	
	public TreeNode fieldByName(String fieldname) {
		return (TreeNode)this.fieldsByName.get(fieldname);
	}
	
	public TreeNode fieldAt(int index) {
		return this.fieldByName(this.fieldNameAt(index));
	}

	@Override
	public TreeNode child(Object key) {
		TreeNode result = (TreeNode)this.fieldsByName.get(key);
		// An unknown key gives the shared DEFAULT node instead of null.
		if (result == null)
			result = TreeNode.DEFAULT;
		return result;
	}
	
	@Override
	public String pathOf(Object key) {
		// We know that the key is a string, that should be
		// the name of one of our fields.
		return "." + key;
	}
	
	@Override
	public int hashCode() {
		return this.fieldNames.hashCode();
	}
	
	@Override
	public boolean equals(Object o) {
		boolean result = this == o;
		// Only objects of exactly the same class compare equal. Field order is ignored because
		// only the map is compared.
		if (!result && o != null && o.getClass().equals(getClass())) {
			ClassModel other = (ClassModel)o;
			result = this.fieldsByName.equals(other.fieldsByName);
		}
		return result;
	}
}
