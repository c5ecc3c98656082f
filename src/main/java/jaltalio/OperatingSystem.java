/*
 * Operating systems that the product list methods take as an argument.
 */
package jaltalio;

public enum OperatingSystem {
	WINDOWS,
	LINUX
}
