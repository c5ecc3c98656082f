package jaltalio;

/**
 * The StAX implementation used for XML.
 */
enum XmlProvider {
	/**
	 * The two StAX implementations that can be chosen.
	 */
	WOODSTOX,
	JDK_STAX
}
