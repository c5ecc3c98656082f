package jaltalio;

import java.util.ArrayList;

import com.garravik.product.simmerge.MergeContext;

/**
 * Matches two lists through the inherited matchCollections. The lists are kept as given, without
 * copying.
 */
public class ListDiffTask extends AbstractMatcher2 {
    // Collections of elements we are looking to perform a diff on.
    private final ArrayList leftItems;
    private final ArrayList rightItems;

    public ListDiffTask(MergeContext host,
                        ArrayList leftItems,
                        ArrayList rightItems, MatchTable context) {
        // The host and match table are handed to the base class, which the inherited matching
        // uses.
        super(host, context);

        this.leftItems = leftItems;
        this.rightItems = rightItems;
    }

    /**
     * Match the collections of elements given this class.
     *
     * @param monitor Progress feedback.
     * @return Scored set of matches found.
     */
    public ScoredMatchCollection run(ProgressMonitor monitor) {
        // Delegate entirely.
        return matchCollections(leftItems, rightItems, monitor);
    }
}
