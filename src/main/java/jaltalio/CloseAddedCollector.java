/*
 * Collects close matches for the children of a right and ancestor pair. If the parent match is a
 * CloseMatch, every child is kept; otherwise only close-matched children are kept. Each pair
 * becomes a CloseMatch that uses the right element as both left and right.
 */
package jaltalio;

class CloseAddedCollector extends BaseAddedCollector {
	final private boolean isCloseMatch;
	final DiffContext context;
		
	public CloseAddedCollector(DiffContext context, Match2 m) {
		super(context, m);
		
		this.context = context;
		isCloseMatch = (m instanceof CloseMatch);
	}
	
	@Override
	protected boolean isSkippedAdded(ModelElement e) {
		return (!isCloseMatch && !e.isCloseMatched());
	}
	
	@Override
	protected boolean isSkippedRight(ModelElement e) {
		return (!isCloseMatch && !e.isCloseMatched());
	}
	
	protected CloseMatch newCloseMatch(ModelElement right, ModelElement ancestor) {
		return new CloseMatch(right, right, ancestor);
	}
	
	@Override
	protected Match2 createMatch(ModelElement right, ModelElement ancestor) {
		return newCloseMatch(right, ancestor);
	}
}
