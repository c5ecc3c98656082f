/*
 * Stores a row filter as tagged text lines in the inherited rule list and decodes those lines
 * again on every call. getMode, getElementTypes and getFilterRules each rescan the lines. matches
 * first uses appliesTo to decide whether the row's element type is in scope, then walks the rules
 * in list order. keeps combines all element filters of the store, so any one of them can hide a
 * row.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A filter that hides rows of the results tree. Its mode and element-type patterns choose the
 * element types it applies to (Include: the listed types, Exclude: all others); among those rows
 * the first of its rules that matches decides (Exclude hides, Include keeps), and a filter without
 * rules hides them all. Patterns use '*' for any characters and '?' for one, ignoring case.
 * <p>
 * Everything is held in the filter's text lines ("mode=...", "type=..." and the rules' text), so
 * {@link FilterStore} saves it and {@link FilterRegistry} loads it back.
 */
public class ElementFilter extends Filter implements NodeFilter<DiffItem> {
	private static final String MODE = "mode=";
	private static final String TYPE = "type=";
	/**
	 * The greedy first group lets a rule name contain commas, because only the last two comma
	 * fields are read as target and mode. Lines that do not match, such as the mode and type
	 * lines, are skipped by getFilterRules.
	 */
	private static final Pattern RULE = Pattern.compile("FilterRule\\{(.*),(\\w+),(\\w+)\\}");

	/** The target and mode of the rules added by name. */
	final FilterSettings settings = new FilterSettings(this);

	public ElementFilter(String name) {
		super(name);
	}

	/** The element-type mode; Include when none is set. */
	public FilterMode getMode() {
		for (String line : getRules()) {
			if (line.startsWith(MODE)) {
				// An unknown mode name makes valueOf throw. If there were several mode lines the
				// first would win, but setMode keeps only one.
				return FilterMode.valueOf(line.substring(MODE.length()));
			}
		}
		return FilterMode.Include;
	}

	public void setMode(FilterMode mode) {
		getRules().removeIf(line -> line.startsWith(MODE));
		// The mode line is inserted at the front, so the type and rule lines keep their order.
		getRules().add(0, MODE + mode.name());
	}

	public Set<String> getElementTypes() {
		// Keeps the order of the lines and drops duplicate type lines.
		Set<String> types = new LinkedHashSet<>();
		for (String line : getRules()) {
			if (line.startsWith(TYPE)) {
				types.add(line.substring(TYPE.length()));
			}
		}
		return types;
	}

	public void setElementTypes(Collection<String> types) {
		getRules().removeIf(line -> line.startsWith(TYPE));
		for (String type : types) {
			getRules().add(TYPE + type);
		}
	}

	public List<FilterRule> getFilterRules() {
		List<FilterRule> rules = new ArrayList<>();
		for (String line : getRules()) {
			Matcher m = RULE.matcher(line);
			if (m.matches()) {
				rules.add(new FilterRule(m.group(1), FilterTarget.valueOf(m.group(2)), FilterMode.valueOf(m.group(3))));
			}
		}
		return rules;
	}

	/** Adds a rule for the name with the target and mode of the settings. */
	public FilterRule addRule(String name) {
		FilterRule rule = new FilterRule(name, settings.getTarget(), settings.getMode());
		getRules().add(rule.toString());
		return rule;
	}

	/**
	 * Whether the filter applies to rows of the element type; a row without a type is never
	 * filtered.
	 */
	public boolean appliesTo(String type) {
		if (type == null) {
			return false;
		}
		boolean listed = false;
		for (String pattern : getElementTypes()) {
			// Every pattern is tested, with no early exit, and listed ends true if any pattern
			// matched.
			listed |= matches(pattern, type);
		}
		// Example: in Exclude mode with types {"Sub*"}, the type "SubSystem" is listed, and true
		// == false gives false, so the filter skips it. The type "Gain" is not listed, and false
		// == false gives true, so the filter applies.
		return listed == (getMode() == FilterMode.Include);
	}

	/**
	 * @return true if the row is kept, false if the filter hides it
	 */
	@Override
	public boolean matches(DiffItem node) {
		ModelElement element = node.getLine().getElement();
		String type = element == null ? null : element.getType();
		if (!appliesTo(type)) {
			return true;
		}
		List<FilterRule> rules = getFilterRules();
		for (FilterRule rule : rules) {
			// Element rules test the row's type and other targets test the row's name. A rule
			// whose value is null is skipped.
			String value = rule.target == FilterTarget.Element ? type : node.getName();
			if (value != null && matches(rule.name, value)) {
				return rule.mode == FilterMode.Include;
			}
		}
		// Reached when no rule matched: with rules the in-scope row is kept, and with an empty
		// list it is hidden.
		return !rules.isEmpty();
	}

	/**
	 * @return true if no filter of the store hides the row
	 */
	public static boolean keeps(DiffItem node) {
		// Stops at the first filter that hides the row. Stored filters of other classes are
		// ignored.
		for (Filter filter : FilterStore.getInstance().getFilters()) {
			if (filter instanceof ElementFilter && !((ElementFilter) filter).matches(node)) {
				return false;
			}
		}
		return true;
	}

	private static boolean matches(String pattern, String value) {
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			// Each ordinary character is quoted on its own, so regex metacharacters in names match
			// literally. The whole value must match, ignoring case: "gain?" matches "Gain1" but
			// not "Gain12".
			regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
		}
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE)
				.matcher(value).matches();
	}
}
