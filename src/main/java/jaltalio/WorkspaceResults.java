package jaltalio;

import java.io.File;

/**
 * The files where the comparison of MATLAB workspace variables leaves its results: one for the
 * base workspace and one for the model workspace, in the temporary folder.
 */
public class WorkspaceResults {

	private WorkspaceResults() {
	}

	public static File getBaseFile() {
		return new File(System.getProperty("java.io.tmpdir"), "WSDiff_baseWS.xml");
	}

	public static File getModelFile() {
		return new File(System.getProperty("java.io.tmpdir"), "WSDiff_modelWS.xml");
	}
}
