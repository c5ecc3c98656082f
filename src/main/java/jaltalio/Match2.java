/*
 * Holds the three versions of one compared element, classifies how each side changed, and carries
 * that change between two models open in a MATLAB session. classify must run first, because it
 * fills in the kinds and the state. A merge runs an applyForward method, which sends blocks to
 * merge and lines to mergeLine, and then moveForward marks the element as agreed. applyReverse and
 * moveReverse undo those steps, using the kinds saved by moveForward and the parameter values
 * saved in replaced. leftModel and rightModel must be set before any apply call, since every path
 * in the other model is built from them.
 */
package jaltalio;

import java.util.HashMap;
import java.util.List;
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
	/**
	 * Until classify runs, both kinds and the state read as UNCHANGED.
	 */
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
			// In two-way mode leftKind stays UNCHANGED. For example, a right version without a
			// left one is ADDED, and the state becomes CHANGED.
			rightKind = kindOf(context, left, right);
			state = rightKind == ChangeKind.UNCHANGED ? NodeState.UNCHANGED : NodeState.CHANGED;
			return;
		}
		leftKind = kindOf(context, ancestor, left);
		rightKind = kindOf(context, ancestor, right);
		boolean l = leftKind != ChangeKind.UNCHANGED;
		boolean r = rightKind != ChangeKind.UNCHANGED;
		// Both sides changed: when they changed the same way and ended up alike, the state is
		// CHANGED, and otherwise it is CONFLICT. For example, if both sides deleted the element,
		// left and right are both null and compare as UNCHANGED, so the state is CHANGED. If both
		// sides edited it differently, the state is CONFLICT.
		if (l && r)
			state = leftKind == rightKind && kindOf(context, left, right) == ChangeKind.UNCHANGED ? NodeState.CHANGED : NodeState.CONFLICT;
		else
			state = l ? NodeState.LEFT_CHANGE : r ? NodeState.RIGHT_CHANGE : NodeState.UNCHANGED;
	}

	private ChangeKind kindOf(DiffContext context, ModelElement from, ModelElement to) {
		// Missing on both sides counts as no change, a version that appears is ADDED, and one that
		// disappears is DELETED. When both are present, only the compared attribute values decide.
		if (from == null && to == null)
			return ChangeKind.UNCHANGED;
		if (from == null)
			return ChangeKind.ADDED;
		if (to == null)
			return ChangeKind.DELETED;
		return sameAttributes(context, from, to) ? ChangeKind.UNCHANGED : ChangeKind.CHANGED;
	}

	/** The built-in attribute rules; the layout rules are not among them, so a moved block counts. */
	private static final List RULES = AttributeExclusionRules.getRules(null, null);

	/**
	 * Whether two elements have the same attribute values, leaving out the attributes the rules
	 * exclude for the first element. With a context, an attribute one side lacks is filled in from
	 * that side's defaults.
	 */
	static boolean sameAttributes(DiffContext context, ModelElement a, ModelElement b) {
		// Without a context, no override policy is passed to the change set.
		ChangeSet set = new ChangeSet(context, a, b, null, context == null ? null : OverridePolicy.WHENONEOVERRIDES);
		// Both maps are filtered with the rules for a, so an attribute excluded for a is ignored
		// on both sides, and the map comparison does not depend on attribute order.
		return valuesOf(set.getLeftChildren(), a).equals(valuesOf(set.getRightChildren(), a));
	}

	/**
	 * The attribute values by name, without those an Exclude rule covers for the element.
	 */
	private static Map valuesOf(Attribute[] attributes, ModelElement element) {
		Map values = new HashMap();
		for (Attribute a : attributes) {
			if (!isExcluded(element, a.getName()))
				values.put(a.getName(), Objects.toString(a.getValue().getText()));
		}
		return values;
	}

	/**
	 * Whether an Exclude rule of the built-in rules covers the attribute of the element.
	 */
	static boolean isExcluded(ModelElement element, String name) {
		AttributeRule rule = AttributeExclusionRules.findRule(element, name, RULES, null);
		// A missing rule, or one in any other mode, keeps the attribute in the comparison.
		return rule != null && rule.getMode() == FilterMode.Exclude;
	}

	/** The names of the left and right models in the MATLAB session; set before a merge. */
	String leftModel, rightModel;
	/** The kinds and state before a merge, and the parameter values it replaced. */
	private ChangeKind mergedLeftKind, mergedRightKind;
	/**
	 * This map is cleared and refilled by each forward CHANGED merge and read by the reverse one,
	 * so it only holds the values from the most recent such merge.
	 */
	private final Map replaced = new HashMap();

	/** Brings the left version into the right model. */
	public void applyForwardLeft(ChangeKind changeKind) {
		merge(left, leftModel, right, rightModel, changeKind, true);
	}

	/** Brings the right version into the left model. */
	public void applyForwardRight(ChangeKind changeKind) {
		merge(right, rightModel, left, leftModel, changeKind, true);
	}

	/** Takes back what applyForwardLeft did. */
	public void applyReverseLeft(ChangeKind changeKind) {
		merge(left, leftModel, right, rightModel, changeKind, false);
	}

	/** Takes back what applyForwardRight did. */
	public void applyReverseRight(ChangeKind changeKind) {
		merge(right, rightModel, left, leftModel, changeKind, false);
	}

	/** After a merge both versions agree: the element counts as unchanged. */
	public void moveForward(NodeState previous) {
		// The kinds are kept so that moveReverse can restore them, while the state is not kept and
		// must be passed to moveReverse by the caller.
		mergedLeftKind = leftKind;
		mergedRightKind = rightKind;
		leftKind = rightKind = ChangeKind.UNCHANGED;
		state = NodeState.UNCHANGED;
	}

	/** Gives the element back the state it had before the merge. */
	public void moveReverse(NodeState previous) {
		leftKind = mergedLeftKind;
		rightKind = mergedRightKind;
		state = previous;
	}

	/**
	 * Makes the block or line of the other model (to, null when it lacks it) look like the one
	 * from, or, when forward is false, takes that back, through the MATLAB session. An ADDED kind
	 * copies the block over, DELETED deletes it, CHANGED sets each differing parameter.
	 */
	private void merge(ModelElement from, String fromModel, ModelElement to, String toModel, ChangeKind kind, boolean forward) {
		ModelStore store = ModelFiles.getStore();
		try {
			// The kind of whichever version exists picks the route, so at least one of from and to
			// must be non-null.
			if ("Line".equals((from != null ? from : to).getKind())) {
				mergeLine(store, from, fromModel, to, toModel, kind, forward);
			} else if (kind == ChangeKind.ADDED) {
				// The model prefix of from's path is swapped for toModel by cutting off as many
				// characters as fromModel has. For example, fromModel left with path left/Sub/Gain
				// and toModel right gives right/Sub/Gain.
				String dst = toModel + blockPath(from).substring(fromModel.length());
				if (forward)
					store.addBlock(blockPath(from), dst);
				else
					store.deleteBlock(dst);
			} else if (kind == ChangeKind.DELETED) {
				if (forward)
					store.deleteBlock(blockPath(to));
				else
					store.restoreBlock(blockPath(to));
			} else if (kind == ChangeKind.CHANGED) {
				String path = blockPath(to);
				if (forward) {
					// Clearing first means a later reverse step only restores values that this
					// merge set.
					replaced.clear();
					for (Attribute a : from.getAttributes()) {
						String value = Objects.toString(a.getValue().getText());
						Attribute old = to.getAttribute(a.getName());
						// A parameter that the target lacks is recorded as "", and a reverse step
						// sets it to "".
						String oldValue = old == null ? "" : Objects.toString(old.getValue().getText());
						// Name is never written, and only values that differ are set and recorded.
						if (!"Name".equals(a.getName()) && !value.equals(oldValue)) {
							replaced.put(a.getName(), oldValue);
							store.setParameter(path, a.getName(), value);
						}
					}
				} else {
					// Each recorded parameter gets back the value it had before the forward merge.
					for (Object e : replaced.entrySet())
						store.setParameter(path, (String) ((Map.Entry) e).getKey(), (String) ((Map.Entry) e).getValue());
				}
			}
		} catch (ModelException e) {
			// Session errors are rethrown unchecked, with this match in the message.
			throw new IllegalStateException("Unable to merge " + this, e);
		}
	}

	/**
	 * Does for a line what merge does for a block: a line, with its branches, is found in its
	 * system by the block and port it leaves; a changed line is replaced as a whole.
	 */
	private static void mergeLine(ModelStore store, ModelElement from, String fromModel, ModelElement to, String toModel,
			ChangeKind kind, boolean forward) throws ModelException {
		// Without a target line, the system is found by moving from's path into toModel, in the
		// same way merge moves an added block.
		String system = to != null ? blockPath(to) : toModel + blockPath(from).substring(fromModel.length());
		ModelElement end = to != null ? to : from;
		// The source block and port are read from the line in the target model when one exists, so
		// that the line which is already there is the one found.
		String srcBlock = end.getAttribute("SrcBlock").getValue().getText();
		String srcPort = end.getAttribute("SrcPort").getValue().getText();
		if (kind == ChangeKind.ADDED) {
			if (forward)
				store.addLine(blockPath(from), system, srcBlock, srcPort);
			else
				store.deleteLine(system, srcBlock, srcPort);
		} else if (kind == ChangeKind.DELETED || kind == ChangeKind.CHANGED) {
			if (!forward) {
				store.restoreLine(system, srcBlock, srcPort);
				return;
			}
			// A changed line is deleted and then added again from from's version, using from's own
			// source block and port.
			store.deleteLine(system, srcBlock, srcPort);
			if (kind == ChangeKind.CHANGED)
				store.addLine(blockPath(from), system, from.getAttribute("SrcBlock").getValue().getText(),
						from.getAttribute("SrcPort").getValue().getText());
		}
	}

	/**
	 * The Simulink path of a block: the model name and the names of the blocks it lies in.
	 */
	static String blockPath(ModelElement e) {
		// Only Block ancestors, and e itself when it is a block, add a segment, and a slash in a
		// name is doubled. For example, a block A/B inside block Sub of model m gives m/Sub/A//B.
		// For a line, the result is the path of the system that holds it.
		String path = "";
		for (ModelElement p = e; p != null; p = p.getParent())
			if ("Block".equals(p.getKind()))
				path = "/" + p.getName().replace("/", "//") + path;
		return e.getModel().getLabel() + path;
	}

	@Override
	public String toString() {
		return "(" + left + ", " + right + ", " + ancestor + ": " + state + ")";
	}
}
