package jaltalio;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Two-sided child matcher that never reads the match's left element. It walks the right children,
 * then the ancestor children not yet paired, with one progress tick per child plus one per
 * ancestor partner found.
 */
abstract class BaseAddedCollector implements ChangeSource {
	private Match2 match;
	final DiffContext context;
	
	public BaseAddedCollector(DiffContext context, Match2 m) {
		this.context = context;
		match = m;
	}
	
	/**
	 * Collects the matches for the children of this collector's match.
	 * 
	 * @return A list with one match per matched or unmatched child.
	 */
	public List collectChanges(ProgressMonitor monitor) {
		ArrayList list = new ArrayList();
		Match2 m;
		ModelElement right, ancestor;


		right = match.getRight();
		ancestor = match.getAncestor();

		HashSet set2 = new HashSet();

		if (right != null) {
			for (Iterator iter = right.getChildren().iterator(); iter.hasNext();) {
				ModelElement childRight = (ModelElement) iter.next();

				if (isSkippedRight(childRight)) {
					continue;
				}
				m = matchLeft(childRight);
				// Both branches of matchLeft call createMatch, so m is used without a null check.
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
	 * Pairs a right child with its partner from rightAncestorMatches, or with null when it has
	 * none.
	 */
	private Match2 matchLeft(ModelElement v) {
		Match right = context.rightAncestorMatches.find(v, Side.LEFT);

		if (right != null)
			return createMatch(v, right.getRight());
		else
			return createMatch(v, null);
	}
	
	
	private Match2 createAdded(ModelElement v) {
		return createMatch(null, v);
	}
	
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
	protected abstract Match2 createMatch(ModelElement right, ModelElement ancestor);
}
