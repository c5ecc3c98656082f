package jaltalio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.product.simmerge.MergeContext;

/**
 * Compares two RefNodes together with their items, configurations and blocks.
 */
public final class SystemComparator extends AbstractMatcher2 {

	private static final Logger LOG = LoggerFactory.getLogger(SystemComparator.class);
	
	private final RefNode left, right;

	public SystemComparator(MergeContext filter, RefNode left, RefNode right, MatchTable context) {
		super(filter, context);
		this.left = left;
		this.right = right;
	}
	
	public ScoredMatchCollection diff(ProgressMonitor monitor) {
		ScoredMatchCollection result = new ScoredMatchCollection();
		// Match the RefNodes themselves
		result.add(matchPair(left, right, monitor));
		// Match their items
		result.absorb(matchCollections(left.items, right.items, monitor));
		// Match the configurations
		result.absorb(new ConfigComparator(context, left, right, filter).compareConfigs(monitor));
		// Match the blocks of each
		LOG.info("====Top-Systems comparison started====");
		// Blocks are matched after the items and configurations, and their matches join the
		// result.
		result.absorb(new SystemMatcher(context, left.blocks, right.blocks, filter).matchAll(monitor));
		// matchElements receives the accumulated result, so it sees every earlier match.
		result.absorb(matchElements(result, monitor));
		return result;
	}
}
