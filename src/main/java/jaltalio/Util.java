package jaltalio;

/**
 * Setup shared by the model loaders.
 */
public final class Util {

	private Util() {
	}

	/**
	 * Prepares for reading a model: the element paths reported while reading the one before are
	 * forgotten, so each load reports its own.
	 */
	public static void init() {
		UnhandledTypeReporter.getInstance().reset();
		ObjectReporter.getInstance().reset();
	}
}
