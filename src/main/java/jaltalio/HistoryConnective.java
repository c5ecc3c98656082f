package jaltalio;

/**
 * A history junction.
 */
public interface HistoryConnective extends ModelElement {
}
