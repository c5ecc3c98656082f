package jaltalio;

public class NodeComparator extends ElementMatcher {

	public NodeComparator(MatchTable matcher) {
		super(matcher);
	}
	
	public static float threshold() { return 0.6f; }
	
	@Override
	public float compare(ModelElement e1, ModelElement e2) {
		BlockElementPair lNode = (BlockElementPair)e1;
		BlockElementPair rNode = (BlockElementPair)e2;
		// Score the pair's ports separately.
		float portScore = classifyMatch(lNode, rNode);
		
		// Score their signals
		float signalScore = compareSignals(lNode.getSignals(), rNode.getSignals());
		// Ports weigh 0.8, signals 0.2
		return 0.8f * portScore + 0.2f * signalScore;
	}
	
	private float classifyMatch(BlockElementPair lNode, BlockElementPair rNode) {
		// The calculation must be predicated on a prior calculation
		// that links the node ports.
		float result = 0.0f;
		// Ports present on both sides must already be matched
		ModelNode lIn = lNode.getInPort();
		ModelNode lOut = lNode.getOutPort();
		ModelNode rIn = rNode.getInPort();
		ModelNode rOut = rNode.getOutPort();
		// A port missing on either side does not block scoring. Ports present on both sides must
		// already be matched.
		if ((lIn == null || rIn == null ||
				 this.matcher.areMatched(lIn, rIn)) &&
				(lOut == null || rOut == null ||
				this.matcher.areMatched(lOut, rOut))) {
				float portScore = computePortSimilarity(lNode, rNode);			
				float signalScore = computeSimilarityFor(lNode, rNode, false);
				// The result is 1 only when neither similarity is below 1, otherwise 0.
				result = (!(portScore < 1.0f) && !(signalScore < 1.0f) ? 1.0f : 0.0f);
			}
		return result;
	}
}
