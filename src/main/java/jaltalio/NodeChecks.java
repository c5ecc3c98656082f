package jaltalio;

import java.util.Arrays;
import java.util.List;

/**
 * Checks and lookups on the nodes of a Simulink model.
 */
public final class NodeChecks {

	private NodeChecks() {
	}

	/**
	 * The block of the system with the name, or null.
	 */
	public static ModelNode findChild(TargetNode system, String name) {
		for (ModelNode block : system.getChildNodes()) {
			if (name.equals(block.getName())) {
				return block;
			}
		}
		return null;
	}

	/**
	 * The block at the path, which starts with the name of the system, e.g. "model/Sub/Chart";
	 * null when there is none.
	 */
	public static ModelNode findByPath(TargetNode system, String path) {
		String[] names = path.split("/");
		TargetNode current = system;
		ModelNode block = null;
		for (int i = 1; i < names.length; i++) {
			if (current == null) {
				return null;
			}
			block = findChild(current, names[i]);
			if (block == null) {
				return null;
			}
			current = block.getTarget();
		}
		return block;
	}

	/**
	 * The "MaskType" attribute, which names the kind of a masked block, or null.
	 */
	public static Attribute findTypeProperty(ModelNode node) {
		return node.getAttribute("MaskType");
	}

	/**
	 * The port number of a port block ("1" when not written), or null for other nodes.
	 */
	public static String getPortName(ModelNode node) {
		Attribute port = node.getAttribute("Port");
		if (port != null) {
			return port.getValue().getText();
		}
		String type = node.getBlockType();
		if ("Inport".equals(type) || "InportShadow".equals(type) || "Outport".equals(type)) {
			return "1";
		}
		return null;
	}

	public static boolean isPort(ModelNode node) {
		return isInput(node) || "Outport".equals(node.getBlockType());
	}

	public static boolean isInput(ModelNode node) {
		return "Inport".equals(node.getBlockType());
	}

	public static boolean isSubsystem(ModelNode node) {
		return "SubSystem".equals(node.getBlockType());
	}

	/**
	 * Whether the system is the root system of its model.
	 */
	public static boolean isRoot(TargetNode system) {
		return system.parent instanceof RefNode;
	}

	/**
	 * The Simulink version the model of the element was saved with, e.g. 8.0; null when the
	 * model gives none.
	 */
	public static Version getVersion(ModelElement element) {
		RefNode model = element.getModel();
		Attribute a = model == null ? null : model.getAttribute("Version");
		if (a == null) {
			return null;
		}
		String[] parts = a.getValue().getText().split("\\.");
		try {
			return new Version(Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static boolean isEmptyNode(TargetNode system) {
		return system == null || !system.hasChildren();
	}

	/**
	 * Whether the system has no subsystem blocks.
	 */
	public static boolean isFlat(TargetNode system) {
		for (ModelNode block : system.getChildNodes()) {
			if (isSubsystem(block)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether the node has a Simulink id ("SID").
	 */
	public static boolean hasIdentifier(ModelNode node) {
		return node.getAttribute("SID") != null;
	}

	/**
	 * The element and its path, for messages.
	 */
	public static String describe(ModelElement element) {
		return element.getDisplayName() + " (" + element.getPath() + ")";
	}

	/**
	 * The systems of a comparison in the order base, left, right; a missing one is null.
	 */
	public static List<TargetNode> treeOf(TargetNode base, TargetNode left, TargetNode right) {
		return Arrays.asList(base, left, right);
	}
}
