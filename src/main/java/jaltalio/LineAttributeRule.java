/*
 * Decides, per attribute, whether a difference on a line's SrcBlock, DstBlock, SrcPort, DstPort or
 * Name is excluded, using how the line is paired in the global match set. matchesLine first checks
 * that the element is a line. It then finds the left line's entry in Workspace's matches and
 * requires that entry's right side to be this pair's right line. The match score picks a
 * LineSimilarity level, which limits which attributes can be excluded. The private helpers then
 * compare port matches, the ports' parent blocks or the port attribute values.
 */
package jaltalio;

import java.util.Collections;

public class LineAttributeRule extends ExclusionRule {
	
	/**
	 * Node type "Line" with no attribute names: the matchesLine override decides, not an attribute
	 * list.
	 */
	public LineAttributeRule() {
		super("Line parameters excluded by default", FilterMode.Exclude, RuleDefaults.BUILTIN_PRIORITY, true, "Line",
				Collections.emptyList());
	}
		
	@Override
	public boolean matchesLine(String qualifiedAttrName, ModelElement lineElem, ExactMatch match) {
		// matches2 reads filterMode, which stays at the ExclusionRule default Include, so lines
		// pass and other kinds fall to the mode check.
		if (!matches2(lineElem)) {
			return mode == FilterMode.Include;
		}
		BlockElementPair left = (BlockElementPair) match.getLeftElement();
		BlockElementPair right = (BlockElementPair) match.getRightElement();
		// If either side is missing, nothing is excluded.
		if ((left == null) || (right == null)) {
			return false;
		}
		Matches currentMatches = Workspace.getInstance().getMatches();

		// Terminology: left = Baseline (original), right = Contributor

		// Our tuple is <Src Block, Src Port, Dst Block, Dst Port>, any could be null (for nameless blocks or unconnected ports) 
		MatchEntry leftMatchEntry = currentMatches.findMatch(left).getMatch();
		if (leftMatchEntry == null) {
			return false;
		}
		// The left line must be paired with this very right line in the current matches; a pairing
		// to any other line means nothing is excluded.
		if (!right.equals(leftMatchEntry.getRight())) {
			return false;
		}
		// The match score is the only input to the level; LineSimilarity.ofThreshold maps it to
		// the level tested below.
		float threshold = leftMatchEntry.getScore();
		LineSimilarity lvl = LineSimilarity.ofThreshold(threshold);

		// Names are compared ignoring case, so "srcblock" is handled like "SrcBlock"; any other
		// attribute returns false.
		if (qualifiedAttrName.equalsIgnoreCase("SrcBlock")) {
			switch (lvl) {
			case SRC_BLK_AND_SRC_PORT_ONLY:
			case SRC_BLK_AND_SRC_PORT_AND_DST_BLK:
			case SRC_BLK_AND_SRC_PORT_AND_DST_BLK_AND_DST_PORT_CLOSE:
			case SRC_BLK_AND_SRC_PORT_AND_DST_BLK_AND_DST_PORT:
				// Only levels in which the source block and source port were matched reach the
				// block check.
				return srcBlocksMatch(left, right);
			default:
				return false;
			}
		} else if (qualifiedAttrName.equalsIgnoreCase("DstBlock")) {
			switch (lvl) {
			case SRC_BLK_AND_SRC_PORT_AND_DST_BLK:
			case SRC_BLK_AND_SRC_PORT_AND_DST_BLK_AND_DST_PORT_CLOSE:
			case SRC_BLK_AND_SRC_PORT_AND_DST_BLK_AND_DST_PORT:
			case DST_BLK_ONLY:
			case DST_BLK_AND_DST_PORT_ONLY_CLOSE:
			case DST_BLK_AND_DST_PORT_ONLY:
				// Only levels that include a destination-block match reach this check.
				return dstBlocksMatch(left, right);
			default:
				return false;
			}
		} else if (qualifiedAttrName.equalsIgnoreCase("SrcPort")) {
			switch (lvl) {
			case SRC_BLK_AND_SRC_PORT_ONLY:
			case SRC_BLK_AND_SRC_PORT_AND_DST_BLK:
			case SRC_BLK_AND_SRC_PORT_AND_DST_BLK_AND_DST_PORT_CLOSE:
			case SRC_BLK_AND_SRC_PORT_AND_DST_BLK_AND_DST_PORT:
				// Excluded when the source port values differ: "1" on the left and "2" on the
				// right makes srcPortsMatch false and this true.
				return !srcPortsMatch(left, right);
			default:
				return false;
			}
		} else if (qualifiedAttrName.equalsIgnoreCase("DstPort")) {
			switch (lvl) {
			case SRC_BLK_AND_SRC_PORT_AND_DST_BLK_AND_DST_PORT:
			case DST_BLK_AND_DST_PORT_ONLY:
				// Only the two levels with an exact destination-port match get here; differing
				// port values are excluded.
				return !dstPortsMatch(left, right);
			default:
				return false;
			}
		} else if (qualifiedAttrName.equalsIgnoreCase("Name")) {
			// Names stay subject to the base check only when both ends are unconnected; if either
			// line has a port, any name difference is excluded.
			boolean isOriginalUnconnected = isUnconnectedEnd(left);
			boolean isContributorUnconnected = isUnconnectedEnd(right);
			// If a line is loose-ended in both models, it may still be renamed
			if (isOriginalUnconnected && isContributorUnconnected) {
				return super.matchesLine(qualifiedAttrName, lineElem, match);
			} else {
				// Suppress any rename if a line is unconnected
				return true;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * An end counts as unconnected when it is null or has neither a source nor a destination port.
	 */
	private boolean isUnconnectedEnd(BlockElementPair end) {
		if (end == null) {
			// Stub end
			return true;
		}
		return ((end.getSrcPort() == null) && (end.getDstPort() == null));
	}

	/**
	 * True when both lines lack a source port, or when the left source port's match is the right
	 * source port and the two ports' parents are not equal. Example: left port P1 under block A,
	 * matched to right port P2 under block B, gives true; P2 under an equal parent A gives false;
	 * an unmatched P1 gives false.
	 */
	private boolean srcBlocksMatch(BlockElementPair left, BlockElementPair right) {
		if ((left == null) || (right == null)) {
			return false;
		}
		ModelNode leftSrcPort = left.getSrcPort();
		ModelNode rightSrcPort = right.getSrcPort();
		if ((leftSrcPort == null) && (rightSrcPort == null)) {
			return true;
		} else if ((leftSrcPort == null) || (rightSrcPort == null)) {
			return false;
		}
		Matches currentMatches = Workspace.getInstance().getMatches();
		MatchEntry leftMatchEntry = currentMatches.findMatch(leftSrcPort).getMatch();
		if (leftMatchEntry == null) {
			return false; // No match
		}
		if (rightSrcPort.equals(leftMatchEntry.getRight())) {
			// Matching blocks count only when their parents differ
			ModelNode srcPort1Blk = leftSrcPort.getParent();
			ModelNode srcPort2Blk = rightSrcPort.getParent();
			return !srcPort1Blk.equals(srcPort2Blk);
		} else {
			return false;
		}
	}
	
	/**
	 * Compares the source port attribute values as strings; two missing attributes count as equal,
	 * and one missing counts as different.
	 */
	private boolean srcPortsMatch(BlockElementPair left, BlockElementPair right) {
		if ((left == null) || (right == null)) {
			return false;
		}
		
		Attribute srcAttr1 = left.getSrcAttribute();
		Attribute srcAttr2 = right.getSrcAttribute();

		if ((srcAttr1 == null) && (srcAttr2 == null)) {
			return true;
		} else if ((srcAttr1 == null) || (srcAttr2 == null)) {
			return false;
		}

		String srcPort1 = srcAttr1.getValue().asString();
		String srcPort2 = srcAttr2.getValue().asString();
		return srcPort1.equals(srcPort2);
	}

	/**
	 * Mirrors srcBlocksMatch for destination ports.
	 */
	private boolean dstBlocksMatch(BlockElementPair left, BlockElementPair right) {
		if ((left == null) || (right == null)) {
			return false;
		}
		ModelNode leftDstPort = left.getDstPort();
		ModelNode rightDstPort = right.getDstPort();
		if ((leftDstPort == null) && (rightDstPort == null)) {
			return true;
		} else if ((leftDstPort == null) || (rightDstPort == null)) {
			return false;
		}
		Matches currentMatches = Workspace.getInstance().getMatches();
		MatchEntry leftMatchEntry = currentMatches.findMatch(leftDstPort).getMatch();
		if (leftMatchEntry == null) {
			return false; // No match
		}
		if (rightDstPort.equals(leftMatchEntry.getRight())) {
			// Matching blocks count only when their parents differ
			ModelNode dstPort1Blk = leftDstPort.getParent();
			ModelNode dstPort2Blk = rightDstPort.getParent();
			return !dstPort1Blk.equals(dstPort2Blk);
		} else {
			return false;
		}
	}
	
	/**
	 * Mirrors srcPortsMatch for destination port attributes.
	 */
	private boolean dstPortsMatch(BlockElementPair left, BlockElementPair right) {
		if ((left == null) || (right == null)) {
			return false;
		}
		
		Attribute dstAttr1 = left.getDstAttribute();
		Attribute dstAttr2 = right.getDstAttribute();

		if ((dstAttr1 == null) && (dstAttr2 == null)) {
			return true;
		} else if ((dstAttr1 == null) || (dstAttr2 == null)) {
			return false;
		}

		String dstPort1 = dstAttr1.getValue().asString();
		String dstPort2 = dstAttr2.getValue().asString();
		return dstPort1.equals(dstPort2);
	}

}
