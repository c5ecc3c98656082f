/*
 * Has no state, and toText always gives the same empty text.
 */
package jaltalio;

/**
 * The data mapping of one model of a merge: the data its elements are bound to, in the text form
 * written to a Peer Review File. The comparisons of this program bind no data, so the mapping is
 * empty.
 */
public class DataMapping {

	public String toText() {
		return "";
	}
}
