/*
 * Chooses and builds the loader for a model file by probing its bytes. detectFormat first reads
 * the leading four bytes to spot a zip package. Otherwise it scans the leading comment lines of
 * the text to tell a plain .mdl file from an OPC text package. open then maps the format to
 * MdlModelLoader, SlxModelLoader or MwopcModelLoader. Each probe opens its own stream from the
 * ReviewMeta, so one file is opened more than once, and readContent reuses open with a recorder
 * that collects nothing.
 */
package jaltalio;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opens Simulink model files according to their detected format
 * 
 * 
 */
public class ModelFileOpener {

	private static final Logger log = LoggerFactory.getLogger(ModelFileOpener.class);

	/**
	 * Opens a model <b>using the default simdiff version</b>.
	 *
	 * @param modelFile
	 *            The model to open.
	 * @param recorder
	 *            Metric recorder to collect statistics.
	 * @return A {@link ModelLoader}, or {@code null} when the file is not a
	 *         recognised model type.
	 * @throws IOException
	 *             If the file cannot be read.
	 */
	public static ModelLoader open(ReviewMeta modelFile, ProgressMonitor recorder) throws IOException {
		return open(modelFile, recorder, SimdiffVersion.SIMDIFF_2026B);
	}

	/**
	 * Opens a model for the given simdiff version. The format is detected
	 * first; a {@code null} version falls back to the default.
	 *
	 * @param modelFile
	 *            The model to open.
	 * @param recorder
	 *            Metric recorder to collect statistics.
	 * @param simdiffVersion
	 *            The {@link SimdiffVersion} passed to the SLX and MWOPC loaders.
	 * @return A {@link ModelLoader}, or {@code null} when the file is not a
	 *         recognised model type.
	 * @throws IOException
	 *             If the file cannot be read.
	 */
	public static ModelLoader open(ReviewMeta modelFile, ProgressMonitor recorder, SimdiffVersion simdiffVersion)
			throws IOException {
		// A null file is a caller error and throws, unlike an unrecognised file, which gives null.
		if (modelFile == null) {
			throw new IllegalArgumentException("modelFile cannot be null");
		}
		ModelFormat format = detectFormat(modelFile);
		if (format == null) {
			// No loader is built for an unknown format, and the version argument is not looked at
			// in that case.
			return null;
		}
		
		// The default is applied only after a format is found; the MDL loader takes no version.
		if (simdiffVersion == null) {
			simdiffVersion = SimdiffVersion.SIMDIFF_2026B;
		}
		switch (format) {
		case MDL:
			return new MdlModelLoader(modelFile, recorder);
		case SLX:
			return new SlxModelLoader(modelFile, false, recorder, simdiffVersion);
		case MDL_MWOPC:
			return new MwopcModelLoader(modelFile, recorder, simdiffVersion);
		default:
			// Every ModelFormat value has a case above, so this is reached only if a value is
			// added to the enum without a case here.
			throw new UnsupportedOperationException(
					"Unsupported file format '" + format + "'.  File: " + modelFile.toString());
		}
	}

	/**
	 * Returns the text content of a model file, using {@link #detectFormat} to
	 * choose how it is opened.
	 * 
	 * @param modelFile
	 *            the file
	 * @return a string with the contents of the modelFile, or {@code null} if
	 *         the format is not recognised
	 * @throws IOException
	 * @throws ModelReadException
	 */
	public static String readContent(ReviewMeta modelFile) throws IOException, ModelReadException {

		if (modelFile == null) {
			throw new IllegalArgumentException("modelFile cannot be null");
		}
		// No statistics are collected here, so the no-op recorder is passed.
		ModelLoader result = open(modelFile, NullMetricRecorder.INSTANCE);
		if (result == null) {
			return null;
		}
		// getContent loads the whole model, so this costs a full parse, not just a file read.
		return result.getContent();

	}

	/**
	 * Detects the format of a Simulink model based on a
	 * description of the modelFile
	 * 
	 * @return The {@link ModelFormat} or {@code null} if the file type cannot
	 *         be determined
	 */

	public static ModelFormat detectFormat(ReviewMeta modelFile) {

		if (modelFile == null) {
			throw new IllegalArgumentException("modelFile cannot be null");
		}

		// Any failure while probing is logged and reported as an unknown format, not thrown. This
		// includes a file too short to hold four bytes.
		try {
			// A zip signature decides the result outright; the text checks run only for files
			// whose first four bytes differ from it.
			if (isSimulinkBinary(modelFile)) {
				return ModelFormat.SLX;
			} else {
				return detectMdl(modelFile);
			}
		} catch (Exception e) {
			log.error("Unable to identify Simulink file format", e);
			return null;
		}

	}

	/**
	 * Checks for the ZIP local file header signature at the start of the file
	 */
	private static boolean isSimulinkBinary(ReviewMeta modelFile) throws IOException {

		final int magic = 0x504B0304;

		try (InputStream is = modelFile.openStream()) {
			try (DataInputStream dis = new DataInputStream(is)) {
				// readInt reads the first four bytes big-endian, so they must appear in that order
				// at offset zero; fewer than four bytes throws EOFException.
				return dis.readInt() == magic;
			}
		}

	}

	/**
	 * Distinguishes a plain {@link ModelFormat#MDL} file from a MathWorks OPC
	 * text package, which is also {@code .mdl}. OPC text packages are identified
	 * by a {@code # MathWorks OPC Text Package} line in the leading comment run.
	 * The first non-comment line must start a {@code Model}, {@code Library} or
	 * {@code Subsystem} block, otherwise {@code null} is returned.
	 */
	private static ModelFormat detectMdl(ReviewMeta modelFile) throws IOException {
		boolean opc = false;
		try (InputStream is = modelFile.openStream()) {
			// No charset is given, so the text is decoded with the platform default charset.
			try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
				String line = br.readLine();
				// An empty file is not a model.
				if (line == null) {
					return null;
				}
				while (line != null) {
					// The first line not starting with # decides the result, so a leading blank
					// line also gives null.
					if (!line.startsWith("#")) {
						// The opening must match exactly, with one space before the brace:
						// "Model{" or an indented "  Model {" gives null.
						if ((line.startsWith("Model {")) || (line.startsWith("Library {"))
								|| (line.startsWith("Subsystem {"))) {
							// The line "# MathWorks OPC Text Package" followed by "Model {" gives
							// MDL_MWOPC, while "Model {" on its own gives MDL.
							return opc ? ModelFormat.MDL_MWOPC : ModelFormat.MDL;
						} else {
							return null;
						}
					}
					// The marker counts only inside the leading comment run, and it may follow
					// other text on its line.
					if (line.trim().endsWith("# MathWorks OPC Text Package")) {
						opc = true;
					}
					line = br.readLine();
				}
			}
		}
		// Reached only when every line is a comment.
		return null;
	}

}
