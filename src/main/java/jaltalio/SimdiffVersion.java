/*
 * A two-valued selector with no fields or methods; its ordinals follow the declaration order.
 */
package jaltalio;

public enum SimdiffVersion {
	SIMDIFF_2026A, SIMDIFF_2026B
}
