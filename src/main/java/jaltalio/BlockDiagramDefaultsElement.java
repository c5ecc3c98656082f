/*
 * An ElementMap type with nothing of its own but the builder constructor.
 */
package jaltalio;

/**
 * The default settings of a package's block diagram.
 */
public class BlockDiagramDefaultsElement extends ElementMap {

	public BlockDiagramDefaultsElement(ModelBuilder b) {
		super(b);
	}
}
