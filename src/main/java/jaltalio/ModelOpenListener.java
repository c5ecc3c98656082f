/*
 * Listener type built from a diff controller and a diff source.
 */
package jaltalio;

/**
 * Hears when a model of the window's source is opened, and brings the window's actions up to
 * date.
 */
class ModelOpenListener {
	ModelOpenListener(DiffController controller, DiffSource source) {
	}
}
