/*
 * Lets a note be compared through two attributes: its text and its annotation type.
 */
package jaltalio;

/**
 * A note in a system, compared by its text and its kind of note.
 */
public interface NoteAnnotation extends ModelElement {

	/**
	 * The text of the note, or null.
	 */
	Attribute getTextProperty();

	/**
	 * The unnamed attribute of a note is its text, so a call to getAttribute() returns
	 * getTextProperty.
	 */
	default Attribute getAttribute() {
		return getTextProperty();
	}

	/**
	 * The "AnnotationType" attribute (note, image or area), or null.
	 */
	default Attribute getNoteAttribute() {
		return getAttribute("AnnotationType");
	}
}
