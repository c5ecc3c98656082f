/*
 * Collects close matches over the children of a three-way match, using the base collector's
 * traversal. Every pair it builds becomes a CloseMatch.
 */
package jaltalio;

class CloseChangeCollector extends BaseChangeCollector {
	final private boolean isCloseMatch;
	final DiffContext context;
		
	public CloseChangeCollector(DiffContext context, Match2 m) {
		super(context, m);
		
		this.context = context;
		// Fixed at construction: for a CloseMatch parent, every isSkipped method returns false;
		// for any other parent, they skip each child that is not close-matched.
		isCloseMatch = (m instanceof CloseMatch);
	}
	
	@Override
	protected boolean isSkippedBase(ModelElement e) {
		return (!isCloseMatch && !e.isCloseMatched());
	}

	@Override
	protected boolean isSkippedAdded(ModelElement e) {
		return (!isCloseMatch && !e.isCloseMatched());
	}
	
	@Override
	protected boolean isSkippedRight(ModelElement e) {
		return (!isCloseMatch && !e.isCloseMatched());
	}
	
	protected CloseMatch newCloseMatch(ModelElement left, ModelElement right, ModelElement ancestor) {
		return new CloseMatch(left, right, ancestor);
	}
	
	@Override
	protected Match2 createMatch(ModelElement left, ModelElement right, ModelElement ancestor) {
		return newCloseMatch(left, right, ancestor);
	}
}
