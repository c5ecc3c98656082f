/*
 * Positions a model can take in a two- or three-way comparison or merge.
 */
package jaltalio;

/**
 * The place of a model in a comparison or merge.
 */
public enum ModelSide {
	Base,
	Left,
	Right,
	Output;
}
