/*
 * Holds the three versions of one attribute row and works out, from their text values alone, the
 * row's state and each side's kind of change. Two attributes with the same text count as the same,
 * and a missing attribute or value counts as null text. A row never has children.
 */
package jaltalio;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * One attribute of a compared element, with its value in the left (target), right (contributor)
 * and base version; a row of the attribute table.
 */
public class DiffAttribute implements DiffNode {

	private final String name;
	private final Attribute left;
	private final Attribute right;
	private final Attribute base;
	private final boolean threeWay;
	private final boolean filtered;

	public DiffAttribute(String name, Attribute left, Attribute right, Attribute base, boolean threeWay,
			boolean filtered) {
		this.name = name;
		this.left = left;
		this.right = right;
		this.base = base;
		this.threeWay = threeWay;
		this.filtered = filtered;
	}

	/**
	 * The first version of the attribute present: left, right, then base.
	 */
	public Attribute getAttribute() {
		return left != null ? left : right != null ? right : base;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Like an element: two-way the right value against the left one, three-way each side against
	 * the base, two different changes making a conflict. A filtered attribute is no difference.
	 */
	@Override
	public NodeState getState() {
		if (filtered)
			return NodeState.UNCHANGED;
		if (!threeWay)
			return same(left, right) ? NodeState.UNCHANGED : NodeState.CHANGED;
		// In three-way mode each side is compared with the base: base x, left y and right x give
		// LEFT_CHANGE.
		boolean l = !same(base, left);
		boolean r = !same(base, right);
		// When both sides changed, the same new value on both is CHANGED and two different ones
		// are CONFLICT, as with base x, left y and right z.
		if (l && r)
			return same(left, right) ? NodeState.CHANGED : NodeState.CONFLICT;
		return l ? NodeState.LEFT_CHANGE : r ? NodeState.RIGHT_CHANGE : NodeState.UNCHANGED;
	}

	@Override
	public ChangeKind getTargetKind() {
		// In two-way mode no target change is reported, because the left side is then the
		// reference.
		return threeWay ? kind(base, left) : ChangeKind.UNCHANGED;
	}

	@Override
	public ChangeKind getContribKind() {
		// In three-way mode the contributor is compared with the base; otherwise it is compared
		// with the left version.
		return kind(threeWay ? base : left, right);
	}

	@Override
	public String getTargetValue() {
		return text(left);
	}

	@Override
	public String getContribValue() {
		return text(right);
	}

	@Override
	public String getBaseValue() {
		return text(base);
	}

	@Override
	public boolean isFiltered() {
		return filtered;
	}

	@Override
	public Object getChild(int index) {
		throw new IndexOutOfBoundsException("An attribute has no rows below it");
	}

	@Override
	public int getChildCount() {
		return 0;
	}

	@Override
	public List getChildren() {
		return Collections.emptyList();
	}

	private static ChangeKind kind(Attribute from, Attribute to) {
		// A missing from-version means ADDED when the to-version exists, and the reverse case
		// means DELETED.
		if (from == null)
			return to == null ? ChangeKind.UNCHANGED : ChangeKind.ADDED;
		if (to == null)
			return ChangeKind.DELETED;
		return same(from, to) ? ChangeKind.UNCHANGED : ChangeKind.CHANGED;
	}

	private static boolean same(Attribute a, Attribute b) {
		return Objects.equals(text(a), text(b));
	}

	private static String text(Attribute a) {
		return a == null || a.getValue() == null ? null : a.getValue().getText();
	}
}
