package jaltalio;

/**
 * An enumeration corresponding to the role a model plays in a two or three
 * way merge.
 */
public enum ModelRole {
	/**
	 * The model being merged into.
	 */
	Target,
	
	/**
	 * The model being merged from (a contributor).
	 */
	Contributor,
	
	/**
	 * The base model in a three-way merge.
	 */
	Base;
	
	/**
	 * The name must match a constant exactly, including case. Otherwise valueOf throws.
	 */
	public static ModelRole parse(String s) {
		return ModelRole.valueOf(ModelRole.class, s);
	}
}
