/*
 * Static lookup from Simulink version strings to release names, filled once from a fixed table
 * when the class loads.
 */
package jaltalio;

import java.util.HashMap;
import java.util.Map;

/**
 * The MATLAB releases by the Simulink version they ship.
 */
public final class ReleaseRegistry {

	private static final Map<String, String> RELEASES = new HashMap<>();

	static {
		// Pairs of version and release name; the version becomes the map key, so each version must
		// appear once or the later row wins.
		String[][] table = { { "7.1", "R2008a" }, { "7.2", "R2008b" }, { "7.3", "R2009a" }, { "7.4", "R2009b" },
				{ "7.5", "R2010a" }, { "7.6", "R2010b" }, { "7.7", "R2011a" }, { "7.8", "R2011b" },
				{ "7.9", "R2012a" }, { "8.0", "R2012b" }, { "8.1", "R2013a" }, { "8.2", "R2013b" },
				{ "8.3", "R2014a" }, { "8.4", "R2014b" }, { "8.5", "R2015a" }, { "8.6", "R2015b" },
				{ "8.7", "R2016a" }, { "8.8", "R2016b" }, { "8.9", "R2017a" }, { "9.0", "R2017b" },
				{ "9.1", "R2018a" }, { "9.2", "R2018b" }, { "9.3", "R2019a" }, { "10.0", "R2019b" },
				{ "10.1", "R2020a" }, { "10.2", "R2020b" }, { "10.3", "R2021a" }, { "10.4", "R2021b" },
				{ "10.5", "R2022a" }, { "10.6", "R2022b" }, { "10.7", "R2023a" }, { "23.2", "R2023b" },
				{ "24.1", "R2024a" }, { "24.2", "R2024b" }, { "25.1", "R2025a" }, { "25.2", "R2025b" },
				{ "26.1", "R2026a" }, { "26.2", "R2026b" } };
		for (String[] row : table) {
			RELEASES.put(row[0], row[1]);
		}
	}

	private ReleaseRegistry() {
	}

	/**
	 * The release of the Simulink version, e.g. "R2021b" for "10.4"; null when not known.
	 */
	public static String findRelease(String simulinkVersion) {
		// Exact string match: "23.2" gives "R2023b", while "23.20" or an unlisted version gives
		// null.
		return RELEASES.get(simulinkVersion);
	}
}
