package jaltalio;

/**
 * A note box of a chart.
 */
public interface NoteBox extends ModelElement {
}
