package jaltalio;

/**
 * How much of the models a Peer Review File shows its reader: only the changed parts, or all.
 */
public enum ViewerContext {
	ESSENTIAL("essential"),
	COMPLETE("complete");

	private final String value;

	ViewerContext(String value) {
		this.value = value;
	}

	/**
	 * The value as written in a Peer Review File.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Parses "essential" or "complete" in any case; any other value, or null, gives null.
	 */
	public static ViewerContext parse(String value) {
		for (ViewerContext context : values()) {
			if (context.value.equalsIgnoreCase(value == null ? null : value.trim())) {
				return context;
			}
		}
		return null;
	}
}
