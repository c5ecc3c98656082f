package jaltalio;

/**
 * Why a licence checkout failed.
 */
enum CheckoutError {
	/** The chosen product does not cover the operation; the server is not asked. */
	OPERATION_NOT_ALLOWED,
	/** The licence server refused every product tried. */
	REFUSED
}
