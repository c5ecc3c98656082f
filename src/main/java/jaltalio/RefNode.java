/*
 * Wraps a built model element. The constructor picks the first TargetNode child as root, points
 * target, group and blocks at it, and keeps every other child in items. Labels prefer the name
 * held by the settings, and getPath reuses the label. getChart and hasTargetLinkProperties scan
 * only the direct children, and isTargetLink combines a flag set from outside with the settings'
 * own answer.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A loaded model (or library): its attributes, its root system and the settings shown for it.
 */
public class RefNode extends ElementBase {

	/**
	 * Attribute names looked up on the model and on its container children; their order only
	 * changes which match returns first, not the result.
	 */
	private static final String[] TL_PROPERTIES = { "TL_MAIN_DATA", "TL_MODEL_REFERENCING",
			"TL_MODEL_COMMENT", "TLRevision", "TLVersion" };

	/**
	 * The source the model was loaded into; set once loading is done.
	 */
	ElementSource parent;

	/**
	 * The root system.
	 */
	public TargetNode root;

	/**
	 * The system the model shows; the root system.
	 */
	TargetNode target;

	/**
	 * The system a selection in the model is looked up from; the root system.
	 */
	public TargetNode group;

	/**
	 * The first and second model this one refers to; null when it refers to none.
	 */
	ModelElement primary;
	ModelElement secondary;

	/**
	 * The top elements other than the root system, such as setting groups, and the root system
	 * whose blocks are matched; set when the model is built.
	 */
	final List<ModelElement> items = new ArrayList<>();
	TargetNode blocks;

	/**
	 * The configuration section and type; models read from files have none.
	 */
	SectionElement section;
	ConfigType configType;

	private final ModelSettings settings = new ModelSettings();
	private boolean targetLinkProperties;

	public RefNode(ModelBuilder b) {
		super(b);
		// Only the first TargetNode child becomes root, and later ones stay in items; with none,
		// root stays null and so do target, group and blocks.
		for (ModelElement child : children) {
			if (child instanceof TargetNode) {
				root = (TargetNode) child;
				break;
			}
		}
		target = root;
		group = root;
		blocks = root;
		// Compared by identity, so root is the only child left out; with no root, every child goes
		// into items.
		for (ModelElement child : children) {
			if (child != root) {
				items.add(child);
			}
		}
	}

	public TargetNode target() {
		return target;
	}

	@Override
	public TargetNode getInner() {
		return root;
	}

	/**
	 * The name written in the model.
	 */
	public String getSystemName() {
		String name = getName();
		// A missing name becomes the empty string, so callers need no null check.
		return name == null ? "" : name;
	}

	/**
	 * The model is shown under the name its settings give, else under its own.
	 */
	@Override
	public String getLabel() {
		TypeSignature name = settings.getName();
		return name != null ? name.getText() : super.getLabel();
	}

	@Override
	public String getPath() {
		return getLabel();
	}

	public ModelSettings getSettings() {
		return settings;
	}

	/**
	 * The block defaults of the model; empty when the file has none.
	 */
	public ChartRoot getChart() {
		// A new ChartRoot is built on every call; entries are added in child order, and only
		// BlockDef children of the two defaults kinds count.
		ChartRoot chart = new ChartRoot();
		for (ModelElement child : children) {
			if ("BlockParameterDefaults".equals(child.getKind()) || "BlockDefaults".equals(child.getKind())) {
				for (ModelElement e : child.getChildren()) {
					if (e instanceof BlockDef) {
						chart.registry.add((BlockDef) e);
					}
				}
			}
		}
		return chart;
	}

	/**
	 * Whether the model, or one of its setting groups, holds one of the TargetLink model
	 * properties.
	 */
	public boolean hasTargetLinkProperties() {
		for (String name : TL_PROPERTIES) {
			// For each name the model's own attributes are checked before the container children,
			// and the first hit returns true.
			if (attributes.get(name) != null) {
				return true;
			}
			for (ModelElement child : children) {
				if (child.isContainer() && child.getAttributes().get(name) != null) {
					return true;
				}
			}
		}
		return false;
	}

	public void setTargetLinkProperties(boolean targetLinkProperties) {
		this.targetLinkProperties = targetLinkProperties;
	}

	public boolean isTargetLink() {
		// True when setTargetLinkProperties(true) was called or the settings report it; the flag
		// alone cannot make the answer false.
		return targetLinkProperties || settings.isTargetLink();
	}

	public Collection<ModelElement> getTopElements() {
		// Returns the children field itself, root included, unlike items.
		return children;
	}

	@Override
	public RefNode getModel() {
		return this;
	}
}
