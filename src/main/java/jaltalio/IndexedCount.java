/*
 * Immutable pair of an index and a count; sorting these by count still tells each count's original
 * index.
 */
package jaltalio;

/**
 * A count kept together with the index it belongs to, so the index survives sorting by count.
 */
class IndexedCount {
	private final int index;
	private final int count;

	IndexedCount(int index, int count) {
		this.index = index;
		this.count = count;
	}

	public int getIndex() {
		return index;
	}

	public int getCount() {
		return count;
	}
}
