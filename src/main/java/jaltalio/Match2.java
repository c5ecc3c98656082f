package jaltalio;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * One compared element: its left, right and ancestor (base) versions, any of which may be missing,
 * with how each side changed. Without an ancestor the left side is the reference and the right
 * side's kind tells what changed; with one, each side is compared with the ancestor.
 */
public abstract class Match2 {
	protected final ModelElement left;
	protected final ModelElement right;
	protected final ModelElement ancestor;
	private ChangeKind leftKind = ChangeKind.UNCHANGED;
	private ChangeKind rightKind = ChangeKind.UNCHANGED;
	private NodeState state = NodeState.UNCHANGED;

	/**
	 * The collectors pass the right version first: a child found on the left of its parent is
	 * given as (its right partner, itself, its ancestor partner).
	 */
	protected Match2(ModelElement right, ModelElement left, ModelElement ancestor) {
		this.left = left;
		this.right = right;
		this.ancestor = ancestor;
	}

	public ModelElement getLeft() {
		return left;
	}

	public ModelElement getRight() {
		return right;
	}

	public ModelElement getAncestor() {
		return ancestor;
	}

	public ChangeKind getLeftKind() {
		return leftKind;
	}

	public ChangeKind getRightKind() {
		return rightKind;
	}

	public NodeState getState() {
		return state;
	}

	/**
	 * Works out the change kinds and the state. A two-way comparison (threeWay false) compares the
	 * right version with the left one; a three-way comparison compares each side with the
	 * ancestor, and two different changes of one element make a conflict.
	 */
	void classify(DiffContext context, boolean threeWay) {
		if (!threeWay) {
			rightKind = kindOf(context, left, right);
			state = rightKind == ChangeKind.UNCHANGED ? NodeState.UNCHANGED : NodeState.CHANGED;
			return;
		}
		leftKind = kindOf(context, ancestor, left);
		rightKind = kindOf(context, ancestor, right);
		boolean l = leftKind != ChangeKind.UNCHANGED;
		boolean r = rightKind != ChangeKind.UNCHANGED;
		if (l && r)
			state = leftKind == rightKind && kindOf(context, left, right) == ChangeKind.UNCHANGED ? NodeState.CHANGED : NodeState.CONFLICT;
		else
			state = l ? NodeState.LEFT_CHANGE : r ? NodeState.RIGHT_CHANGE : NodeState.UNCHANGED;
	}

	private ChangeKind kindOf(DiffContext context, ModelElement from, ModelElement to) {
		if (from == null && to == null)
			return ChangeKind.UNCHANGED;
		if (from == null)
			return ChangeKind.ADDED;
		if (to == null)
			return ChangeKind.DELETED;
		return sameAttributes(context, from, to) ? ChangeKind.UNCHANGED : ChangeKind.CHANGED;
	}

	/**
	 * Whether two elements have the same attribute values. With a context, an attribute one side
	 * lacks is filled in from that side's defaults.
	 */
	static boolean sameAttributes(DiffContext context, ModelElement a, ModelElement b) {
		ChangeSet set = new ChangeSet(context, a, b, null, context == null ? null : OverridePolicy.WHENONEOVERRIDES);
		return valuesOf(set.getLeftChildren()).equals(valuesOf(set.getRightChildren()));
	}

	/**
	 * The attribute values by name.
	 */
	private static Map valuesOf(Attribute[] attributes) {
		Map values = new HashMap();
		for (Attribute a : attributes)
			values.put(a.getName(), Objects.toString(a.getValue().getText()));
		return values;
	}

	@Override
	public String toString() {
		return "(" + left + ", " + right + ", " + ancestor + ": " + state + ")";
	}
}
