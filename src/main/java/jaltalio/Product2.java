/*
 * Maps licensed product ids to a display name and to the edition each product grants. fromId turns
 * an id read from the licence file back into a product.
 */
package jaltalio;

import com.garravik.product.simmerge.Edition;

/**
 * Licensed products, with the id stored in license.ini and the edition each one grants.
 */
public enum Product2 {
	SIMDIFF(1, "SimMerge", Edition.TEAM),
	SIMDIFF_LT(2, "SimMerge LT", Edition.BASIC),
	JALTALIO_BASIC(3, "Jaltalio Basic", Edition.BASIC),
	JALTALIO_STANDARD(4, "Jaltalio Standard", Edition.STANDARD),
	JALTALIO_PRO(5, "Jaltalio Professional", Edition.PROFESSIONAL),
	JALTALIO_TEAM(6, "Jaltalio Team", Edition.TEAM),
	SIMDIFF_REVIEW(7, "SimMerge Review", Edition.REVIEW),
	SIMDIFF_AUTOMATION(8, "SimMerge Automation", Edition.TEAM),
	JALTALIO_BASIC_MULTIPLATFORM(13, "Jaltalio Basic Multiplatform", Edition.BASIC),
	JALTALIO_STANDARD_MULTIPLATFORM(14, "Jaltalio Standard Multiplatform", Edition.STANDARD),
	JALTALIO_PRO_MULTIPLATFORM(15, "Jaltalio Professional Multiplatform", Edition.PROFESSIONAL),
	JALTALIO_TEAM_MULTIPLATFORM(16, "Jaltalio Team Multiplatform", Edition.TEAM),
	SIMDIFF_REVIEW_MULTIPLATFORM(17, "SimMerge Review Multiplatform", Edition.REVIEW),
	SIMDIFF_AUTOMATION_MULTIPLATFORM(18, "SimMerge Automation Multiplatform", Edition.TEAM);

	/**
	 * Ids are not contiguous (9 to 12 are absent), so fromId looks them up rather than using
	 * ordinal().
	 */
	private final int id;
	final String displayName;
	private final Edition edition;

	Product2(int id, String displayName, Edition edition) {
		this.id = id;
		this.displayName = displayName;
		this.edition = edition;
	}

	/**
	 * @return The product with the given id, or null for an unknown id
	 */
	public static Product2 fromId(int id) {
		// Linear scan over the fourteen constants. An unknown id such as 9 returns null, so
		// callers must handle null.
		for (Product2 product : values()) {
			if (product.id == id) {
				return product;
			}
		}
		return null;
	}

	public Edition getEdition() {
		return edition;
	}
}
