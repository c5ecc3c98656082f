/*
 * Holds ChainedMatch objects and thins them toward a one-to-one pairing. removeDuplicates and
 * resolveConflicts both sort a copy by descending score through ScoreComparator. Each then walks
 * that copy and drops any match whose left or right element an earlier kept match already claims.
 * resolveConflicts also unbinds the dropped matches from a table and lets equal scores share
 * claims. The set is held by reference, so the set constructor and getMatches share it with
 * callers.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ScoredMatchCollection implements Iterable<ChainedMatch> {

	protected Set matches;

	/**
	 * Insertion order is kept, so iteration and toString follow the order in which matches were
	 * added.
	 */
	public ScoredMatchCollection() {
		this.matches = new LinkedHashSet();
	}

	public ScoredMatchCollection(Set s) {
		matches = s;
	}

	public void add(ChainedMatch s) {
		matches.add(s);
	}

	@Override
	public Iterator iterator() {
		return matches.iterator();
	}

	public List sortedMatches() {
		ArrayList list = new ArrayList(matches);
		Collections.sort(list, new ScoreComparator(this));
		return list;
	}

	/**
	 * Greedy selection: the highest-scoring match for an element wins. For example, (A,X,0.9),
	 * (A,Y,0.8) and (B,Y,0.7) keep (A,X) and (B,Y), because the removed (A,Y) never claims Y. The
	 * table is not touched.
	 */
	public void removeDuplicates() {
		Set solution = matches;
		ArrayList list = new ArrayList(matches);
		Collections.sort(list, new ScoreComparator(this));
		HashSet leftNodes = new HashSet();
		HashSet rightNodes = new HashSet();
		for (Iterator i = list.iterator(); i.hasNext();) {
			ChainedMatch a = (ChainedMatch) i.next();
			boolean impediment = (leftNodes.contains(a.getLeft()) || rightNodes.contains(a.getRight()));
			if (impediment) {
				solution.remove(a);
			} else {
				leftNodes.add(a.getLeft());
				rightNodes.add(a.getRight());
			}
		}
	}
	
	public void resolveConflicts(MatchTable out) {
        final Set matchList = matches;
        final List sorted = new ArrayList(matchList);
        Collections.sort(sorted, new ScoreComparator(this));
        final Set leftClaims = new HashSet();
        final Set rightClaims = new HashSet();
        Set newLeftClaims = new HashSet();
        Set newRightClaims = new HashSet();
        // Starting at -1 makes the first match count as a score change, unless its own score is
        // -1.
        float lastScore = -1f;
        for (Iterator i=sorted.iterator();i.hasNext();) {
        	ChainedMatch match = (ChainedMatch)i.next();
        	
    		// add the previous history if score changes
    		if (match.score != lastScore) {
    			if (!newLeftClaims.isEmpty()) {
    				leftClaims.addAll(newLeftClaims);
    				newLeftClaims = new HashSet();
    			}
    			if (!newRightClaims.isEmpty()) {
    				rightClaims.addAll(newRightClaims);
    				newRightClaims = new HashSet();
    			}
    		}        	
        	
        	// conflict if matching element is already claimed
        	boolean conflict = leftClaims.contains(match.getLeft()) || rightClaims.contains(match.getRight());
        	if (conflict) {
        		// remove from this collection
        		matchList.remove(match);
        		// clear the binding in the match table
            	match.unbind(out);
        	}
        	else {
            	// claims take effect once the score changes
            	newLeftClaims.add(match.getLeft());
            	newRightClaims.add(match.getRight());
        	}
    		lastScore = match.score;
        }
	}

	public boolean isEmpty() {
		return matches.isEmpty();
	}

	/**
	 * Equal pairs collapse by Match.equals, which compares elements only, so the score already
	 * stored is the one kept.
	 */
	public void absorb(ScoredMatchCollection l) {
		matches.addAll(l.matches);
	}

	public void addAll(Collection c) {
		matches.addAll(c);
	}

	public void addAll(ScoredMatchCollection c) {
		absorb(c);
	}

	public Collection getMatches() {
		return matches;
	}

	/**
	 * True when any stored match shares exactly one element with cm; an identical pair does not
	 * count.
	 */
	public boolean conflictsWithAny(ChainedMatch cm) {
		for (Iterator i = matches.iterator(); i.hasNext();) {
			ChainedMatch match = (ChainedMatch) i.next();
			if (match.conflictsWith(cm))
				return true;
		}
		return false;
	}

	public int size() {
		return matches.size();
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append("[");
		for (Iterator i = matches.iterator(); i.hasNext();) {
			ChainedMatch cm = (ChainedMatch) i.next();
			s.append(cm.toString());
			s.append(", ");
		}
		s.append("]");
		return s.toString();
	}
	
    /**
     * Compute the average score of all matches in this collection.
     *
     * @return float the average score
     */
    public float averageScore () {
        float sum = 0f;
        for (Iterator japes = this.matches.iterator(); japes.hasNext(); ) {
            final ChainedMatch match = (ChainedMatch)japes.next();
            sum += match.getScore();
        }
        // An empty collection gives 0f/0f, which is NaN rather than an exception.
        return sum / matches.size();
    }
    
    /**
     * With a strict table, a match whose element is already taken is skipped without notice,
     * because bind's result is not checked.
     */
    public void bindAll(MatchTable table) {
    	for (Iterator i = matches.iterator(); i.hasNext();) {
    		final Match match = (Match) i.next();
    		match.bind(table);
    	}
    }
}
