/*
 * Builds the lock options offered for an operation. LOAD gets the two review products in
 * REVIEW_FLOAT first, and every operation gets the two team products in TEAM_NU_WGF. The operating
 * system is only checked for null, and the returned list is read-only.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.garravik.product.simmerge.Operation;

public final class ProductBundles {
	public static List productsFor(Operation operation, OperatingSystem os) {
		if (operation == null) {
			throw new IllegalArgumentException("operation is null");
		}
		if (os == null) {
			throw new IllegalArgumentException("os is null");
		}
		List result = new ArrayList();
		if (operation == Operation.LOAD) {
			result.add(new LockOption(Product2.SIMDIFF_REVIEW, LicenseGroup.REVIEW_FLOAT));
			result.add(new LockOption(Product2.SIMDIFF_REVIEW_MULTIPLATFORM, LicenseGroup.REVIEW_FLOAT));
		}
		result.add(new LockOption(Product2.JALTALIO_TEAM, LicenseGroup.TEAM_NU_WGF));
		result.add(new LockOption(Product2.JALTALIO_TEAM_MULTIPLATFORM, LicenseGroup.TEAM_NU_WGF));
		return Collections.unmodifiableList(result);
	}
}
