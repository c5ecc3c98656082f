/*
 * Declares no members, so implementing it adds no methods or behaviour.
 */
package jaltalio;

public interface Marker3 {
}
