package jaltalio;

/**
 * A nested element compared by its value; also a node of a type description read from XML: a
 * value, or a class with named fields. Each node knows the value its fields take by default.
 */
public abstract class TreeNode extends ElementBase {

	/**
	 * The node of a field that is not described.
	 */
	public static final TreeNode DEFAULT = new Value("");

	private final Attribute value;

	/**
	 * A field equal to this node holds only the default.
	 */
	protected TreeNode defaultValue = DEFAULT;

	protected TreeNode(String value) {
		super("TreeNode");
		this.value = new NamedAttribute("value", TextValue.create(value), 0);
		attributes.add(this.value);
	}

	public Attribute getValue() {
		return value;
	}

	/**
	 * The text put before a path of this node.
	 */
	public abstract String prefix();

	/**
	 * Adds what the other node describes and this one lacks.
	 */
	protected void merge(TreeNode t) {
	}

	/**
	 * Removes what holds only the default.
	 */
	public void prune() {
	}

	public TreeNode child(Object key) {
		return DEFAULT;
	}

	public String pathOf(Object key) {
		return prefix() + key;
	}

	/**
	 * A plain value.
	 */
	static final class Value extends TreeNode {

		Value(String value) {
			super(value);
		}

		@Override
		public String prefix() {
			return "";
		}

		@Override
		public int hashCode() {
			return getValue().getValue().hashCode();
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Value && getValue().getValue().equals(((Value) o).getValue().getValue());
		}
	}
}
