/*
 * Computes where a block's ports sit in model coordinates, for drawing connections to them. Call
 * update() first, and again whenever the block's attributes change. It rebuilds three port lists,
 * sets the bounds, and lets PortPositioner place each list for the block's mirroring and rotation.
 * locate and locateTarget then look up a port by its 1-based number, or by enable or trigger.
 * pairOf turns the port's position, which is relative to the block, into an absolute point using
 * the bounds.
 */
package jaltalio;

import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import com.garravik.module.util.Pair;

/**
 * Places the ports of a block from its "Position" and "Ports" attributes: inputs on the west
 * side, outputs on the east side, enable and trigger ports on the north side, turned by the
 * block's orientation.
 */
public class PortLocator {

	private final ModelNode block;
	/**
	 * Holds the block rectangle between calls. It keeps its previous value when the Position
	 * attribute has fewer than four numbers, and is all zero before the first update.
	 */
	private final Rectangle2D.Double bounds = new Rectangle2D.Double();
	private final List<Port> inputs = new ArrayList<>();
	private final List<Port> outputs = new ArrayList<>();
	/**
	 * Holds the enable ports from the third count followed by the trigger ports from the fourth.
	 */
	private final List<Port> north = new ArrayList<>();

	public PortLocator(ModelNode block) {
		this.block = block;
	}

	/**
	 * Reads the block attributes and places its ports.
	 */
	public void update() {
		inputs.clear();
		outputs.clear();
		north.clear();
		Number[] position = numbers(block.getAttribute("Position"));
		// Position holds two corners: [100, 50, 130, 80] becomes x 100, y 50, width 30, height 30.
		if (position.length >= 4) {
			bounds.setRect(position[0].doubleValue(), position[1].doubleValue(),
					position[2].doubleValue() - position[0].doubleValue(),
					position[3].doubleValue() - position[1].doubleValue());
		}
		// Counts are indexed 0 inputs, 1 outputs, 2 enable, 3 trigger. A non-numeric or missing
		// attribute gives an empty array, so the defaults in add apply.
		Number[] counts = numbers(block.getAttribute("Ports"));
		add(inputs, counts, 0);
		add(outputs, counts, 1);
		add(north, counts, 2);
		add(north, counts, 3);
		Mirror mirror = "on".equals(text(block.getAttribute("BlockMirror"))) ? Mirror.on : Mirror.off;
		int rotation = rotation(text(block.getAttribute("BlockRotation")), text(block.getAttribute("Orientation")));
		PortPositioner.positionPorts(inputs, PortSide.WEST, Anchor.left, mirror, rotation, bounds.width, bounds.height);
		PortPositioner.positionPorts(outputs, PortSide.EAST, Anchor.left, mirror, rotation, bounds.width, bounds.height);
		PortPositioner.positionPorts(north, PortSide.NORTH, Anchor.left, mirror, rotation, bounds.width, bounds.height);
	}

	private static void add(List<Port> ports, Number[] counts, int index) {
		// With too few counts, inputs and outputs default to one port each and the north lists to
		// none. For example, Ports [2] gives two inputs and one output.
		int n = counts.length > index ? counts[index].intValue() : (index == 0 || index == 1 ? 1 : 0);
		for (int i = 0; i < n; i++) {
			Port p = new Port(new Point(), PortSide.WEST);
			p.setOrder(i);
			ports.add(p);
		}
	}

	private static int rotation(String rotation, String orientation) {
		// An explicit BlockRotation wins over Orientation. An Orientation of "right", or none at
		// all, means no rotation.
		if (rotation != null) {
			return Integer.parseInt(rotation);
		}
		if ("down".equals(orientation)) {
			return 90;
		} else if ("left".equals(orientation)) {
			return 180;
		} else if ("up".equals(orientation)) {
			return 270;
		}
		return 0;
	}

	private static String text(Attribute a) {
		return a == null ? null : a.getValue().getText();
	}

	private static Number[] numbers(Attribute a) {
		if (a != null && a.getValue() instanceof NumericArray) {
			return ((NumericArray) a.getValue()).values;
		}
		return new Number[0];
	}

	/**
	 * The output port with the number, and where it is; null when the block has no such port.
	 */
	public Pair<Port, Point> locate(String key) {
		return find(outputs, key);
	}

	/**
	 * The input port with the number (or "enable" or "trigger"), and where it is; null when the
	 * block has no such port.
	 */
	public Pair<Port, Point> locateTarget(String key) {
		if ("enable".equals(key) || "trigger".equals(key)) {
			// Enable is taken as the first north port and trigger as the last, so a block with a
			// single north port answers both keys with that one port.
			int i = "enable".equals(key) ? 0 : north.size() - 1;
			return north.isEmpty() ? null : pairOf(north.get(i));
		}
		return find(inputs, key);
	}

	private Pair<Port, Point> find(List<Port> ports, String key) {
		int i;
		try {
			// Keys are 1-based: "1" selects index 0, while "0", negative numbers or non-numeric
			// text give null.
			i = Integer.parseInt(key) - 1;
		} catch (NumberFormatException e) {
			return null;
		}
		return i < 0 || i >= ports.size() ? null : pairOf(ports.get(i));
	}

	private Pair<Port, Point> pairOf(Port port) {
		Point p = port.getPosition();
		// Positions are offsets from the block's top-left corner, except on the east and south
		// sides.
		int x = (int) bounds.x + p.x;
		int y = (int) bounds.y + p.y;
		switch (port.getConstraint()) {
		case EAST:
			// Offsets on the east side are taken from the right edge. With x 100 and width 30, an
			// offset of 0 gives x 130.
			x = (int) bounds.getMaxX() + p.x;
			break;
		case SOUTH:
			y = (int) bounds.getMaxY() + p.y;
			break;
		default:
			break;
		}
		return new Pair<>(port, new Point(x, y));
	}

	/**
	 * Returns the live rectangle, which the next update() overwrites.
	 */
	public Rectangle2D.Double getBounds() {
		return bounds;
	}
}
