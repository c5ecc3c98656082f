/*
 * An immutable value that pairs a role with an address. equals and hashCode cover both parts, so
 * it can serve as a key in hash maps and sets.
 */
package jaltalio;

import java.util.Objects;

/**
 * An element address within the model of one role (base, target or contributor).
 */
final class FlavorKey {
	private final ModelRole role;
	private final ElementAddress key;

	FlavorKey(ModelRole role, ElementAddress key) {
		this.role = role;
		this.key = key;
	}

	ModelRole getRole() {
		return role;
	}

	ElementAddress getKey() {
		return key;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FlavorKey))
			return false;
		FlavorKey other = (FlavorKey) o;
		// Roles are enum constants, so == is enough for them. Addresses use their own equals, and
		// two null addresses count as equal.
		return role == other.role && Objects.equals(key, other.key);
	}

	@Override
	public int hashCode() {
		return Objects.hash(role, key);
	}

	@Override
	public String toString() {
		return role + " " + key;
	}
}
