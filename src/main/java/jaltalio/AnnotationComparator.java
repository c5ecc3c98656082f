/*
 * Scores how alike two note annotations are. Pairs whose note attributes disagree get 0, and the
 * rest get a combined score from their attributes and labels. Attributes missing on both sides
 * count as a near match here, at .95.
 */
package jaltalio;

/**
 * Compares two annotations.
 */
class AnnotationComparator extends NoteComparatorBase
        implements ElementComparator {

    final SystemMatcher owner;

    AnnotationComparator(SystemMatcher owner) {
        this.owner = owner;
    }

    @Override
    public float compare(ModelElement a, ModelElement b) {
        NoteAnnotation dr1 = (NoteAnnotation) a;
        NoteAnnotation dr2 = (NoteAnnotation) b;
        // This gate runs first, so a pair that fails the note-attribute check scores 0 without its
        // attributes or labels being compared.
        if (!sameNoteAnnotation(dr1, dr2)) {
            return 0;
        }
        float attrScore = compareValues(dr1.getAttribute(), dr2.getAttribute());
        float labelScore = compareContents(dr1.getLabel(), dr2.getLabel());
        return MatchScores.combineScores(attrScore, labelScore);
    }

    private boolean sameNoteAnnotation(NoteAnnotation dr1, NoteAnnotation dr2) {
        Attribute noteAttr1 = dr1.getNoteAttribute();
        Attribute noteAttr2 = dr2.getNoteAttribute();
        if (noteAttr1 == null && noteAttr2 == null) {
            return true;
        }
        // A note attribute missing on one side is accepted only when the other side's value has
        // the note_annotation type.
        if (noteAttr1 == null && hasNoteType(noteAttr2.getValue(), "note_annotation")) {
            return true;
        }
        if (noteAttr2 == null && hasNoteType(noteAttr1.getValue(), "note_annotation")) {
            return true;
        }
        return sameAttributes(noteAttr1, noteAttr2);
    }

    @Override
    public float compareValues(Attribute attr, Attribute attr2) {
        if (attr == null && attr2 == null) {
            return .95f;
        }
        if (attr == null || attr2 == null) {
            return 0;
        }
        return super.compareValues(attr, attr2);
    }

}
