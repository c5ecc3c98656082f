/*
 * Direction strategy for merging: decides whether it applies, then applies left, right or move
 * changes.
 */
package jaltalio;

public interface MergeActionHandler {
	boolean shouldApply(MergeEntry entry);
	void applyLeft(Match2 match, ChangeKind changeKind);
	void applyRight(Match2 match, ChangeKind changeKind);
	void applyMove(Match2 match, NodeState state);
}
