/*
 * A model node built from its builder, with no behaviour beyond ModelNode.
 */
package jaltalio;

/**
 * A duplicate of an inport block ("InportShadow"), linked on load to the inport with its port
 * number.
 */
public class DuplicateInport extends ModelNode {

	public DuplicateInport(ModelBuilder b) {
		super(b);
	}
}
