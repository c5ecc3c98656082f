/*
 * Collects the scored matches between two chart models: the charts themselves, their root blocks,
 * the pairs matchPairs derives from those, and the box and port matches. It then adds the block
 * contents under each chart item that the inherited filter reports as matched. The final loop only
 * descends into items the filter already knows as paired, so those pairings must exist before the
 * loop runs. Results are gathered in one ScoredMatchCollection in the order the steps run.
 */
package jaltalio;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.product.simmerge.MergeContext;

public final class ChartComparator
  extends CollectionMatcher
{
  private static final Logger log = LoggerFactory.getLogger(ChartComparator.class);
  private final ChartModel left;
  private final ChartModel right;
  
  public ChartComparator(MergeContext mergeProcess, ChartModel left, ChartModel right, MatchTable context)
  {
    super(mergeProcess, context);
    this.left = left;
    this.right = right;
  }
  
  public ScoredMatchCollection compareCharts(ProgressMonitor monitor)
  {
    log.debug("Comparing charts...");
    // Checks for cancellation before any matching work starts.
    monitor.checkCanceled();
    
    ChainedMatch chartMatch = matchPair(this.left, this.right, monitor);
    ChainedMatch rootMatch = matchPair(this.left.getBlock(), this.right.getBlock(), monitor);
    ScoredMatchCollection boxAndPortMatches = new ChartElementMatcher(this.context, this.left, this.right, this.filter).matchAll(monitor);
    
    ScoredMatchCollection matches = new ScoredMatchCollection();
    matches.add(chartMatch);
    matches.add(rootMatch);
    // matchPairs receives the collection holding only the chart and root matches, and its results
    // are appended to that same collection.
    matches.addAll(matchPairs(matches, monitor));
    matches.addAll(boxAndPortMatches);
    // Only left-side items are walked. The right partner is taken from the filter's recorded
    // match, and unmatched left items are skipped.
    for (ChartItem leftChartItem : (List<ChartItem>) Lookup.blocksOf(this.left)) {
      if (this.filter.isMatched(leftChartItem, Side.LEFT))
      {
        
        ChartItem rightChartItem = (ChartItem)this.filter.getMatch(leftChartItem, Side.LEFT).getRight();
        ModelNode leftNode = leftChartItem.getNode();
        ModelNode rightNode = rightChartItem.getNode();
        if ((leftNode != null) && (rightNode != null))
        {
          // The node pair is recorded before BlockPairMatcher compares its contents. Only the block
          // matches are added to the result.
          matchPair(leftNode, rightNode, monitor);
          BlockPairMatcher blockMatcher = new BlockPairMatcher(this.context, leftNode, rightNode, this.filter);
          matches.addAll(blockMatcher.matchAll(monitor).getMatches());
        }
        else
        {
          // Items whose node is missing on either side are logged and skipped rather than
          // compared.
          log.error("Block for Simulink based Stateflow element not found.");
        }
      }
    }
    return matches;
  }
}
