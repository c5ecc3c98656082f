/*
 * Built-in exclusion rule for Line elements that excludes their SegmentType attribute, at the
 * built-in rule priority.
 */
package jaltalio;

import java.util.Arrays;

/**
 * How a line is drawn in segments is layout, so it is left out.
 */
public class LineRule extends ExclusionRule {

	public LineRule() {
		super("Line attributes excluded by default", FilterMode.Exclude, RuleDefaults.BUILTIN_PRIORITY, true, "Line", Arrays.asList("SegmentType"));
	}
}
