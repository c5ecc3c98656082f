/*
 * Keeps every match in the right-hand slot of the current workspace registry's NodeEntry and
 * ignores the side argument. A LEFT and a RIGHT lookup of the same element therefore read and
 * write one slot.
 */
package jaltalio;

public class DefaultMatchTable extends MatchTable {

	@Override
	public Match getMatch(ModelElement m, Side side) {
		return Workspace.current().registry().entryFor(m).getRightMatch();
	}

	@Override
	public void setMatch(ModelElement m, Match cmp, Side side) {
		Workspace.current().registry().entryFor(m).setRightMatch(cmp);
	}

	@Override
	public boolean isMatched(ModelElement m, Side side) {
		return Workspace.current().registry().entryFor(m).hasRight();
	}

	@Override
	public void clearMatch(ModelElement m, Side side) {
		Workspace.current().registry().entryFor(m).clearRight();
	}

}
