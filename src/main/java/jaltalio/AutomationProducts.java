/*
 * Lists the automation products a license can be for: both are always returned, whatever the
 * operating system, in a list callers can't change.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AutomationProducts {
	public static List automationProducts(OperatingSystem os) {
		if (os == null) {
			throw new IllegalArgumentException("os is null");
		}
		List result = new ArrayList();
		result.add(Product2.SIMDIFF_AUTOMATION);
		result.add(Product2.SIMDIFF_AUTOMATION_MULTIPLATFORM);
		return Collections.unmodifiableList(result);
	}
}
