/*
 * Numbers the changed rows once, when constructed, and writes each number into the row's match, so
 * a report and the window share one numbering. getItem and getNumbers then map between numbers and
 * rows.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * The differences of a comparison as a report numbers them: the rows whose own element changed,
 * in tree order, numbered from 1 as in the HTML report, and the top row standing for the system
 * of the model. Each numbered row's match is given its number.
 */
public class DiffModel {
	private final DiffItem systemItem;
	private final List<DiffItem> items;

	public DiffModel(DiffItem root) {
		this.systemItem = root;
		this.items = PeerReviewSection.changedItems(root);
		for (int i = 0; i < items.size(); i++) {
			// Numbering starts at 1, so getItem subtracts one to index the list; the third changed
			// row gets 3 and sits at index 2.
			items.get(i).getMatch().setDiffNumber(new DiffNum(i + 1));
		}
	}

	public DiffItem getSystemItem() {
		return systemItem;
	}

	/**
	 * @return the row of the number, or null when there is none
	 */
	public DiffItem getItem(DiffNum diff) {
		int index = diff.intValue() - 1;
		// A number outside 1 to the list size, including 0 or a negative one, gives null rather
		// than an exception.
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	public List<DiffNum> getNumbers() {
		List<DiffNum> numbers = new ArrayList<>();
		for (DiffItem item : items) {
			numbers.add(item.getMatch().getDiffNumber());
		}
		return numbers;
	}
}
