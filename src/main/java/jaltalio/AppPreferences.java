/*
 * Declares each user setting as a typed Setting field bound to this IniFile by a key, an entry
 * type and a default; the small factory helpers pick the entry type for each Java type.
 * getInstance builds and loads the instance for the current configuration directory, and rebuilds
 * it when that directory's file path changes; the four static alias methods all route there. load
 * falls back to defaults when no saved file exists. The last three methods read nothing stored and
 * only delegate to the screen objects they are given.
 */
package jaltalio;

import com.garravik.product.simmerge.SimMerge;

import java.io.File;

/**
 * The user's settings, kept in {@code preferences.ini} in the configuration directory. There is
 * one instance per process.
 */
public class AppPreferences extends IniFile {
	/**
	 * Cached instance, read and replaced only under the class lock in getInstance. It is replaced
	 * whenever its file differs from preferences.ini in the current configuration directory, so a
	 * reference kept from before a directory change points at the old file.
	 */
	private static AppPreferences instance;

	/** A setting whose value has the type T. */
	public static class Setting<T> extends ConfigProperty {
		/**
		 * Java's type system does not tie T to the schema; the caller does that. The bool,
		 * integer, string, file and bounds helpers pair each schema with the matching Java type.
		 */
		Setting(IniFile owner, EntrySchema schema, String name, T defaultValue) {
			super(owner, schema, name, defaultValue);
		}

		@Override
		@SuppressWarnings("unchecked")
		public T getValue() {
			// The cast to T is erased at runtime. A stored value of another type therefore does
			// not fail here; it throws ClassCastException later, where the caller uses it as T.
			return (T) super.getValue();
		}

		@Override
		@SuppressWarnings("unchecked")
		public T getDefault() {
			// Same unchecked cast as getValue, applied to the default passed to the constructor.
			return (T) super.getDefault();
		}
	}

	/**
	 * Starts true, so windows are assumed until setGuiEnabled turns them off.
	 */
	private boolean guiEnabled = true;

	// application
	public final Setting<String> lastLanguage = string("app.language", null);
	/**
	 * Stored as the enum constant's name text, so a saved value must match a ThemeMode constant
	 * name to map back.
	 */
	public final Setting<String> theme = string("app.theme", ThemeMode.SYSTEM.name());
	public final Setting<String> startCommandString = string("app.startCommandString", null);
	public final Setting<Boolean> cleanBackups = bool("app.cleanBackups", true);
	/**
	 * A count of days. The int literal is boxed into an Integer default by the integer helper.
	 */
	public final Setting<Integer> backupRetentionDays = integer("app.backupRetentionDays", 30);
	/**
	 * Both backup settings default to the same directory from getBackupsDir(). It is evaluated
	 * once, when this instance's fields are initialised, so a rebuilt instance picks up the
	 * directory current at that time.
	 */
	public final Setting<File> backupsDir = file("app.backupsDir", SimMerge.getBackupsDir());
	public final Setting<File> modelBackupRoot = file("app.modelBackupRoot", SimMerge.getBackupsDir());
	public final Setting<Boolean> r2006bPreference = bool("app.r2006b", false);

	// comparison
	public final Setting<Boolean> compareWorkspace = bool("compare.workspace", false);
	/** The workspace comparison under the name the command line uses. */
	public final Setting<Boolean> workspaceDiff = compareWorkspace;
	public final Setting<Boolean> breakLinksPref = bool("compare.breakLinks", false);
	public final Setting<Boolean> showAdditionDeletion = bool("compare.showAdditionDeletion", true);

	// results window
	public final Setting<Boolean> showDiffSessionTab = bool("window.showDiffSessionTab", false);
	/**
	 * The tab visibility flags all default to false, so these tabs start hidden.
	 */
	public final Setting<Boolean> showAncestorTab = bool("window.showAncestorTab", false);
	public final Setting<Boolean> showMergeLogTab = bool("window.showMergeLogTab", false);
	public final Setting<Boolean> showAuditingTab = bool("window.showAuditingTab", false);
	/**
	 * Bounds settings have no default rectangle, so they read null until a value is stored.
	 */
	public final Setting<java.awt.Rectangle> diffSessionBounds = bounds("window.diffSessionBounds");
	public final Setting<java.awt.Rectangle> ancestorBounds = bounds("window.ancestorBounds");
	public final Setting<java.awt.Rectangle> mergeLogBounds = bounds("window.mergeLogBounds");
	public final Setting<java.awt.Rectangle> auditingBounds = bounds("window.auditingBounds");
	/**
	 * FilterMode needs an enum schema from EntryTypes.enumOf, which none of the helpers covers, so
	 * this setting is built directly. Its default is WHOLE_MODEL.
	 */
	public final Setting<FilterMode> filterMode = new Setting<>(this, EntryTypes.enumOf(FilterMode.class),
			"window.filterMode", FilterMode.WHOLE_MODEL);
	public final Setting<Boolean> viewOptions = bool("window.viewOptions", false);
	public final Setting<Boolean> compactHeader = bool("window.compactHeader", false);
	public final Setting<Boolean> hiliteModels = bool("matlab.hiliteModels", false);
	public final Setting<Boolean> autoRehilite = bool("matlab.autoRehilite", true);
	public final Setting<Boolean> highlightChanges = bool("matlab.highlightChanges", true);

	// reports
	public final Setting<String> reportLanguage = string("report.language", "en");
	/** The report language under the name the report preferences use. */
	public final Setting<String> language = reportLanguage;
	public final Setting<String> recentReportFiles = string("report.recentFiles", "");
	public final Setting<String> screenshotFormat = string("report.screenshotFormat", "svg");
	public final Setting<Boolean> htmlScreenshots = bool("report.htmlScreenshots", true);
	public final Setting<Boolean> exportAssetsDir = bool("report.exportAssetsDir", false);
	public final Setting<Boolean> includeScreenshots = bool("report.includeScreenshots", true);
	public final Setting<Boolean> highlightDiffInHtml = bool("report.highlightDiffInHtml", true);
	public final Setting<Boolean> pruneValues = bool("report.pruneValues", false);
	/**
	 * Default of 100, paired with pruneValues, which is off by default.
	 */
	public final Setting<Integer> pruneThreshold = integer("report.pruneThreshold", 100);
	public final Setting<Boolean> includeContents = bool("report.includeContents", true);
	public final Setting<Boolean> includeAppliedFilters = bool("report.includeAppliedFilters", true);
	public final Setting<Boolean> includeAuditData = bool("report.includeAuditData", false);
	public final Setting<Boolean> auditReviewed = bool("report.auditReviewed", true);
	public final Setting<Boolean> auditTags = bool("report.auditTags", true);
	public final Setting<Boolean> auditComments = bool("report.auditComments", true);
	public final Setting<Boolean> auditUser = bool("report.auditUser", true);
	public final Setting<Boolean> auditTimestamp = bool("report.auditTimestamp", true);
	public final Setting<Boolean> includeCompanyName = bool("report.includeCompanyName", false);
	public final Setting<String> companyName = string("report.companyName", "");
	public final Setting<Boolean> includeCompanyLogo = bool("report.includeCompanyLogo", false);
	public final Setting<String> logoPath = string("report.logoPath", "");
	public final Setting<Boolean> showLegend = bool("report.showLegend", true);
	public final Setting<String> legendTitle = string("report.legendTitle", "Legend");
	public final Setting<Boolean> showHiliting = bool("report.showHiliting", true);
	public final Setting<String> hilitingColor = string("report.hilitingColor", "yellow");
	public final Setting<Boolean> showNotes = bool("report.showNotes", true);
	/**
	 * Default of 100, an integer like the other numeric report settings.
	 */
	public final Setting<Integer> screenshotScale = integer("report.screenshotScale", 100);
	public final Setting<Boolean> showMetadata = bool("report.showMetadata", true);
	public final Setting<Boolean> includeDiffDetails = bool("report.includeDiffDetails", true);
	public final Setting<Boolean> includeAuthors = bool("report.includeAuthors", true);
	public final Setting<Boolean> showSummary = bool("report.showSummary", true);
	public final Setting<Boolean> showStatistics = bool("report.showStatistics", true);
	public final Setting<Boolean> showTimestamps = bool("report.showTimestamps", true);
	public final Setting<Boolean> showToc = bool("report.showToc", true);
	public final Setting<Boolean> showFooter = bool("report.showFooter", true);
	public final Setting<Boolean> showRevisionInfo = bool("report.showRevisionInfo", true);

	// peer review
	public final Setting<String> reviewerName = string("review.reviewerName", System.getProperty("user.name"));
	/**
	 * No default directory; null until one is stored.
	 */
	public final Setting<String> lastPeerReviewDirectory = string("review.lastDirectory", null);

	/**
	 * The file and "1" are handed to IniFile as is. getInstance follows construction with load,
	 * and code that constructs an instance directly should do the same before reading settings.
	 */
	public AppPreferences(File file) {
		super(file, "1");
	}

	/**
	 * The settings of the configuration directory, loaded when first asked for. The start may
	 * move the configuration directory after the language was read; the settings then follow it.
	 */
	public static synchronized AppPreferences getInstance() {
		// Recomputed on every call because the configuration directory can change. File.equals
		// compares abstract paths, so the same directory spelled differently also produces a fresh
		// instance.
		File file = new File(SimMerge.getConfigDir(), "preferences.ini");
		if (instance == null || !instance.getFile().equals(file)) {
			instance = new AppPreferences(file);
			// load runs while the class lock is held, so other callers wait and never receive the
			// new instance before its values are read.
			instance.load();
		}
		return instance;
	}

	public static AppPreferences get() {
		// This method and the three below are plain aliases of getInstance and return the same
		// object.
		return getInstance();
	}

	public static AppPreferences getPreferences() {
		return getInstance();
	}

	public static AppPreferences getCurrent() {
		return getInstance();
	}

	public static AppPreferences getDisplaySettings() {
		return getInstance();
	}

	/** Loads the saved settings; without a saved file every setting has its default. */
	@Override
	public void load() {
		// isFile is false both for a missing path and for a directory of that name; in either case
		// refreshEntries supplies the defaults instead of IniFile's load.
		if (getFile().isFile()) {
			super.load();
		} else {
			refreshEntries();
		}
	}

	/** Whether the program shows windows; false in command-line mode. */
	public void setGuiEnabled(boolean guiEnabled) {
		this.guiEnabled = guiEnabled;
	}

	/**
	 * Use these helpers rather than pairing a schema with a mismatched T by hand, since the
	 * unchecked casts in Setting would hide the mismatch until a value is used.
	 */
	private Setting<Boolean> bool(String key, boolean defaultValue) {
		return new Setting<>(this, EntryTypes.BOOLEAN, key, defaultValue);
	}

	private Setting<java.awt.Rectangle> bounds(String key) {
		return new Setting<>(this, EntryTypes.RECTANGLE, key, null);
	}

	private Setting<Integer> integer(String key, int defaultValue) {
		return new Setting<>(this, EntryTypes.INTEGER, key, defaultValue);
	}

	private Setting<String> string(String key, String defaultValue) {
		return new Setting<>(this, EntryTypes.STRING, key, defaultValue);
	}

	private Setting<File> file(String key, File defaultValue) {
		return new Setting<>(this, EntryTypes.FILE, key, defaultValue);
	}

	/** The bounds the results window may use on its screen. */
	public java.awt.Rectangle getScreenBounds(ScreenInfo screen) {
		// These three window methods only delegate to the objects passed in; saved settings such
		// as diffSessionBounds play no part in them.
		return screen.getUsableBounds();
	}

	/** The bounds of the diagram window of the left model. */
	public java.awt.Rectangle getLeftWindowBounds(ScreenLayout layout) {
		return layout.getLeftHalf();
	}

	/** The bounds of the diagram window of the right model. */
	public java.awt.Rectangle getRightWindowBounds(ScreenLayout layout) {
		return layout.getRightHalf();
	}
}
