/*
 * Records a merge description with the time the object was created; toString gives the ISO date,
 * the time to seconds, two spaces and the description.
 */
package jaltalio;

import java.util.Date;

/**
 * One merge done in the results window, as the merge action log lists it.
 */
public class MergeDiffAction {
	private final Date time = new Date();
	private final String description;

	public MergeDiffAction(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return String.format("%tF %<tT  %s", time, description);
	}
}
