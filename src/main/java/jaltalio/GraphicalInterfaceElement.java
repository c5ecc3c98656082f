/*
 * An ElementMap built from the model builder, with no behaviour of its own.
 */
package jaltalio;

/**
 * The graphical interface of a model: its ports and external interfaces.
 */
public class GraphicalInterfaceElement extends ElementMap {

	public GraphicalInterfaceElement(ModelBuilder b) {
		super(b);
	}
}
