/*
 * Collects exact matches over the children of a three-way ExactMatch. All three child lists drop
 * close-matched elements, and every pair is built as an ExactMatch.
 */
package jaltalio;

class FullChangeCollector extends BaseChangeCollector {
	final DiffContext context;
	
	public FullChangeCollector(DiffContext context, ExactMatch m) {
		super(context, m);
		
		this.context = context;
	}

	/**
	 * This rule is shared by all three sides, so any close-matched child is left out of these
	 * results on every side.
	 */
	@Override
	protected boolean isSkippedBase(ModelElement e) {
		return e.isCloseMatched();
	}

	@Override
	protected boolean isSkippedAdded(ModelElement e) {
		return e.isCloseMatched();
	}


	@Override
	protected boolean isSkippedRight(ModelElement e) {
		return e.isCloseMatched();
	}

	protected ExactMatch newMatch(ModelElement left, ModelElement right, ModelElement ancestor) {
		return new ExactMatch(left, right, ancestor);
	}
	
	@Override
	protected Match2 createMatch(ModelElement left, ModelElement right, ModelElement ancestor) {
		return newMatch(left, right, ancestor);
	}
}
