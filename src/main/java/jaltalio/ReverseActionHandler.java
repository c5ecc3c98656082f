/*
 * Merge action handler for the reverse direction: shouldApply asks the entry whether a reverse
 * merge applies, and each action calls Match2's reverse method.
 */
package jaltalio;

public class ReverseActionHandler implements MergeActionHandler {
	@Override
	public boolean shouldApply(MergeEntry entry) {
		return entry.isReverseApplicable();
	}
	@Override
	public void applyLeft(Match2 match, ChangeKind changeKind) {
		match.applyReverseLeft(changeKind);
	}
	@Override
	public void applyRight(Match2 match, ChangeKind changeKind) {
		match.applyReverseRight(changeKind);
	}
	@Override
	public void applyMove(Match2 match, NodeState state) {
		match.moveReverse(state);
	}
}
