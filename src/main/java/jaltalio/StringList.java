/*
 * Token holding the space-separated entries of a bracketed list. getRaw, getText and toString all
 * rebuild it as text, so ["1", "2"] gives "[1 2]". getValues returns the live list, so values
 * added later show through it.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringList implements ModelToken {
	List values = new ArrayList();

	public StringList(final String... strings) {
		this.values.addAll(Arrays.asList(strings));
	}

	@Override
	public boolean matches(final int ch) {
		return false;
	}

	@Override
	public String getRaw() {
		final StringBuilder result = new StringBuilder();
		result.append('[');

		for (final Object value : this.values) {
			final String text = (String) value;
			result.append(text);
			result.append(' ');
		}

		result.replace(result.length() - 1, result.length(), "]");
		return result.toString();
	}

	@Override
	public String getText() {
		return this.getRaw();
	}

	@Override
	public String toString() {
		return this.getRaw();
	}

	public void add(final String value) {
		this.values.add(value);
	}

	public List getValues() {
		return this.values;
	}
}
