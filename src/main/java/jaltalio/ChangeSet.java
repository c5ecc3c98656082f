/*
 * Builds the attribute lists that are compared for a left, right and ancestor element. Each list
 * starts as a copy of that element's own attribute values. Under the WHENONEOVERRIDES policy, the
 * constructor then calls resolveChildren. It adds to each list any attribute whose name appears on
 * another element but that this element did not list itself, and re-sorts that list. The getters
 * return array snapshots of the finished lists.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ChangeSet {
	private final ModelElement left;
	private final ModelElement right;
	private final ModelElement ancestor;
	private List leftChildren;
	private List rightChildren;
	private List ancestorChildren;
	final DiffContext context;
	
	public ChangeSet(DiffContext context, ModelElement left, ModelElement right, ModelElement ancestor, OverridePolicy overridePolicy) {
		this.context = context;
		this.left = left;
		this.right = right;
		this.ancestor = ancestor;
		
		// A null element gets the immutable empty list; resolveChildren skips null elements, so
		// that list is never appended to or sorted.
		this.leftChildren = left != null ? 
				new ArrayList(left.getAttributes().getValues()) : 
				Collections.emptyList();
				
		this.rightChildren = right != null ? 
				new ArrayList(right.getAttributes().getValues()) : 
				Collections.emptyList();
				
		this.ancestorChildren = ancestor != null ? 
				new ArrayList(ancestor.getAttributes().getValues()) : 
				Collections.emptyList();
		
		// Under any other policy, each list holds only the element's own attribute values.
		if (overridePolicy == OverridePolicy.WHENONEOVERRIDES) {
			resolveChildren();
		}
	}
	
	private void resolveChildren() {
		List addedLeftAttributes = new ArrayList();
		List addedRightAttributes = new ArrayList();
		List addedAncestorAttributes = new ArrayList();
		// The names gathered by the context across all three elements form the union that each
		// element is checked against.
		Set attributeNames = context.getAttributeNames(left, right, ancestor);
		
		Attribute attribute;
		if (left != null) {
			// Example: if the union is {a, b, c} and left lists only {a}, then left is asked for b
			// and c by name.
			Set missing = new HashSet(attributeNames);
			missing.removeAll(left.getAttributes().getNames());
			
			for(String name : (Set<String>)missing) {
				// Only an AttributedNode can be asked for an attribute by name; a null result
				// means that name adds nothing.
				if (left instanceof AttributedNode) {
					attribute = ((AttributedNode) left).getAttribute(name);
					if (attribute != null) {
					    addedLeftAttributes.add(attribute);
					}
				}
			}
		}
		if (right != null) {
			Set missing = new HashSet(attributeNames);
			missing.removeAll(right.getAttributes().getNames());
			
			for(String name : (Set<String>)missing) {
				if (right instanceof AttributedNode) {
					attribute = ((AttributedNode) right).getAttribute(name);
					if (attribute != null) {
					    addedRightAttributes.add(attribute);
					}
				}
			}
		}
		if (ancestor != null) {
			Set missing = new HashSet(attributeNames);
			missing.removeAll(ancestor.getAttributes().getNames());
			
			for(String name : (Set<String>)missing) {
				if (ancestor instanceof AttributedNode) {
					attribute = ((AttributedNode) ancestor).getAttribute(name);
					if (attribute != null) {
					    addedAncestorAttributes.add(attribute);
					}
				}
			}
		}
		
		// if there's any difference in attributes between the 'left', 'right', and/or 'ancestor' child lists,
		// update the lists with the union of children and resort the children
		if (!addedLeftAttributes.isEmpty()) { // if 'left' is missing any attributes
			// Sorting happens only when something was appended, and it puts the new attributes in
			// comparator order instead of leaving them at the end.
			leftChildren.addAll(addedLeftAttributes);
			Collections.sort(leftChildren, Comparators.attributeComparator());
		}
		if (!addedRightAttributes.isEmpty()) {
			rightChildren.addAll(addedRightAttributes);
			Collections.sort(rightChildren, Comparators.attributeComparator());
		}
		if (!addedAncestorAttributes.isEmpty()) {
			ancestorChildren.addAll(addedAncestorAttributes);
			Collections.sort(ancestorChildren, Comparators.attributeComparator());
		}
	}
	
	/**
	 * The array is a copy, so changing it does not change the list.
	 */
	public Attribute[] getLeftChildren() {
		return (Attribute[]) leftChildren.toArray(new Attribute[leftChildren.size()]);
	}

	public Attribute[] getRightChildren() {
		return (Attribute[]) rightChildren.toArray(new Attribute[rightChildren.size()]);
	}
	
	public Attribute[] getAncestorChildren() {
		return (Attribute[]) ancestorChildren.toArray(new Attribute[ancestorChildren.size()]);
	}
}
