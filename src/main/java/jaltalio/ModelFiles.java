package jaltalio;

import java.io.File;

/**
 * The model files of one comparison: for each side the model and the file its content is read
 * from, which is the model file itself.
 */
public class ModelFiles {
	private final File left;
	private final File right;
	private final File base;

	public ModelFiles(File left, File right, File base) {
		this.left = left;
		this.right = right;
		this.base = base;
	}

	public File getLeftModel() {
		return left;
	}

	public File getLeftModelSource() {
		return left;
	}

	public File getRightModel() {
		return right;
	}

	public File getRightModelSource() {
		return right;
	}

	/**
	 * Null in a two-way comparison.
	 */
	public File getBaseModel() {
		return base;
	}

	public File getBaseModelSource() {
		return base;
	}

	/**
	 * Opens a MATLAB session of the installation for working on models.
	 *
	 * @throws ModelException when there is no installation
	 */
	public static ModelStore openModels(MatlabInstall install) throws ModelException {
		if (install == null) {
			throw new ModelException("No MATLAB installation was found");
		}
		return new ModelStore(install);
	}

	/**
	 * The message of a MATLAB failure for the user: the message of its first cause that has one.
	 */
	public static String describeError(ModelException e) {
		for (Throwable t = e; t != null; t = t.getCause()) {
			if (t.getMessage() != null) {
				return t.getMessage();
			}
		}
		return null;
	}
}
