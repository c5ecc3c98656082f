/*
 * Holds the built-in attribute rules as shared static instances and assembles them into ordered
 * lists for comparison. getRules picks one of two lists by model version, and getLayoutRules
 * returns the two layout rules. findRule walks such a list in order to decide which rule, if any,
 * governs an attribute on an element. The same instances appear in every list, so a change to one
 * rule's state, such as setFilterMode, is seen by every caller. List order matters to findRule,
 * since the first matching Exclude-mode rule wins.
 */
package jaltalio;

import com.garravik.product.simmerge.ComparisonSettings;
import com.garravik.product.simmerge.MatlabVersion;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class AttributeExclusionRules {

	/**
	 * Layout rules carry DEFAULT_PRIORITY and are kept out of the getRules lists; only
	 * getLayoutRules returns them.
	 */
	public static final LayoutAttributeRule layoutAttributes = new LayoutAttributeRule("Layout",
			FilterMode.Exclude, true,
			Arrays.asList("NamePlacement", "NameLocation", "Location", "Points", "Position", "Labels", "MaskDisplay",
					"LegendLocations", "Orientation", "BlockRotation", "BlockMirror", "ZOrder", "labelPosition",
					"midPoint", "position", "stampAngle", "src.intersection", "dst.intersection", "port.labelPosition",
					"port.position", "ConfigPrmDlgPosition"));

	/**
	 * Node type "*" makes rebuildIndex keep only "*", so matches2 applies this rule to every
	 * element kind.
	 */
	public static final ExclusionRule stateflowInternalAttributes = new ExclusionRule("Stateflow internal attributes",
			FilterMode.Exclude, RuleDefaults.BUILTIN_PRIORITY, true, "*",
			Arrays.asList("id", "machine", "chart", "subviewer", "treeNode", "linkNode", "subLink", "quantum",
					"firstData", "firstEvent", "firstTarget", "firstTransition", "firstJunction", "firstSubWire",
					"src.id", "dst.id", "viewObj", "ssIdNumber", "chartFileNumber", "ssIdHighWaterMark",
					"truthTable.checksum", "simulink.blockName", "toolbarMode", "src.SSID", "dst.SSID", "SSID",
					"outputData", "outputState", "stateTable", "comment.implicit", "boundaryPorts", "stateOwner",
					"parent"));

	public static final ExclusionRule simulinkInternalAttributes = new ExclusionRule("Simulink internal attributes",
			FilterMode.Exclude, RuleDefaults.BUILTIN_PRIORITY, true, "*", Arrays.asList("SIDHighWatermark", "SID", "$ObjectID", "*.$ObjectID",
					"BdWindowsInfo.BDUuid", "BdWindowsInfo.WindowsInfo.WindowUuid", "ModelUUID", "InputPortMessageModes"));

	/**
	 * rebuildIndex lowercases node types, so "Block" and "Port" match element kinds "block" and
	 * "port"; a "block.<type>" entry would match by block type instead.
	 */
	public static final ExclusionRule blockAttributesExcluded = new ExclusionRule(
			"Simulink Block attributes excluded by default", FilterMode.Exclude, RuleDefaults.BUILTIN_PRIORITY, true, new HashSet<>(Arrays.asList("Block", "Port")),
			Arrays.asList("LibraryVersion", "Port.PropagatedSignals", "ModelReferenceVersion"));

	public static final LayoutAttributeRule visualPreferences = new LayoutAttributeRule("Visual Preferences",
			FilterMode.Exclude, true,
			Arrays.asList("BdWindowsInfo.*", "FontAngle", "FontName", "FontSize", "FontWeight", "BackgroundColor",
					"DropShadow", "ForegroundColor", "HorizontalAlignment", "VerticalAlignment", "InternalMargins",
					"FixedHeight", "FixedWidth", "AutoSize", "WordWrap", "ModelBrowserVisibility", "ModelBrowserWidth",
					"Open", "ScreenColor", "ZoomFactor", "SystemRect", "stateFontS.fontName", "stateFontS.fontWeight",
					"stateFontS.fontAngle", "stateFontS.defaultFontSize", "transitionFontS.fontName",
					"transitionFontS.fontWeight", "transitionFontS.fontAngle", "transitionFontS.defaultFontSize",
					"arrowSize", "fontSize", "dataLimits", "eml.editorLayout", "isGrouped", "screen", "subviewer",
					"subviewS.fontSize", "subviewS.panLimits", "subviewS.pos", "subviewS.x1", "subviewS.y1",
					"subviewS.zoomFactor", "truthTable.editorLayout", "viewLimits", "visible", "windowPosition",
					"zoomFactor", "ZoomFactor", "port.arrowSize"));

	private static final ExclusionRule printingPreferences = new ExclusionRule("Printing Preferences",
			FilterMode.Exclude, RuleDefaults.BUILTIN_PRIORITY, true, "*", Arrays.asList("PaperOrientation", "PaperPositionMode", "PaperType",
					"PaperUnits", "TiledPaperMargins", "TiledPageScale", "ShowPageBoundaries"));

	private static final ExclusionRule modelPropertiesExcluded = new ExclusionRule(
			"Model properties excluded by default", FilterMode.Exclude, RuleDefaults.BUILTIN_PRIORITY, true, "Model",
			Arrays.asList("Name", "LastModifiedDate", "ModelVersionFormat", "RTWModifiedTimeStamp", "modified",
					"DataLoggingOverride.model_", "DataLoggingOverride.Array.char", "DataLoggingOverride.Array.Cell"));

	private static final ExclusionRule chartNameExcluded = new ExclusionRule("Chart name excluded by default",
			FilterMode.Exclude, RuleDefaults.BUILTIN_PRIORITY, true, "Stateflow.Chart", Arrays.asList("name"));

	private static final ExclusionRule graphicalInterfaceExcluded = new ExclusionRule(
			"GraphicalInterface parameters excluded by default", FilterMode.Exclude, RuleDefaults.BUILTIN_PRIORITY, true, "GraphicalInterface",
			Arrays.asList("ComputedModelVersion"));

	/**
	 * Applies to elements whose kind is either topSystem or System, compared in lower case.
	 */
	private static final ExclusionRule systemParamsExcluded = new ExclusionRule("System parameters excluded by default",
			FilterMode.Exclude, RuleDefaults.BUILTIN_PRIORITY, true, new HashSet<>(Arrays.asList("topSystem", "System")),
			Arrays.asList("Name", "SIDHighWatermark"));

	private static final ExclusionRule machineParamsExcluded = new ExclusionRule(
			"Machine parameters excluded by default", FilterMode.Exclude, RuleDefaults.BUILTIN_PRIORITY, true, "Stateflow.Machine",
			Arrays.asList("name", "created", "sfVersion"));

	private static final ExclusionRule modelReferenceParamsExcluded = new ExclusionRule(
			"ModelReference parameters excluded by default", FilterMode.Exclude, RuleDefaults.BUILTIN_PRIORITY, true, "ModelReference",
			Arrays.asList("List", "List.*"));

	public static final SubsystemRule subsystemRule = new SubsystemRule();
	private static final SignalRule signalRule = new SignalRule();
	private static final LineRule lineRule = new LineRule();
	private static final BusElementAttributeRule busElementRule = new BusElementAttributeRule();

	public static final LineAttributeRule lineAttributeRule = new LineAttributeRule();
	/**
	 * In getRulesByVersion this rule and lineAttributeRule compete for the same list slot;
	 * getDefaultRules always uses this one.
	 */
	private static final ExclusionRule lineParamsExcluded = new ExclusionRule("Line parameters excluded by default",
			FilterMode.Exclude, RuleDefaults.BUILTIN_PRIORITY, true, "Line", Arrays.asList("SrcBlock", "DstBlock", "SrcPort", "DstPort", "Name"));

	private static final ExclusionRule labelStringFunctions = new ExclusionRule("LabelString attribute in Function",
			FilterMode.Exclude, RuleDefaults.BUILTIN_PRIORITY, true, new HashSet<>(
					Arrays.asList("Stateflow.Function", "Stateflow.SLFunction", "Stateflow.EMFunction")),
			Arrays.asList("labelString"));

	private static final ExclusionRule labelStringTruthTable = new ExclusionRule(
			"LabelString attribute in Stateflow TruthTable", FilterMode.Exclude, RuleDefaults.BUILTIN_PRIORITY, true, "Stateflow.TruthTable",
			Arrays.asList("labelString"));

	private static final ExclusionRule emlScriptTruthTable = new ExclusionRule(
			"eml.script in Simulik TruthTable", FilterMode.Exclude, RuleDefaults.BUILTIN_PRIORITY, true, "Stateflow.TruthTable",
			Arrays.asList("eml.script"));

	private static final ExclusionRule chartPathExcluded = new ExclusionRule("Path attribute in Chart", FilterMode.Exclude,
			RuleDefaults.BUILTIN_PRIORITY, true, "Stateflow.Chart", Arrays.asList("path"));

	/**
	 * Node type "*" makes this rule apply to every element kind.
	 */
	private static final ExclusionRule targetLinkDate = new ExclusionRule("TargetLink Date", FilterMode.Exclude,
			RuleDefaults.BUILTIN_PRIORITY, true, "*", Arrays.asList("*.date"));

	/**
	 * Walks rules in list order. A rule whose getMode is Exclude and whose matchesLine accepts the
	 * attribute is returned at once. Among the other rules, the first one that accepts is
	 * remembered, but a single one that rejects makes the method return null. Example: [R1 Include
	 * accepts, R2 Include rejects] gives null; [R1 Include accepts, R2 Exclude accepts] returns
	 * R2; an empty list gives null. Every element must be an AttributeRule, or the cast throws
	 * ClassCastException.
	 */
	public static AttributeRule findRule(ModelElement left, String qualifiedName, List rules, ExactMatch match) {
		AttributeRule includeRule = null;
		AttributeRule excludeRule = null;
		for (Object o : rules) {
			AttributeRule rule = ((AttributeRule) o);
			if (rule.getMode().equals(FilterMode.Exclude)) {
				if (rule.matchesLine(qualifiedName, left, match)) {
					return rule;
				}
			} else {
				if (rule.matchesLine(qualifiedName, left, match)) {
					if (includeRule == null) {
						includeRule = rule;
					}
				} else {
					// Overwritten by each rejecting non-Exclude rule, so the result depends only
					// on whether any such rule rejected.
					excludeRule = rule; // Return last
				}
			}
		}
		// No non-Exclude rule rejected: return the first one that accepted, which is null when
		// none did.
		if (excludeRule == null) {
			return includeRule;
		}
		return null;
	}

	/**
	 * A null version, or one not later than the version built here, gets the fixed default list;
	 * later versions get the list whose line rule depends on config. Only the later-version path
	 * reads config.
	 */
	public static List getRules(ComparisonSettings config, MatlabVersion matlabVersion) {
		if ((matlabVersion != null) && (matlabVersion.compareTo(new MatlabVersion("2026a", 1, 9)) > 0)) {
			return getRulesByVersion(config);
		} else {
			return getDefaultRules();
		}

	}
	
	private static List getDefaultRules() {
		// Each call builds a new fixed-size Arrays.asList view over the shared rule instances, so
		// add or remove throws UnsupportedOperationException.
		return Arrays.asList(stateflowInternalAttributes, simulinkInternalAttributes, printingPreferences,
				blockAttributesExcluded, lineRule, modelPropertiesExcluded, graphicalInterfaceExcluded,
				systemParamsExcluded, machineParamsExcluded, subsystemRule, signalRule, lineParamsExcluded,
				labelStringFunctions, labelStringTruthTable, emlScriptTruthTable, targetLinkDate,
				chartNameExcluded, busElementRule, modelReferenceParamsExcluded);
	}
	
	private static List getRulesByVersion(ComparisonSettings config) {
		// excludeAllLineParameters true keeps the blanket Line exclusion. False switches to
		// lineAttributeRule, which decides SrcBlock, DstBlock, SrcPort, DstPort and Name for each
		// line match. The list otherwise has the same rules in the same order as getDefaultRules.
		ExclusionRule lineRule2 = config.excludeAllLineParameters() ? lineParamsExcluded : lineAttributeRule;
		return Arrays.asList(stateflowInternalAttributes, simulinkInternalAttributes, printingPreferences,
			blockAttributesExcluded, lineRule, modelPropertiesExcluded, graphicalInterfaceExcluded,
			systemParamsExcluded, machineParamsExcluded, subsystemRule, signalRule, lineRule2,
			labelStringFunctions, labelStringTruthTable, emlScriptTruthTable, targetLinkDate,
			chartNameExcluded, busElementRule, modelReferenceParamsExcluded);
	}

	public static List getLayoutRules() {
		// Returns only the two layout rules, apart from the comparison lists.
		return Arrays.asList(layoutAttributes, visualPreferences);
	}

}
