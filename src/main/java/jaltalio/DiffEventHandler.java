/*
 * Built from a controller, which the constructor neither stores nor uses.
 */
package jaltalio;

/**
 * Handles the events of a results window.
 */
class DiffEventHandler {
	DiffEventHandler(DiffController controller) {
	}
}
