/*
 * An element for the defaults of one block type; getTypeName reads the text of its BlockType
 * attribute.
 */
package jaltalio;

/**
 * The default parameters of one block type.
 */
public class BlockDef extends ElementBase {

	public BlockDef(ModelBuilder b) {
		super(b);
	}

	/**
	 * The "BlockType" attribute, or null.
	 */
	public String getTypeName() {
		Attribute a = attributes.get("BlockType");
		return a == null ? null : a.getValue().getText();
	}
}
