/*
 * A Match2 subclass for close matches that passes its three versions straight to the base, right
 * first.
 */
package jaltalio;

/**
 * A compared element whose versions were matched as close (similar) rather than exact.
 */
public class CloseMatch extends Match2 {

	public CloseMatch(ModelElement right, ModelElement left, ModelElement ancestor) {
		super(right, left, ancestor);
	}
}
