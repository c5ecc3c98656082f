/*
 * A named holder for a list of text rules; getRules returns the live list, so callers fill and
 * edit it in place.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * A named filter of the results: the rules it applies, one text line each.
 */
public class Filter {
	private final String name;
	private final List<String> rules = new ArrayList<>();

	public Filter(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<String> getRules() {
		return rules;
	}
}
