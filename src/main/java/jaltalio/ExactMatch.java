package jaltalio;

/**
 * A compared element whose versions were matched exactly.
 */
public class ExactMatch extends Match2 {

	public ExactMatch(ModelElement right, ModelElement left, ModelElement ancestor) {
		super(right, left, ancestor);
	}

	/**
	 * @return the ancestor version, the reference of a three-way comparison
	 */
	public ModelElement getPrimaryElement() {
		return ancestor;
	}

	/**
	 * @return the left version, in the model merged into
	 */
	public ModelElement getTargetElement() {
		return left;
	}

	/**
	 * @return the right version, in the model merged from
	 */
	public ModelElement getContributorElement() {
		return right;
	}

	public ModelElement getLeftElement() {
		return left;
	}

	public ModelElement getRightElement() {
		return right;
	}
}
