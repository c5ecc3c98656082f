/*
 * Each public entry builds a table from option name to Kind for its run mode and runs the same
 * parse loop over it, so a new option belongs in commonOptions, in commandLineOptions or in one
 * entry's own additions. The loop turns short names into long ones, looks up the Kind, takes zero
 * or one following argument as the value and validates it with checkValue before storing it.
 * Automation mode adds a check across options after parsing. Every error is an ArgumentException
 * with localized text, and no partial map is returned.
 */
package com.garravik.product.simmerge;

import java.util.HashMap;
import java.util.Map;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

import jaltalio.Localizer;
import jaltalio.ScreenshotFormat;
import jaltalio.ViewerContext;

/**
 * Parses the program arguments of each run mode into a map from the long option name (without
 * the leading '-') to its value. A flag maps to "". Short names such as -l are stored under
 * their long names (leftModel). An option the run mode does not know, a missing value, or a
 * value that is not allowed is an {@link ArgumentException}.
 */
public class ArgumentParser {

	/**
	 * How many following arguments an option takes; parse reads it to move its index, and
	 * checkValue reads it to validate.
	 */
	private enum Kind {
		/** No value. */
		FLAG,
		/** Takes the next argument as its value. */
		VALUE,
		/** Takes "on" or "off", in any case. */
		ON_OFF,
		/** Takes the next argument as its value unless that is another option. */
		OPTIONAL_VALUE
	}

	/**
	 * Aliases are resolved before the table lookup, so an alias works only in modes whose table
	 * holds its long name; -o, for example, is rejected in command-line and automation mode, whose
	 * tables have no outputModel.
	 */
	private static final Map<String, String> SHORT_NAMES = Map.ofEntries(
			Map.entry("l", "leftModel"),
			Map.entry("r", "rightModel"),
			Map.entry("b", "baseModel"),
			Map.entry("o", "outputModel"),
			Map.entry("lsp", "leftSubsystemPath"),
			Map.entry("rsp", "rightSubsystemPath"),
			Map.entry("bsp", "baseSubsystemPath"),
			Map.entry("ll", "leftLabel"),
			Map.entry("rl", "rightLabel"),
			Map.entry("bl", "baseLabel"),
			Map.entry("ol", "outputLabel"));

	private ArgumentParser() {
	}

	/**
	 * Parses the arguments of interactive mode.
	 */
	public static Map<String, String> parseArgs(String[] args) throws ArgumentException {
		// commonOptions returns a new map, so these additions do not reach the other modes.
		Map<String, Kind> options = commonOptions();
		options.put("outputModel", Kind.VALUE);
		options.put("outputLabel", Kind.VALUE);
		options.put("compare", Kind.FLAG);
		options.put("merge", Kind.FLAG);
		options.put("stats", Kind.OPTIONAL_VALUE);
		options.put("loadPeerReview", Kind.VALUE);
		options.put("jmi", Kind.VALUE);
		options.put("olDeactivate", Kind.FLAG);
		return parse(args, options);
	}

	/**
	 * Parses the arguments of command-line mode.
	 */
	public static Map<String, String> parseCommandLine(String[] args) throws ArgumentException {
		return parse(args, commandLineOptions());
	}

	/**
	 * Parses the arguments of automation mode: the command-line options plus the license server,
	 * MATLAB setup and deactivation options.
	 */
	public static Map<String, String> parseAutomation(String[] args) throws ArgumentException {
		// commandLineOptions also returns a new map on each call, so adding here leaves
		// command-line mode unchanged.
		Map<String, Kind> options = commandLineOptions();
		options.put("licenseServer", Kind.VALUE);
		options.put("configLicenseServer", Kind.VALUE);
		options.put("matlabSetup", Kind.FLAG);
		options.put("olDeactivate", Kind.FLAG);
		Map<String, String> map = parse(args, options);
		// Checked after the loop because the two options may come in either order.
		if (map.containsKey("licenseServer") && map.containsKey("configLicenseServer")) {
			throw new ArgumentException(Localizer.lookupFormattedMessage(
					MessageKey.simmerge_usage_exclusive_license_server_flags,
					"licenseServer", "configLicenseServer"));
		}
		return map;
	}

	private static Map<String, Kind> commonOptions() {
		Map<String, Kind> options = new HashMap<>();
		// Gives leftModel, leftSubsystemPath and leftLabel, and the same three for right and base.
		for (String side : new String[] { "left", "right", "base" }) {
			options.put(side + "Model", Kind.VALUE);
			options.put(side + "SubsystemPath", Kind.VALUE);
			options.put(side + "Label", Kind.VALUE);
		}
		for (String side : new String[] { "Left", "Right", "Base" }) {
			// The side comes last and capitalized, e.g. blSetupFileLeft or wsSetupPresetBase: 3
			// sides × 2 setups × 3 kinds = 18 options.
			for (String setup : new String[] { "bl", "ws" }) {
				options.put(setup + "SetupFile" + side, Kind.VALUE);
				options.put(setup + "SetupCommands" + side, Kind.VALUE);
				options.put(setup + "SetupPreset" + side, Kind.VALUE);
			}
		}
		options.put("breakLinks", Kind.FLAG);
		options.put("cmpWorkspace", Kind.ON_OFF);
		options.put("htmlScreenshots", Kind.ON_OFF);
		options.put("reportShowAdditionDeletionContents", Kind.ON_OFF);
		options.put("reportLanguage", Kind.VALUE);
		options.put("listSetupPresets", Kind.FLAG);
		options.put("startCommandString", Kind.VALUE);
		options.put("verbose", Kind.FLAG);
		options.put("h", Kind.FLAG);
		return options;
	}

	private static Map<String, Kind> commandLineOptions() {
		Map<String, Kind> options = commonOptions();
		options.put("export", Kind.VALUE);
		options.put("exportIfDifferent", Kind.FLAG);
		options.put("exportLegacy", Kind.VALUE);
		options.put("exportMfile", Kind.VALUE);
		options.put("exportHilitedModels", Kind.VALUE);
		options.put("exportAssetsDir", Kind.ON_OFF);
		options.put("screenshotFormat", Kind.VALUE);
		options.put("viewerContext", Kind.VALUE);
		options.put("matlab", Kind.VALUE);
		options.put("version", Kind.FLAG);
		options.put("silent", Kind.FLAG);
		return options;
	}

	private static Map<String, String> parse(String[] args, Map<String, Kind> options) throws ArgumentException {
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < args.length; ++i) {
			String arg = args[i];
			// A bare "-" or an argument without a leading '-', such as a stray value, is rejected;
			// there are no positional arguments.
			if (! arg.startsWith("-") || arg.length() < 2) {
				throw invalidOption(arg);
			}
			String name = arg.substring(1);
			// -l becomes leftModel, while a long name is also accepted as written, e.g.
			// -leftModel.
			name = SHORT_NAMES.getOrDefault(name, name);
			Kind kind = options.get(name);
			if (kind == null) {
				throw invalidOption(arg);
			}
			String value = "";
			// -stats 30 takes 30; in -stats -verbose the value stays empty and the next round
			// reads -verbose as an option; a trailing -stats also gives "".
			if (kind == Kind.OPTIONAL_VALUE) {
				if (i + 1 < args.length && ! args[i + 1].startsWith("-")) {
					value = args[++i];
				}
			} else if (kind != Kind.FLAG) {
				// VALUE and ON_OFF always consume the next argument, even one that starts with
				// '-'.
				if (i + 1 >= args.length) {
					throw invalidOption(arg);
				}
				value = args[++i];
			}
			checkValue(name, kind, value);
			// A repeated option overwrites the earlier value, so the last one counts.
			map.put(name, value);
		}
		return map;
	}

	private static void checkValue(String name, Kind kind, String value) throws ArgumentException {
		// An empty value matches [0-9]*, so a bare -stats passes; -stats 1x fails, and the message
		// shows "-stats 1x".
		if (kind == Kind.OPTIONAL_VALUE && ! value.matches("[0-9]*")) {
			throw invalidOption("-" + name + " " + value);
		}
		// -cmpWorkspace ON passes, but the stored value keeps its case, so readers must compare it
		// ignoring case.
		if (kind == Kind.ON_OFF && ! ("on".equalsIgnoreCase(value) || "off".equalsIgnoreCase(value))) {
			throw new ArgumentException(Localizer.lookupFormattedMessage(
					MessageKey.simmerge_usage_option_on_off, name));
		}
		// ScreenshotFormat.parse decides which names are allowed; a null result means the value
		// was not recognized.
		if ("screenshotFormat".equals(name) && ScreenshotFormat.parse(value) == null) {
			throw new ArgumentException(Localizer.lookupFormattedMessage(
					MessageKey.simmerge_usage_option_valid_screenshot_extension, name));
		}
		if ("viewerContext".equals(name) && ViewerContext.parse(value) == null) {
			throw new ArgumentException(Localizer.lookupFormattedMessage(
					MessageKey.simmerge_usage_option_valid_viewer_context, name));
		}
	}

	private static ArgumentException invalidOption(String arg) {
		// The text is the localized message, a space and then the offending argument, e.g.
		// "<message> -x".
		return new ArgumentException(Localizer.lookupMessage(MessageKey.simmerge_usage_invalid_option) + " " + arg);
	}
}
