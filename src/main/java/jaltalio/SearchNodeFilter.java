/*
 * Tests the view's filters before the query, so a row they reject stays hidden even when the query
 * is empty.
 */
package jaltalio;

import java.util.Locale;

/**
 * Shows the rows that pass the view's change filter and the saved filters and whose name holds
 * the search query, ignoring case. An empty query holds for every row.
 */
class SearchNodeFilter implements NodeFilter<DiffItem> {
	final ModelTreeView view;

	SearchNodeFilter(ModelTreeView view) {
		this.view = view;
	}

	@Override
	public boolean matches(DiffItem node) {
		if (!view.changeFilter.matches(node) || !ElementFilter.keeps(node)) {
			return false;
		}
		String query = view.searchField.getQuery();
		if (query.isEmpty()) {
			return true;
		}
		String name = node.getName();
		// Both sides are lowercased in the root locale, so Gain matches gain1. A row with no name
		// is hidden once a query is typed.
		return name != null && name.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
	}
}
