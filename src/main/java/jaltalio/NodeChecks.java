/*
 * Static helpers over Simulink model nodes: block lookups by name, path and port number, tests on
 * block types and attributes, the model's version, the chain of enclosing subsystems, and small
 * builders for lists and launch configurations. Systems are TargetNodes that hold blocks. A
 * subsystem block leads down to its own system through getTarget, and a system leads back up
 * through its parent block.
 */
package jaltalio;

import java.io.File;
import java.util.ArrayList;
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
		// Only the system's direct blocks are searched, and the first block with an equal name
		// wins; name must not be null.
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
		// The first name is skipped, not checked. For "model/Sub/Chart", Sub is found in the
		// system, then Chart in the system of Sub. A path of one name returns null, and a block
		// with no system ends the walk with null while names remain.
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
		// A written Port attribute wins over the block type, so any block that has one gets its
		// number.
		Attribute port = node.getAttribute("Port");
		if (port != null) {
			return port.getValue().getText();
		}
		String type = node.getBlockType();
		// InportShadow gets a default number here, though isPort does not count it as a port.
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
		// The root system hangs directly under the model node, whose type is RefNode.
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
		// Only the first two parts are read: "8.7.1" gives 8 and 7, "10" gives 10 and 0, and a
		// part that is not a number gives null.
		String[] parts = a.getValue().getText().split("\\.");
		try {
			return new Version(Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * The Simulink release of the version parts a model gives, such as 10.4.0.
	 */
	public static SimulinkRelease forVersions(int major, int minor, int release) {
		return new SimulinkRelease(major, minor, release);
	}

	public static boolean isEmptyNode(TargetNode system) {
		// A missing system counts as empty.
		return system == null || !system.hasChildren();
	}

	/**
	 * Whether the system has no subsystem blocks.
	 */
	public static boolean isFlat(TargetNode system) {
		// Only the direct blocks are examined, not blocks deeper down.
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

	/**
	 * Whether the node is an In Bus Element or Out Bus Element port block.
	 */
	public static boolean isBusElementPort(ModelNode node) {
		Attribute a = node.getAttribute("IsBusElementPort");
		// The attribute value must be exactly "on", and the block must also be an Inport or an
		// Outport.
		return isPort(node) && a != null && "on".equals(a.getValue().getText());
	}

	/**
	 * Whether the element is a model (or library) file.
	 */
	public static boolean isModuleFile(ModelElement e) {
		return e instanceof RefNode;
	}

	/**
	 * Blocks without a name cannot be matched by name and are left out of block matching.
	 */
	public static boolean isIgnorable(ModelNode node) {
		// isIgnored gives the same answer.
		return !node.isNamed();
	}

	public static boolean isIgnored(ModelNode node) {
		return isIgnorable(node);
	}

	/**
	 * Whether the neighbours of the element are followed without the port blocks at their ends:
	 * true for subsystem blocks.
	 */
	public static boolean excludesEndpoints(ModelElement element) {
		return element instanceof ModelNode && isSubsystem((ModelNode) element);
	}

	/**
	 * Port blocks are the end points of the lines of a system.
	 */
	public static boolean isEndpoint(ModelNode node) {
		return isPort(node);
	}

	/**
	 * The Outport block of the system with the port number: where a line leaving the subsystem
	 * at that port starts; null when there is none.
	 */
	public static ModelNode findSourcePort(TargetNode system, String port) {
		return findPort(system, "Outport", port);
	}

	/**
	 * The Inport block of the system with the port number, or null.
	 */
	public static ModelNode findDestinationPort(TargetNode system, String port) {
		return findPort(system, "Inport", port);
	}

	private static ModelNode findPort(TargetNode system, String type, String port) {
		for (ModelNode block : system.getChildNodes()) {
			// Port numbers are compared as text, so "01" does not find port "1"; a block without a
			// Port attribute counts as port "1".
			if (type.equals(block.getBlockType()) && port.equals(getPortName(block))) {
				return block;
			}
		}
		return null;
	}

	/**
	 * The names of the subsystems from below the root system down to the system.
	 */
	public static List<String> getSubsystemNames(TargetNode system) {
		List<String> names = new ArrayList<>();
		// Walks up through enclosingSystem until it reaches the root system, which is left out, or
		// finds no enclosing system. Inserting at the front puts the outermost subsystem first.
		for (TargetNode s = system; s != null && !isRoot(s); s = enclosingSystem(s)) {
			names.add(0, s.getName());
		}
		return names;
	}

	/**
	 * The paths of the subsystems from below the root system down to the system.
	 */
	public static List<String> getSubsystemPaths(TargetNode system) {
		List<String> paths = new ArrayList<>();
		for (TargetNode s = system; s != null && !isRoot(s); s = enclosingSystem(s)) {
			paths.add(0, s.getPath());
		}
		return paths;
	}

	/**
	 * The system holding the subsystem block of the system, or null.
	 */
	private static TargetNode enclosingSystem(TargetNode system) {
		// A system's parent is its subsystem block, and that block's parent is the system around
		// it.
		ModelElement block = system.getParent();
		ModelElement parent = block == null ? null : block.getParent();
		return parent instanceof TargetNode ? (TargetNode) parent : null;
	}

	/**
	 * Whether the node is missing or has no Simulink id.
	 */
	public static boolean isUnknown(ModelNode node) {
		return node == null || !hasIdentifier(node);
	}

	/**
	 * Whether the element is present and belongs to a loaded model.
	 */
	public static boolean isKnown(ModelElement element) {
		// Checks for null first, because isUnlinked calls getModel on the element.
		return element != null && !isUnlinked(element);
	}

	/**
	 * Whether the element belongs to no loaded model, as elements the program makes.
	 */
	public static boolean isUnlinked(ModelElement element) {
		return element.getModel() == null;
	}

	/**
	 * The model of the element.
	 */
	public static RefNode resolve(ModelElement element) {
		return element.getModel();
	}

	/**
	 * The model file as MATLAB is given it: its absolute path; null stays null.
	 */
	public static File fileRef(File file) {
		// getAbsoluteFile resolves a relative path against the current working directory.
		return file == null ? null : file.getAbsoluteFile();
	}

	/**
	 * The launch configuration for the base, left and right model files; the base is null in a
	 * two-way comparison.
	 */
	public static MatlabLaunchConfig makeConfig(File base, File left, File right) {
		// The list keeps the order base, left, right, and its size is fixed at three.
		return new MatlabLaunchConfig(Arrays.asList(base, left, right));
	}
}
