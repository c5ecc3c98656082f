/*
 * Scores two model elements between 0 and 1. Any difference in class or kind, or in the key
 * parameters checked for certain element types, gives 0. Otherwise the score is 0.5 plus half of a
 * similarity value, which for elements with children is averaged with their child overlap, so any
 * pair that passes the checks scores at least 0.5.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StructuralComparator extends BaseSimilarity implements ElementComparator {

	protected StructuralComparator() {
	}

	@Override
	public float compare(ModelElement a, ModelElement b) {
		if (!sameKind(a, b))
			return 0;

		if (a instanceof SimulinkElement) {
			SimulinkElement simA = (SimulinkElement) a;
			SimulinkElement simB = (SimulinkElement) b;
			if (!sameValue(simA.getParameter("$ClassName"), simB.getParameter("$ClassName")))
				return 0;
			if (!sameValue(simA.getParameter("$PropName"), simB.getParameter("$PropName")))
				return 0;
		}
		
		if (a instanceof TypedElement) {
			TypedElement secA = (TypedElement)a;
			TypedElement secB = (TypedElement)b;
			if (!sameValue(secA.getParameter("Type"), secB.getParameter("Type")))
				return 0;
			if (!sameValue(secA.getParameter("PropName"), secB.getParameter("PropName")))
				return 0;
		}

		// For example, similarity 0.6 and child overlap 0.5 give 0.55 and a final 0.775, just
		// under the 0.8 cut used by MatchBranch and MatchSelector.
		float score1 = similarity(a, b);

		float score2;
		if (!a.hasChildren() && !b.hasChildren())
			score2 = score1;
		else
			score2 = (score1 + childOverlap(a, b)) / 2;

		return 0.5f + 0.5f * score2;
	}
	
	/**
	 * Class equality is exact, so a subclass never matches its superclass.
	 */
	protected boolean sameKind(ModelElement a, ModelElement b) {
		if (!a.getClass().equals(b.getClass()))
			return false;
		
		if (!a.getKind().equals(b.getKind()))
			return false;
		
		return true;
	}

	/**
	 * Pairs children one to one, greedily: a pair must share a class name and a non-null Name, and
	 * reach a similarity of 0.8. Both child lists are copies, so the removals leave the elements
	 * untouched. The count is divided by the larger side; for example, 3 and 2 children with 2
	 * pairs give 2/3, and a childless side gives 0.
	 */
	private float childOverlap(ModelElement a, ModelElement b) {
		if (!a.hasChildren() && !b.hasChildren())
			return 1;

		List aChildren = new ArrayList(a.getChildren());
		List bChildren = new ArrayList(b.getChildren());

		int maxCount = Math.max(aChildren.size(), bChildren.size());
		int matchCount = 0;
		for (Iterator i = aChildren.iterator(); i.hasNext();) {
			ModelElement aChild = (ModelElement) i.next();
			for (Iterator j = bChildren.iterator(); j.hasNext();) {
				ModelElement bChild = (ModelElement) j.next();
				String aId = aChild.getProperties().getString("Name");
				String bId = bChild.getProperties().getString("Name");
				if (!aChild.getClass().getName().equals(bChild.getClass().getName()))
					continue;
				if (aId == null || !aId.equals(bId))
					continue;
				
				float score = similarity(aChild, bChild);
				if (score >= 0.8F) {
					++matchCount;
					i.remove();
					j.remove();
					break;
				}
			}
		}

		return matchCount / (float) maxCount;
	}
}
