/*
 * Info commands checked against a product: NONE and HELP fit any product, VERSION fits both SD4
 * products, OL_DEACTIVATE fits JALTALIO and SD4_AUTOMATION, MATLAB_SETUP only SD4_AUTOMATION.
 */
package jaltalio;

public enum InfoCommand {
	NONE,
	HELP,
	VERSION,
	OL_DEACTIVATE,
	MATLAB_SETUP;

	public boolean supports(Product product) {
		if (product == null) {
			return false;
		}
		switch (this) {
			case NONE:
			case HELP:
				return true;
			case VERSION:
				return product == Product.SD4_JR
					|| product == Product.SD4_AUTOMATION;
			case OL_DEACTIVATE:
				return product == Product.JALTALIO
					|| product == Product.SD4_AUTOMATION;
			case MATLAB_SETUP:
				return product == Product.SD4_AUTOMATION;
		}
		return false;
	}
}
