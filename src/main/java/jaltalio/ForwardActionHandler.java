/*
 * Merge action handler for the forward direction: shouldApply asks the entry whether a forward
 * merge applies, and each action calls Match2's forward method.
 */
package jaltalio;

public class ForwardActionHandler implements MergeActionHandler {
	@Override
	public boolean shouldApply(MergeEntry entry) {
		return entry.isForwardApplicable();
	}
	@Override
	public void applyLeft(Match2 match, ChangeKind changeKind) {
		match.applyForwardLeft(changeKind);
	}
	@Override
	public void applyRight(Match2 match, ChangeKind changeKind) {
		match.applyForwardRight(changeKind);
	}
	@Override
	public void applyMove(Match2 match, NodeState state) {
		match.moveForward(state);
	}
}
