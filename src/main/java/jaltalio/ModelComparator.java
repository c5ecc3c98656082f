/*
 * Runs the whole comparison of two element sources as three passes that share one progress monitor
 * and one match filter. The passes cover system hierarchies, then the block trees under the two
 * sources' root objects, then generic elements. Their matches are merged into one set, and matches
 * that are equal collapse into one.
 */
package jaltalio;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.product.simmerge.MergeContext;

public class ModelComparator {
	private final static Logger log = LoggerFactory.getLogger(ModelComparator.class);

	private MergeContext context;
	private final ElementSource left;
	private final ElementSource right;
	private final MatchTable filter;

	/**
	 * Only the two sources are checked for null; the context and filter are stored as given.
	 */
	public ModelComparator(MergeContext context, ElementSource left, ElementSource right, MatchTable filter, SimdiffOptions options) {
		if (left == null)
			throw new NullPointerException("Parameter 0 is null");
		if (right == null)
			throw new NullPointerException("Parameter 1 is null");
		this.left = left;
		this.right = right;
		this.filter = filter;
		this.context = context;
	}

	public MatchSet compareAll(ProgressMonitor monitor) {
		// The total work is the sum of both sources' element counts, declared before any pass runs
		// and closed by done after the last.
		monitor.beginTask(left.getElementCount() + right.getElementCount());
		Set matches = new HashSet();
		matches.addAll(compareSimulink(monitor).getMatches());
		matches.addAll(compareStateflow(monitor).getMatches());
		matches.addAll(compareGeneric(monitor).getMatches());
		monitor.done();
		return new MatchSet(matches);
	}

	private ScoredMatchCollection compareGeneric(ProgressMonitor monitor) {
		log.info("===Comparison of generic elements started===");
		ListDiffTask diff = new ListDiffTask(context, left.getGenericElements(), right.getGenericElements(), filter);
		return diff.run(monitor);
	}

	private ScoredMatchCollection compareSimulink(ProgressMonitor monitor) {
		log.info("===Simulink comparison started===");
		SystemComparator diff = new SystemComparator(context, left.getSystems(), right.getSystems(), filter);
		return diff.diff(monitor);
	}

	private ScoredMatchCollection compareStateflow(ProgressMonitor monitor) {
		log.info("===Stateflow comparison started===");
		StateflowRoot aRoot = left.getStateflowRoot();
		StateflowRoot bRoot = right.getStateflowRoot();
		ScoredMatchCollection matches = new ScoredMatchCollection();
		// If either source lacks a root object, this pass contributes no matches.
		if (aRoot == null || bRoot == null)
			return matches;

		BlockMatcher matcher = new BlockMatcher(context, aRoot.rootNode, bRoot.rootNode, filter);
		// Block matches under the two root nodes are absorbed first, then the matches for the root
		// objects themselves.
		matches.absorb(matcher.matchAll(monitor));
		matches.absorb(matcher.matchRoots(aRoot, bRoot, monitor));
		return matches;
	}

}
