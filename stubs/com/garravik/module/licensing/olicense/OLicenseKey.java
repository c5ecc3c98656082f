/*
 * Stand-in for the maker's licence library (com.garravik.module.licensing.olicense), written for
 * this build from its callers: a licence key as the library decodes it. The stand-in never decodes
 * a key, so no instance of it is ever made here.
 */
package com.garravik.module.licensing.olicense;

import java.util.Date;

public interface OLicenseKey {
	int getProductId();

	int getVariantCode();

	boolean isTrial();

	boolean isSubscription();

	Date getExpiryDate();

	Date getMaintenanceDate();

	boolean matchesEmail(String email);
}
