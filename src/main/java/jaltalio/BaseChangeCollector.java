package jaltalio;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Three-way child matcher. It walks the left children, then the right children not yet paired,
 * then the ancestor children not yet paired, so a paired child is not listed twice. Subclasses
 * choose which children to skip and which Match2 type to build.
 */
abstract class BaseChangeCollector implements ChangeSource {
	private Match2 match;
	final DiffContext context;
	
	public BaseChangeCollector(DiffContext context, Match2 match) {		
		this.context = context;
		this.match = match;
	}
	
	/**
	 * Collects the matches for the children of this collector's match.
	 * 
	 * @return A list with one match per matched or unmatched child.
	 */
	public List collectChanges(ProgressMonitor monitor) {
		ArrayList list = new ArrayList();
		Match2 m;
		ModelElement left, right, ancestor;


		left = match.getLeft();
		right = match.getRight();
		ancestor = match.getAncestor();

		// set1 holds right children already paired through a left child; set2 holds ancestor
		// children already paired.
		HashSet set1 = new HashSet();
		HashSet set2 = new HashSet();

		if (left != null) {
			for (Iterator iter = left.getChildren().iterator(); iter.hasNext();) {
				ModelElement childLeft = (ModelElement) iter.next();

				if (isSkippedBase(childLeft)) {
					continue;
				}
				m = matchLeft(childLeft);
				// matchLeft returns null when a left child has neither mapping; that child adds no
				// match to the list.
				if (m != null) {
					if (right != null && m.getRight() != null) {
						set1.add(m.getRight());
						// Progress is one tick per child visited, plus one per partner found.
						monitor.worked(1L);
					}
					if (ancestor != null && m.getAncestor() != null) {
						set2.add(m.getAncestor());
						monitor.worked(1L);
					}
					list.add(m);
				}
				monitor.worked(1L);
			}
		}

		if (right != null) {
			for (Iterator iter = right.getChildren().iterator(); iter.hasNext();) {
				ModelElement childRight = (ModelElement) iter.next();

				if (set1.contains(childRight)) {
					continue;
				}
				if (isSkippedRight(childRight)) {
					continue;
				}
				// The shown createMatch overrides always return a new object, so m is used without
				// a null check.
				m = matchRight(childRight);
				if (ancestor != null && m.getAncestor() != null) {
					set2.add(m.getAncestor());
					monitor.worked(1L);					
				}
				list.add(m);
				monitor.worked(1L);				
			}
		}

		if (ancestor != null) {
			for (Iterator iter = ancestor.getChildren().iterator(); iter.hasNext();) {
				ModelElement child = (ModelElement) iter.next();

				if (set2.contains(child)) {
					continue;
				}
				if (isSkippedAdded(child)) {
					continue;
				}

				m = createAdded(child);
				list.add(m);
				monitor.worked(1L);
			}
		}

		return list;
	}
	
	/**
	 * Here 'left' holds v's left-right pair and 'right' its left-ancestor pair. Returns null only
	 * when both lookups fail. A missing pair is derived through rightAncestorMatches and bound
	 * into its map so later lookups find it. Example: v has ancestor a and a pairs with r, so (v,
	 * r) is bound into leftRightMatches.
	 */
	private Match2 matchLeft(ModelElement v) {
		Match left = context.leftRightMatches.find(v, Side.LEFT);
		Match right = context.leftAncestorMatches.find(v, Side.LEFT);
		Match m;

		if (left == null && right == null)
			return null;
		
		// A missing mapping is filled in through the right-to-ancestor mapping.
		if (left == null) {
			m = context.rightAncestorMatches.find(right.getRight(), Side.RIGHT);
			if (m != null) {
				left = new Match(v, m.getLeft());
				left.bind(context.leftRightMatches);
				return createMatch(left.getRight(), v, right.getRight());
			} else {
				return createMatch(null, v, right.getRight());
			}
		}
		if (right == null) {
			m = context.rightAncestorMatches.find(left.getRight(), Side.LEFT);
			if (m != null) {
				right = new Match(v, m.getRight());
				right.bind(context.leftAncestorMatches);
				return createMatch(left.getRight(), v, right.getRight());
			} else {
				return createMatch(left.getRight(), v, null);
			}
		}
		
		return createMatch(left.getRight(), v, right.getRight());
	}
	
	/**
	 * A right child reaching this point has no left partner, so only rightAncestorMatches is
	 * consulted.
	 */
	private Match2 matchRight(ModelElement v) {
		Match m = context.rightAncestorMatches.find(v, Side.LEFT);
		if(m != null)
			return createMatch(v, null, m.getRight());
		else
			return createMatch(v, null, null);
	}
	
	/**
	 * An ancestor child with no left or right partner.
	 */
	private Match2 createAdded(ModelElement v) {
		return createMatch(null, null, v);
	}
	
	/** 
	 * Tests whether a child of the left element is skipped.
	 */
	protected abstract boolean isSkippedBase(ModelElement e);

	/** 
	 * Tests whether a child of the ancestor element is skipped.
	 */
	protected abstract boolean isSkippedAdded(ModelElement e);

	/** 
	 * Tests whether a child of the right element is skipped.
	 */
	protected abstract boolean isSkippedRight(ModelElement e);

	/** 
	 * Creates a new Match for the given nodes. This Match can be either an ExactMatch or a CloseMatch. 
	 */
	protected abstract Match2 createMatch(ModelElement left, ModelElement right, ModelElement ancestor);
}
