/*
 * A note element whose text attribute is looked up by name, with "Name" taking precedence over
 * "Text".
 */
package jaltalio;

/**
 * A note in a system; its text is held in the "Name" attribute (or "Text").
 */
public class Annotation extends ElementBase implements NoteAnnotation {

	public Annotation(ModelBuilder b) {
		super(b);
	}

	public Attribute getTextProperty() {
		Attribute a = attributes.get("Name");
		// The fallback to "Text" applies only when no "Name" attribute exists; a present "Name" is
		// returned even if "Text" also exists.
		return a != null ? a : attributes.get("Text");
	}
}
