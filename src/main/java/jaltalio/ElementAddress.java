/*
 * Value object that names an element by name and index, with equality and hashing on both fields
 * so it can serve as a map key; the name is passed to AssociationCodec.checkPartName unless the
 * address is empty.
 */
package jaltalio;

import java.util.Objects;

public final class ElementAddress {
	final String elementName;
	final int elementIndex;

	private ElementAddress(String elementName, int elementIndex) {
		this.elementName = elementName;
		this.elementIndex = elementIndex;
	}

	/**
	 * Empty means a null name with index 0, so isPresent returns false for it.
	 */
	public static ElementAddress empty() {
		return new ElementAddress(null, 0);
	}

	public static ElementAddress of(String elementName, int elementIndex) {
		AssociationCodec.checkPartName(elementName);
		return new ElementAddress(elementName, elementIndex);
	}

	public boolean isPresent() {
		return elementName != null;
	}

	public String getElementName() {
		return elementName;
	}

	public int getElementIndex() {
		return elementIndex;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ElementAddress)) return false;
		ElementAddress other = (ElementAddress)o;
		return elementIndex == other.elementIndex
			&& Objects.equals(elementName, other.elementName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(elementName, elementIndex);
	}

	@Override
	public String toString() {
		// An empty address prints as "null 0".
		return elementName + " " + elementIndex;
	}
}
