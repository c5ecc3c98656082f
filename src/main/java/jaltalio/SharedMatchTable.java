/*
 * Keeps every match in the left-hand slot of the current workspace registry's NodeEntry and
 * ignores side. That is the same slot a DirectionalMatchTable uses for RIGHT.
 */
package jaltalio;

public class SharedMatchTable extends MatchTable {

	@Override
	public Match getMatch(ModelElement m, Side side) {
		return Workspace.current().registry().entryFor(m).getLeftMatch();
	}

	@Override
	public void setMatch(ModelElement m, Match cmp, Side side) {
		Workspace.current().registry().entryFor(m).setLeftMatch(cmp);
	}

	@Override
	public boolean isMatched(ModelElement m, Side side) {
		return Workspace.current().registry().entryFor(m).hasLeft();
	}

	@Override
	public void clearMatch(ModelElement m, Side side) {
		Workspace.current().registry().entryFor(m).clearLeft();
	}

}
