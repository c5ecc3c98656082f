/*
 * Matches qualified attribute names against a list that mixes exact names and '*' wildcard
 * patterns. setAll sorts the list: names without '*' go into a hash set for direct lookup, and the
 * others become compiled regular expressions tried one after another. matchesAttribute first asks
 * matches2 whether the rule applies to the element at all, which subclasses can narrow, then tries
 * the set and the patterns; matchesLine goes straight to it.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * A named rule over attribute names. A name may hold '*' wildcards, so "BdWindowsInfo.*" covers
 * every attribute under BdWindowsInfo. Names compare case-sensitively.
 */
public class BaseAttributeRule implements AttributeRule {
	protected FilterMode mode;
	/**
	 * Every name in the given order, exact names and patterns alike.
	 */
	protected List allNames = new ArrayList();
	private Set exactAttributes = new HashSet();
	private List attributePatterns = new ArrayList();

	public BaseAttributeRule(String name, FilterMode mode, int priority, boolean active, List attributeNames) {
		this.mode = mode;
		setAll(attributeNames);
	}

	@Override
	public FilterMode getMode() {
		return mode;
	}

	/**
	 * Replaces every attribute name of the rule.
	 */
	protected void setAll(List attributeNames) {
		// New collections each time, so names from an earlier call never remain.
		allNames = new ArrayList();
		exactAttributes = new HashSet();
		attributePatterns = new ArrayList();
		for (Object n : attributeNames)
			registerName((String) n);
	}

	protected void registerName(String attributeName) {
		allNames.add(attributeName);
		if (isPattern(attributeName))
			attributePatterns.add(compilePattern(attributeName));
		else
			exactAttributes.add(attributeName);
	}

	protected static boolean isPattern(String name) {
		return name.indexOf('*') >= 0;
	}

	protected static Pattern compilePattern(String name) {
		StringBuilder sb = new StringBuilder();
		// The limit -1 keeps empty leading and trailing parts, so "BdWindowsInfo.*" gives
		// "BdWindowsInfo." and "", compiled as the quoted "BdWindowsInfo." followed by .* and an
		// empty quote; quoting keeps dots literal.
		String[] parts = name.split("\\*", -1);
		for (int i = 0; i < parts.length; i++)
			sb.append(i > 0 ? ".*" : "").append(Pattern.quote(parts[i]));
		return Pattern.compile(sb.toString());
	}

	/**
	 * The element the rule's element types are tested against.
	 */
	protected ModelElement resolve(ModelElement model) {
		return model;
	}

	/**
	 * Whether the rule applies to the element's type; a base rule applies to every element.
	 */
	public boolean matches2(ModelElement model) {
		return true;
	}

	/**
	 * Whether the attribute name is one of the rule's names, for an element the rule applies to.
	 */
	public boolean matchesAttribute(String qualifiedAttrName, ModelElement model) {
		if (!matches2(model))
			return false;
		if (exactAttributes.contains(qualifiedAttrName))
			return true;
		// matches() must cover the whole name, so "BdWindowsInfo.*" does not match
		// "XBdWindowsInfo.a".
		for (Object p : attributePatterns)
			if (((Pattern) p).matcher(qualifiedAttrName).matches())
				return true;
		return false;
	}

	@Override
	public boolean matchesLine(String qualifiedName, ModelElement element, ExactMatch match) {
		return matchesAttribute(qualifiedName, element);
	}
}
