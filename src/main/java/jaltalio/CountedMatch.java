/*
 * Pairs a match with a mutable tally, which selectByFrequency raises once for each branch that
 * contains the match.
 */
package jaltalio;

class CountedMatch {
	private final ChainedMatch match;
	Integer count;

	public CountedMatch(ChainedMatch match, int count) {
		this.count = Integer.valueOf(0);
		this.match = match;
		this.count = Integer.valueOf(count);
	}

	public Integer getCount() {
		return this.count;
	}

	public void setCount(int count2) {
		this.count = Integer.valueOf(count2);
	}

	public ChainedMatch getMatch() {
		return this.match;
	}

	public String toString() {
		return count + " " + match;
	}
}
