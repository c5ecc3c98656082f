/*
 * Exposes the three versions held by Match2 under several alias names. It maps left to target and
 * right to contributor, and it carries the number of the difference in a report.
 */
package jaltalio;

/**
 * A compared element whose versions were matched exactly.
 */
public class ExactMatch extends Match2 implements DiffLine {
	/**
	 * Null until setDiffNumber is called.
	 */
	private DiffNum diffNumber;

	public ExactMatch(ModelElement right, ModelElement left, ModelElement ancestor) {
		super(right, left, ancestor);
	}

	/**
	 * @return the version the changes are counted from: the ancestor, or the left version where
	 *         there is none (a two-way comparison counts the right changes from the left)
	 */
	public ModelElement getPrimaryElement() {
		return ancestor != null ? ancestor : left;
	}

	public ModelElement getBaseElement() {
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

	public ModelElement getTarget() {
		return left;
	}

	public ModelElement getContributor() {
		return right;
	}

	public ModelElement getLeftElement() {
		return left;
	}

	public ModelElement getRightElement() {
		return right;
	}

	/**
	 * @return how the left version, in the model merged into, changed
	 */
	public ChangeKind getPrimaryChange() {
		// Primary is the left side and secondary the right, in line with getTargetElement and
		// getContributorElement.
		return getLeftKind();
	}

	/**
	 * @return how the right version, in the model merged from, changed
	 */
	public ChangeKind getSecondaryChange() {
		return getRightKind();
	}

	/**
	 * The state before filtering. Filters hide rows of the model tree but do not change the state
	 * of a line, so this is its state.
	 */
	public NodeState getBaseState() {
		return getState();
	}

	/**
	 * @return false: filters hide rows of the model tree, never the element of a line
	 */
	public boolean isElementFiltered() {
		return false;
	}

	/**
	 * @return the number of the difference in the report being written, or null
	 */
	public DiffNum getDiffNumber() {
		return diffNumber;
	}

	void setDiffNumber(DiffNum diffNumber) {
		this.diffNumber = diffNumber;
	}

	/**
	 * @return the first version present of ancestor, left and right
	 */
	@Override
	public ModelElement getElement() {
		// Falls back through the versions in turn. An element present only in the right model
		// yields right, and the result is null only when all three are missing.
		return ancestor != null ? ancestor : left != null ? left : right;
	}

	/**
	 * The same as {@link #getElement}.
	 */
	public ModelElement getModelElement() {
		return getElement();
	}

	@Override
	public boolean isNewBlock() {
		// True when either side added the element, in a two-way or a three-way comparison.
		return getLeftKind() == ChangeKind.ADDED || getRightKind() == ChangeKind.ADDED;
	}
}
