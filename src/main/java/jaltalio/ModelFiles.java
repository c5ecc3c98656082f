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
}
