/*
 * Collects exact matches for a right and ancestor pair. It skips every close-matched child and
 * wraps each remaining pair in an ExactMatch, using the right element as both left and right.
 */
package jaltalio;

class FullAddedCollector extends BaseAddedCollector {
	final DiffContext context;
	
	public FullAddedCollector(DiffContext context, ExactMatch m) {
		super(context, m);
		
		this.context = context;
	}


	@Override
	protected boolean isSkippedAdded(ModelElement e) {
		return e.isCloseMatched();
	}


	@Override
	protected boolean isSkippedRight(ModelElement e) {
		return e.isCloseMatched();
	}

	protected ExactMatch newMatch(ModelElement right, ModelElement ancestor) {
		return new ExactMatch(right, right, ancestor);
	}
	
	@Override
	protected Match2 createMatch(ModelElement right, ModelElement ancestor) {
		return newMatch(right, ancestor);
	}
}
