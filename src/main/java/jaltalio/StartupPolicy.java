/*
 * Decides when startup is needed from product, license kind and info command, after rejecting null
 * inputs and commands the product does not support.
 */
package jaltalio;

public final class StartupPolicy {
	public static StartupMode startupMode(Product product,
										  LicenseKind licenseKind,
										  InfoCommand infoCommand) {
		if (product == null) {
			throw new IllegalArgumentException("binary is null");
		}
		if (licenseKind == null) {
			throw new IllegalArgumentException("licenseKind is null");
		}
		if (infoCommand == null) {
			throw new IllegalArgumentException("infoCommand is null");
		}
		if (!infoCommand.supports(product)) {
			throw new IllegalArgumentException(
				infoCommand + " is not valid for " + product);
		}

		// Every product other than JALTALIO starts up at once.
		if (product != Product.JALTALIO) {
			return StartupMode.STARTUP;
		}
		// For JALTALIO, a network license with an info command such as HELP needs no startup, a
		// key license starts at once, and a network license with NONE defers until an operation.
		if (infoCommand != InfoCommand.NONE && licenseKind == LicenseKind.NETWORK) {
			return StartupMode.NOT_REQUIRED;
		}
		if (licenseKind == LicenseKind.KEY) {
			return StartupMode.STARTUP;
		}
		return StartupMode.DEFER_UNTIL_OPERATION;
	}

	public static LicenseKind licenseKindOf(LicenseType licenseType) {
		return (licenseType != null && licenseType.isKeyLicense())
			? LicenseKind.KEY : LicenseKind.NETWORK;
	}
}
