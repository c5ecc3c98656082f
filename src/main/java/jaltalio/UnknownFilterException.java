package jaltalio;

/**
 * Raised when a default filter names a filter that does not exist.
 */
public class UnknownFilterException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String filterName;

	public UnknownFilterException(String filterName) {
		super("Unknown filter: " + filterName);
		this.filterName = filterName;
	}

	public String getFilterName() {
		return filterName;
	}
}
