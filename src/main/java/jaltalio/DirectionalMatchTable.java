/*
 * Stores matches in the current workspace registry and picks the NodeEntry slot by side: LEFT maps
 * to the entry's right-hand slot, and any other side maps to its left-hand slot. An element on the
 * left of a match thus records that match in its right slot, which points across to its partner.
 */
package jaltalio;

public class DirectionalMatchTable extends MatchTable {

	@Override
	public Match getMatch(ModelElement m, Side side) {
		if (side.equals(Side.LEFT))
			return Workspace.current().registry().entryFor(m).getRightMatch();
		else
			return Workspace.current().registry().entryFor(m).getLeftMatch();
	}

	@Override
	public void setMatch(ModelElement m, Match cmp, Side side) {
		if (side.equals(Side.LEFT))
			Workspace.current().registry().entryFor(m).setRightMatch(cmp);
		else
			Workspace.current().registry().entryFor(m).setLeftMatch(cmp);
	}

	@Override
	public boolean isMatched(ModelElement m, Side side) {
		if (side.equals(Side.LEFT))
			return Workspace.current().registry().entryFor(m).hasRight();
		else
			return Workspace.current().registry().entryFor(m).hasLeft();
	}

	@Override
	public void clearMatch(ModelElement m, Side side) {
		if (side.equals(Side.LEFT))
			Workspace.current().registry().entryFor(m).clearRight();
		else
			Workspace.current().registry().entryFor(m).clearLeft();
	}

}
