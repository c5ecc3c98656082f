package jaltalio;

/**
 * Holds a detail string separately; it is not passed to the superclass constructor.
 */
public class ValueException extends ModelReadException {

	private final String detail;

	public String getDetail() {
		return detail;
	}

	public ValueException(String detail) {
		this.detail = detail;
	}

}
