/*
 * Record kept by MatchRegistry for one element, with two match slots and a difference slot. The
 * match table classes decide which slot each side maps to.
 */
package jaltalio;

public class NodeEntry {
	private Match leftMatch = null;
	private Match rightMatch = null;
	private Match2 difference = null;

	/**
	 * The difference slot starts empty in both constructors.
	 */
	public NodeEntry(Match left, Match right) {
		this.leftMatch = left;
		this.rightMatch = right;
		this.difference = null;
	}

	public NodeEntry() {
		this.leftMatch = null;
		this.rightMatch = null;
		this.difference = null;
	}
	
	public void clearLeft() {
		this.leftMatch = null;
	}
	
	public void clearRight() {
		this.rightMatch = null;
	}

	public Match getLeftMatch() {
		return leftMatch;
	}

	public Match getRightMatch() {
		return rightMatch;
	}

	public boolean hasLeft() {
		return leftMatch != null;
	}

	public boolean hasRight() {
		return rightMatch != null;
	}
	
	/**
	 * Always overwrites the slot. When a match is already present, a warning is logged unless
	 * MatchRegistry.allowRebind is set.
	 */
	public void setLeftMatch(Match left) {
		if (this.leftMatch != null && !MatchRegistry.allowRebind)
			MatchRegistry.log.warn("Setting association when already associated");
		this.leftMatch = left;		
	}
	
	public void setRightMatch(Match right) {
		if (this.rightMatch != null && !MatchRegistry.allowRebind)
			MatchRegistry.log.warn("Setting association when already associated");
		this.rightMatch = right;
	}
	
	/**
	 * 
	 * @return the saved difference mapping
	 */
	public Match2 getDifference() {
		return difference;
	}

	/**
	 * Warns on overwrite whatever allowRebind says, unlike the two match setters.
	 */
	public void setDifference(Match2 difference) {
		if (this.difference != null)
			MatchRegistry.log.warn("Setting difference when one is already set");
		this.difference = difference;
	}
}
