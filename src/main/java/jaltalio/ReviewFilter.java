/*
 * Accepts a row only when AuditStatus does not report it as reviewed.
 */
package jaltalio;

/**
 * Matches the result rows whose differences are not yet marked reviewed.
 */
class ReviewFilter implements NodeFilter<DiffItem> {

	@Override
	public boolean matches(DiffItem node) {
		return !AuditStatus.isReviewed(node);
	}
}
