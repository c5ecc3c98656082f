/*
 * Interface describing the files and labels of one comparison, plus saving the merge result. Left
 * and right are the two compared models, and the base exists only in a three-way comparison.
 * Target and contributor are the files in their merge roles. The default methods are other names
 * for these: getModelFile, getPrimaryFile and getOriginFile give the target, getAncestorFile gives
 * the base, and getFirstFile and getSecondFile give the left and right files.
 */
package jaltalio;

import java.io.File;
import java.io.IOException;

/**
 * The model files of a comparison: left and right, the base of a three-way comparison, and the
 * target the others are merged into.
 */
public interface ModelGroup {

	File getLeftFile();

	File getRightFile();

	/**
	 * @return the base model file, null in a two-way comparison
	 */
	File getBaseFile();

	File getTargetFile();

	File getContributorFile();

	/**
	 * @return the file a merge is saved to, null when none was given
	 */
	File getOutputFile();

	/**
	 * @return true when the merge is written to an output file
	 */
	boolean isOutput();

	/**
	 * The names the models are shown under; null where none was given.
	 */
	String getLeftLabel();

	String getRightLabel();

	String getBaseLabel();

	String getOutputLabel();

	/**
	 * The subsystems compared within the models; empty where the whole model is.
	 */
	String getLeftModels();

	String getRightModels();

	String getBaseModels();

	/**
	 * Saves the merged model when it has unsaved changes.
	 */
	void flushOutput() throws IOException;

	/**
	 * @return the model the reports and exports are named and placed after: the target
	 */
	default File getModelFile() {
		return getTargetFile();
	}

	default File getPrimaryFile() {
		return getTargetFile();
	}

	default File getOriginFile() {
		return getTargetFile();
	}

	default File getAncestorFile() {
		return getBaseFile();
	}

	default File getFirstFile() {
		return getLeftFile();
	}

	default File getSecondFile() {
		return getRightFile();
	}
}
