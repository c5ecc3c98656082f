/*
 * Decides whether a string can serve as a MATLAB name, using a pattern check and a keyword lookup.
 */
package jaltalio;

import java.util.Set;

/**
 * Checks MATLAB names: a letter, then letters, digits or underscores, at most 63 characters, and
 * not a MATLAB keyword.
 */
public class NameValidator {

	private static final Set<String> KEYWORDS = Set.of("break", "case", "catch", "classdef", "continue",
			"else", "elseif", "end", "for", "function", "global", "if", "otherwise", "parfor",
			"persistent", "return", "spmd", "switch", "try", "while");

	public boolean isValidName(String name) {
		// The pattern allows one letter plus up to 62 more characters: "x_1" passes, while "1x"
		// and "end" fail. The keyword test is case-sensitive, so "End" passes.
		return name != null && name.matches("[A-Za-z][A-Za-z0-9_]{0,62}") && ! KEYWORDS.contains(name);
	}
}
