/*
 * Orders attributes and model elements together by one int: an attribute's position, an element's
 * index from its address, or its line when it has no address.
 */
package jaltalio;

import java.util.Comparator;

/**
 * Orders of model parts.
 */
public final class Orders {

	private Orders() {
	}

	/**
	 * By where attributes and elements were read in the file.
	 */
	public static final Comparator<Object> BY_POSITION = Comparator.comparingInt(Orders::positionOf);

	private static int positionOf(Object o) {
		if (o instanceof Attribute) {
			return ((Attribute) o).getPosition();
		}
		ElementAddress key = ((ModelElement) o).getKey();
		return key == null ? ((ModelElement) o).getLine() : key.getElementIndex();
	}
}
