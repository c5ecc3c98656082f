/*
 * Decides whether the held license status allows a feature, and prompts for a license when none is
 * held or the feature check fails. Subclasses supply acquire and showError, and showError's result
 * says whether to try again. coversMaintenanceDate loops through check, error and acquire until
 * the feature passes, the user gives up, or a network license is configured. A retry can only
 * succeed if acquire replaces status, for example through setLicense. The other members forward
 * lifecycle and trial queries to the status, build a status from a key configuration, and
 * summarise it as a LicenseInfo.
 */
package jaltalio;

import com.ibm.icu.text.DateFormat;

import java.util.Date;

import com.garravik.component.l10n.messages.ComponentMessageKey;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

public abstract class LicenseCheck {
	protected LicenseStatus status;

	protected LicenseCheck(LicenseStatus status) {
		this.status = status;
	}

	/**
	 * activated marks a status acquired during this call, so the trial notice is shown only for a
	 * status that was already held. For example, with a null status, a successful acquire and a
	 * passing check, the method returns true with no trial dialog.
	 */
	public final boolean coversMaintenanceDate(int featureId) {
		boolean activated = false;
		if (status == null) {
			if (!acquire()) {
				return false;
			}
			// A network license type in LicenseManager ends the check with false even after
			// acquire succeeded.
			if (isNetworkLicense()) {
				return false;
			}
			activated = true;
		}
		// Each failed pass shows the status message, or the generic invalid-version text when
		// there is none. The loop repeats only while showError returns true and acquire succeeds.
		while (true) {
			if (checkFeature(featureId)) {
				if (!activated && isInEval()) {
					String expiryDate = DateFormat.getDateInstance(DateFormat.MEDIUM)
							.format(new Date(status.getExpiryTime()));
					Product2 product = status.getProduct();
					String productName = product == null
							? "[unknown]"
							: LicenseFormatter.format(product);
					String trialMessage = Localizer.lookupFormattedMessage(
							ComponentMessageKey.license_trial_msg,
							productName, expiryDate);
					showMessage(Localizer.lookupMessage(ComponentMessageKey.trial), trialMessage);
				}
				return true;
			}
			String errorTitle = Localizer.lookupMessage(ComponentMessageKey.error);
			// status can still be null here when acquire returned true without setting a license.
			String errorMessage = status == null ? null : status.getMessage();
			if (errorMessage == null) {
				errorMessage = Localizer.lookupMessage(MessageKey.invalid_version_str);
			}
			if (!showError(errorTitle, errorMessage)) {
				return false;
			}
			if (!acquire()) {
				return false;
			}
			if (isNetworkLicense()) {
				return false;
			}
			activated = true;
		}
	}

	private static boolean isNetworkLicense() {
		LicenseType type = LicenseManager.getInstance().getLicenseType();
		return type != null && type.isNetworkLicense();
	}

	protected boolean checkFeature(int featureId) {
		if (status == null) {
			return false;
		}
		return status.supportsFeature(featureId);
	}

	public void start() {
		if (status != null) {
			status.start();
		}
	}

	public void stop() {
		if (status != null) {
			status.stop();
		}
	}

	public boolean isInEval() {
		return status != null && status.isTrial();
	}

	public Product2 getProduct() {
		return status.getProduct();
	}

	public boolean isExpired() {
		return status != null && status.isExpired();
	}

	public void setLicense(LicenseStatus license) {
		this.status = license;
	}

	protected void showMessage(String title, String message) {
		ErrorDialogs.showDialog(message, title);
	}

	protected abstract boolean showError(String title, String message);

	public abstract boolean acquire();

	/**
	 * Returns null for a missing config, a missing or network type, or a config that fails
	 * isConfigValid. For a key config, KeyParser.identify returning 4 or 5 selects KeyLicenseV2,
	 * and any other version selects KeyLicense.
	 */
	protected static LicenseStatus createLicense(LicenseConfiguration config) {
		if (config == null) {
			return null;
		}
		LicenseType type = config.getType();
		if (type == null || type.isNetworkLicense()) {
			return null;
		}
		if (!isConfigValid(config)) {
			return null;
		}
		if (type.isKeyLicense()) {
			String key = (String) config.getValue(LicenseConfiguration.KEY_LICENSE_KEY);
			// The email is optional and is passed as null when the config has no email entry.
			String email = config.containsKey(LicenseConfiguration.KEY_EMAIL)
					? (String) config.getValue(LicenseConfiguration.KEY_EMAIL)
					: null;
			try {
				switch (KeyParser.identify(key)) {
					case 4:
					case 5:
						return new KeyLicenseV2(key, email);
					default:
						return new KeyLicense(key, email);
				}
			} catch (KeyDecodeException e) {
				throw new RuntimeException("Unable to decode key version", e);
			}
		}
		throw new UnsupportedOperationException("Unsupported license config type: " + type);
	}

	/**
	 * A key config is valid when its key is non-empty and parses. A NAMED_USER key also needs a
	 * non-empty email, and every non-key type is invalid.
	 */
	private static boolean isConfigValid(LicenseConfiguration config) {
		if (config == null) {
			return false;
		}
		LicenseType type = config.getType();
		if (type == null) {
			return false;
		}
		if (type.isKeyLicense()) {
			String key = (String) config.getValue(LicenseConfiguration.KEY_LICENSE_KEY);
			if (key == null || key.length() <= 0) {
				return false;
			}
			try {
				if (KeyParser.parse(key).subtype != LicenceVariant.NAMED_USER) {
					return true;
				}
				// Named-user keys also need an e-mail address
				String email = (String) config.getValue(LicenseConfiguration.KEY_EMAIL);
				return email != null && !email.isEmpty();
			} catch (KeyDecodeException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Fills only the fields that fit the status's class, so a null or other status gives an empty
	 * LicenseInfo. Among the lock classes the first matching instanceof test decides the subtype.
	 */
	public LicenseInfo getLicenseInfo() {
		LicenseInfo info = new LicenseInfo();
		if (status instanceof KeyLicense) {
			KeyLicense keyLicense = (KeyLicense) status;
			LicenceVariant subtype = LicenceVariant.TRIAL;
			if (!keyLicense.isTrial()) {
				subtype = LicenceVariant.NAMED_USER;
				info.setWarning("WARN - trial expected");
			}
			info.setType(LicenseType.LICENSE_KEY);
			info.setSubtype(subtype);
			info.setKey(keyLicense.getKey());
		} else if (status instanceof KeyLicenseV2) {
			KeyLicenseV2 keyLicense = (KeyLicenseV2) status;
			LicenceVariant subtype = KeyUtils.variantOf(keyLicense.getKeyCode());
			info.setType(LicenseType.LICENSE_KEY);
			info.setSubtype(subtype);
			info.setKey(keyLicense.getKey());
			info.setEmail(keyLicense.getEmail());
		} else if (status instanceof AbstractLicenseLock) {
			AbstractLicenseLock lock = (AbstractLicenseLock) status;
			info.setType(LicenseType.NETWORK);
			info.setServer(lock.getProductName());
			info.setPort(lock.getVersion());
			info.setProduct(lock.getProduct());
			if (status instanceof FeatureLicenseLock) {
				info.setSubtype(LicenceVariant.NETWORK_NAMED_USER);
				info.setEmail(((FeatureLicenseLock) lock).getFeature());
			} else if (status instanceof FeatureNamedLicenseLock) {
				info.setSubtype(LicenceVariant.NETWORK_CONCURRENT_NU);
				info.setEmail(((FeatureNamedLicenseLock) lock).getFeature());
			} else if (status instanceof HeadlessLicenseLock) {
				info.setSubtype(LicenceVariant.NETWORK_NODE_LOCKED);
			} else if (status instanceof NamedUserLicenseLock) {
				info.setSubtype(LicenceVariant.NETWORK_CONCURRENT_NL);
			} else if (status instanceof ConcurrentLicenseLock) {
				info.setSubtype(LicenceVariant.NETWORK_FLOAT);
			}
			// A lock that has a checkout is marked with the warning Shared.
			if (lock.hasCheckout()) {
				info.setWarning("Shared");
			}
		}
		return info;
	}
}
