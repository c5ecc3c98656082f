/*
 * Holds the link data of a library link block; all of its behaviour comes from ElementBase.
 */
package jaltalio;

/**
 * The link data of a library link block: the names of the blocks within the link and, in the
 * same order, their changed dialog parameters.
 */
public class LinkDataBlock extends ElementBase {

	public LinkDataBlock(ModelBuilder b) {
		super(b);
	}
}
