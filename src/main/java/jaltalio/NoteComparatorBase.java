/*
 * Gives the note comparators two tests on attribute values.
 */
package jaltalio;

import java.util.Objects;

/**
 * Scores shared by the note comparators.
 */
public abstract class NoteComparatorBase extends SimilarityBase {

	/**
	 * Whether the value names the kind of note.
	 */
	protected boolean hasNoteType(TypeSignature value, String type) {
		// A null value never matches, and the type name is compared case-sensitively.
		return value != null && type.equals(value.getText());
	}

	protected boolean sameAttributes(Attribute a, Attribute b) {
		// Neither attribute may be null; two null values count as the same.
		return Objects.equals(a.getValue(), b.getValue());
	}
}
