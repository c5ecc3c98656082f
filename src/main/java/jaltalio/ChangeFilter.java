/*
 * Decides whether a diff row passes the filter mode selected in the view's toggle buttons, reading
 * that mode again on each call. The left and right modes look only at the row's own line kinds.
 * Any mode the switch does not handle keeps the default of true.
 */
package jaltalio;

class ChangeFilter implements NodeFilter<DiffItem> {
	final ModelTreeView view;

	ChangeFilter(ModelTreeView view) {
		this.view = view;
	}

	@Override
	public boolean matches(DiffItem node) {
		boolean retVal = true;
		DiffLine differences = node.getLine();
		// True when the node reports changes, or when its own line exists in any state other than
		// unchanged; both review modes build on this value.
		boolean hasChangeNotLocal = node.hasChanges() || (differences != null && differences.getState() != NodeState.UNCHANGED) ? true : false;
		switch(view.getFilterMode()) {
		case WHOLE_MODEL:
			retVal = true;
			break;
			
		case ALL_CHANGES:
			retVal = hasChangeNotLocal;
			break;
			
		case LEFT_CHANGES:
			retVal = differences != null && differences.getLeftKind() != ChangeKind.UNCHANGED;
			break;
			
		case RIGHT_CHANGES:
			retVal = differences != null && differences.getRightKind() != ChangeKind.UNCHANGED;
			break;
			
		case REVIEWED_CHANGES:
			retVal = hasChangeNotLocal && AuditStatus.isReviewed(node);
			break;
			
		case UNREVIEWED_CHANGES:
			retVal = hasChangeNotLocal && !AuditStatus.isReviewed(node);
			break;
			
		}
		
		return retVal;
	}
}
