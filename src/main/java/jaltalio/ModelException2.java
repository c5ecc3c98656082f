package jaltalio;

/**
 * Checked exception for model reading; the constructors mirror those of Exception.
 */
public class ModelException2 extends ModelException {

	public ModelException2() {
	}

	public ModelException2(String message) {
		super(message);
	}

	public ModelException2(Throwable cause) {
		super(cause);
	}

	public ModelException2(String message, Throwable cause) {
		super(message, cause);
	}

}
