package jaltalio;

import java.util.Objects;

/**
 * Where an element was read: the part (or file kind) and the offset within it. Keys are equal
 * when both agree.
 */
public final class ElementKey {

	private final String elementName;
	private final int elementIndex;

	public ElementKey(String elementName, int elementIndex) {
		this.elementName = elementName;
		this.elementIndex = elementIndex;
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
		if (this == o) {
			return true;
		}
		if (!(o instanceof ElementKey)) {
			return false;
		}
		ElementKey other = (ElementKey) o;
		return elementIndex == other.elementIndex && Objects.equals(elementName, other.elementName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(elementName, elementIndex);
	}

	@Override
	public String toString() {
		return elementName + " " + elementIndex;
	}
}
