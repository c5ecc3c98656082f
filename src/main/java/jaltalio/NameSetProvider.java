/*
 * Lets the attribute names of a rule be read, and replaced as a whole set.
 */
package jaltalio;

import java.util.Collection;
import java.util.Set;

/**
 * A rule whose attribute names can be read and replaced.
 */
public interface NameSetProvider {
	void replaceNames(Set names);

	Collection getUnmodifiableNames();
}
