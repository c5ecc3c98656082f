/*
 * Starts the model compare-and-merge program and holds its process-wide static state. main sets
 * the locale, logging and directories, picks an ErrorDialogs handler, initializes OLicense and
 * telemetry, then chooses a path from the com.jaltalio.commandline property. runAutomation parses
 * options, acquires a license, builds a DiffSession, runs it, exports results and exits with a
 * status that says whether the models differ. runSimdiff4Mode parses options, licenses, cleans old
 * backups and snapshots, then opens a results window, a model selection dialog or a Peer Review.
 * Directory fields are resolved lazily on first use and then kept for the JVM, and checkArguments
 * both validates options and may end the run.
 */
package com.garravik.product.simmerge;

import com.garravik.component.l10n.messages.ComponentMessageKey;
import com.garravik.module.licensing.olicense.OLicense;
import com.garravik.module.platform.Platform;
import com.garravik.module.util.FileUtil;
import com.garravik.module.util.UserDirs;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import jaltalio.DiffContext;
import jaltalio.AppPreferences;
import jaltalio.ChangeKind;
import jaltalio.ComponentStyler;
import jaltalio.DependencyChecker;
import jaltalio.DiffController;
import jaltalio.DiffSession;
import jaltalio.DialogResult;
import jaltalio.ErrorDialogs;
import jaltalio.EulaDialog;
import jaltalio.EulaStore;
import jaltalio.EvaluationLicense;
import jaltalio.FilterRegistry;
import jaltalio.GuiOutput;
import jaltalio.HelpDialog;
import jaltalio.HilitedExporter;
import jaltalio.HostIdentifiers;
import jaltalio.HtmlEscaper;
import jaltalio.HtmlTheme;
import jaltalio.IconLoader;
import jaltalio.InfoCommand;
import jaltalio.JapaneseFonts;
import jaltalio.KeyLicense2;
import jaltalio.Language;
import jaltalio.UiLanguage;
import jaltalio.LanguageSelector;
import jaltalio.LegacyHtmlExporter;
import jaltalio.LicenseActivation;
import jaltalio.LicenseCheck;
import jaltalio.LicenseChecker;
import jaltalio.LicenseFileConfig;
import jaltalio.LicenseKind;
import jaltalio.LicenseLocator;
import jaltalio.LicenseManager;
import jaltalio.LicenseRegistry;
import jaltalio.LicenseSettings;
import jaltalio.ListDialog;
import jaltalio.Localizer;
import jaltalio.LogConfig;
import jaltalio.LogFiles;
import jaltalio.LookAndFeelSetup;
import jaltalio.LookupResult;
import jaltalio.LookupStatus;
import jaltalio.MExportException;
import jaltalio.MExporter;
import jaltalio.MatlabBatchConfig;
import jaltalio.MatlabBatchJob;
import jaltalio.MatlabInstall;
import jaltalio.MatlabInstallRegistry;
import jaltalio.MatlabLaunchConfig;
import jaltalio.MatlabMode;
import jaltalio.MatlabPathLauncher;
import jaltalio.MatlabSettings;
import jaltalio.ModelException;
import jaltalio.ModelFiles;
import jaltalio.ModelLoader;
import jaltalio.ModelNode;
import jaltalio.ModelSide;
import jaltalio.ModelStore;
import jaltalio.NameValidator;
import jaltalio.NodeChecks;
import jaltalio.NodeState;
import jaltalio.NullProgressReporter;
import jaltalio.ParentWindow;
import jaltalio.PeerReviewData;
import jaltalio.PeerReviewLoader;
import jaltalio.PrfExporter;
import jaltalio.PrfLoader;
import jaltalio.Product;
import jaltalio.ProgressAdapter;
import jaltalio.ProgressForwarder;
import jaltalio.RefNode;
import jaltalio.RegistrySettings;
import jaltalio.ReportContext;
import jaltalio.ReportExporter;
import jaltalio.ReportOptions;
import jaltalio.ReportOptionsBuilder;
import jaltalio.ReportSession;
import jaltalio.ReportType;
import jaltalio.ResourceKind;
import jaltalio.ResourceRef;
import jaltalio.ReviewConfig;
import jaltalio.ReviewFlag;
import jaltalio.SaveHelper;
import jaltalio.ScreenshotFormat;
import jaltalio.SecurityUtil;
import jaltalio.ServerLicense;
import jaltalio.SetupPresets;
import jaltalio.SilentOutput;
import jaltalio.StartupMode;
import jaltalio.StartupPolicy;
import jaltalio.SubsystemPath;
import jaltalio.TargetNode;
import jaltalio.TelemetryReporter;
import jaltalio.TextFormat;
import jaltalio.ThemeSetting;
import jaltalio.TreeTriple;
import jaltalio.UnknownFilterException;
import jaltalio.ViewerContext;
import jaltalio.XmlExporter;
import jaltalio.Workspace;

/**
 * Entry point and static state of SimDiff. com.jaltalio.commandline selects runAutomation, and
 * com.simdiff.automation selects the automation variant within it. Without
 * com.jaltalio.commandline, runSimdiff4Mode runs. Directories are resolved lazily and cached in
 * static fields for the life of the JVM.
 */
public class SimMerge {

	/**
	 * Package-visible, so other classes in this package can log under this class's name.
	 */
	static final Logger LOG = LoggerFactory.getLogger(SimMerge.class);

    /**
     * Guards initLogging so LogConfig.init runs once per JVM; it is set only after init returns,
     * so a call that throws leaves it false and a later call tries again.
     */
    private static boolean initialized = false;

	/**
	 * Public and mutable: null until the first resolveConfigDir, after which getConfigDir returns
	 * it unchanged, and outside code can assign it directly, bypassing resolution.
	 */
	public static File configDir;
    /**
     * Public cache of the canonical installation directory; only resolveInstallDir sets it, so it
     * stays null while the install property is missing.
     */
    public static File installDir;
	/**
	 * Cached result of resolveAppDataDir; once non-null, getAppDataDir never recomputes it, so
	 * property or environment changes after the first call have no effect.
	 */
	private static File appDataDir;
	/**
	 * Cached documents-folder data directory; it falls back to the installation directory when it
	 * cannot be created.
	 */
	private static File dataDir;
	/**
	 * ErrorDialogs handler for non-interactive runs; main installs it in command-line mode and
	 * runAutomation installs it again for -silent.
	 */
	private static final SilentOutput silentOutput = new SilentOutput();
	/**
	 * ErrorDialogs handler for interactive runs; attachToWindow changes which window its dialogs
	 * are parented to.
	 */
	private static final GuiOutput guiOutput = new GuiOutput();
	/**
	 * Stays null until initLogging runs with a non-null AppData directory, so getLogFile may
	 * return null.
	 */
	private static File logFile = null;
	/**
	 * Holds whatever showResultsWindow returned; assigned only on the interactive path that does
	 * not load a Peer Review.
	 */
	private static Window mainWindow;

	/**
	 * Determines which window should be the parent for dialogs shown by this
	 * application. The given {@code Component} will be used to determine the
	 * parent window; if it's already a {@code Window} it will be used directly,
	 * otherwise an ancestor will be used.
	 * 
	 * @param component
	 *            The component, likely a window. Modal dialogs will be parented
	 *            to the component's window ancestor.
	 */
	public static void attachToWindow(Component component) {
		// Starting at null means a null component clears the parent window of guiOutput instead of
		// leaving the old one in place.
		Window window = null;
		if (component != null) {
			// A Window is its own parent; for any other component getWindowAncestor walks up the
			// hierarchy and returns null if the component is not yet inside a window.
			if (component instanceof Window) {
				window = (Window)component;
			} else {
				window = SwingUtilities.getWindowAncestor(component);
			}
		}
		// guiOutput is updated whether or not it is the current ErrorDialogs handler, so the
		// parent also applies if the handler is switched back to it later.
		guiOutput.setParentWindow(window);
	}

    /**
     * Returns the currently active log file; may return null.
     *
     * @return Log file
     */
	public static File getLogFile() {
		// Read-only access to the field set by initLogging; callers must handle null when logging
		// was set up without a file.
		return logFile;
	}

	/**
	 * Returns the directory that holds the log files, the AppData directory.
	 */
	public static File getLogDir() {
		// Log directory and AppData directory coincide because initLogging places jaltalio.log
		// directly inside getAppDataDir.
		return getAppDataDir();
	}

	/**
	 * Returns the match context of the comparison the program shows.
	 */
	public static DiffContext getContext() {
		// Reads through the Workspace singleton's current session on every call, so the result
		// always follows whichever session is current at that moment.
		return Workspace.get().getSession().getContext();
	}

	public static Version getVersion() {
		// A new Version is built on each call; logStartupInfo, logVersionInfo and the -version
		// option all print its toString.
		return new Version("2026b", 0, 0);
	}

	/**
	 * Initializes logging once, writing to jaltalio.log in the AppData directory.
	 */
	public static void initLogging() {
		// Early return makes repeated calls harmless; main calls this first, before its try block
		// and before resolveInstallDir.
		if (initialized) {
			return;
		}
		// Resolving AppData here can fall back to getInstallDir, so on that path the install
		// property is already read before main resolves it explicitly.
		File appData = getAppDataDir();
		// When no AppData directory is available logFile remains null, and LogConfig.init receives
		// whatever FileUtil.pathOf yields for null.
		if (appData != null) {
			logFile = new File(appData, "jaltalio.log");
		}
		// parseBoolean yields true only for the text "true" in any case; a missing property or any
		// other value gives false, so console logging is off by default.
		boolean console = Boolean.parseBoolean(System.getProperty("com.garravik.log.console"));
		LogConfig.init(FileUtil.pathOf(logFile), console);
		initialized = true;
	}
	
	private static void logDirectories() {
		LOG.info("Installation directory:      " + getInstallDir().getAbsolutePath());
		LOG.info("APPDATA directory:           " + getAppDataDir().getAbsolutePath());
		LOG.info("Configuration directory:     " + getConfigDir().getAbsolutePath());
		LOG.info("SimDiff temp directory:      " + AppExit.tempDir().getAbsolutePath());
	}

	/**
	 * Returns the configuration directory, which is normally the same as the AppData
	 * directory. The configuration directory may have been overridden by
	 * setting the system property {@code com.jaltalio.configdir}.
	 * 
	 * @return The configuration directory
	 */
	public static File getConfigDir() {
		// Once set, the field is never resolved again by this getter, so the first resolution
		// decides the configuration directory for the life of the JVM.
		if (configDir == null) {
			resolveConfigDir((File)null);
		}
		return configDir;
	}
	
	/**
	 * Resolves {@link #configDir} from the given parameter. If parameter is
	 * <code>null</code> or cannot be used as a directory, then use appDataDir.
	 * 
	 * @param inDir
	 *            Configuration directory
	 */
	private static void resolveConfigDir(File inDir) {
		// A null argument means no override was given, so configuration lives in the AppData
		// directory.
		if (inDir == null) {
			configDir = getAppDataDir();
		} else {
			// The result of mkdirs is ignored; the isDirectory check after it covers a directory
			// that already existed, one just created, and a path that names a regular file.
			inDir.mkdirs();	// ensure directory exists
			if (inDir.isDirectory()) {
				// Only the override is stored via FileUtil.canonical; the fallback branches store
				// whatever getAppDataDir holds.
				configDir = FileUtil.canonical(inDir);
			} else {
				configDir = getAppDataDir();
			}
		}
	}

	/**
	 * Returns the top-level AppData directory, which is:
	 *  <ul>
	 *   <li>Windows: %APPDATA%\EnSoft\SimDiff 4 (or SimDiff Automation)</li>
	 *   <li>Unix: $HOME/.jaltalio (or .simdiff-automation)</li>
	 *  </ul>
	 * The AppData directory may be overridden on any platform by setting the system
	 * property {@code com.jaltalio.appdata}.
	 * <p>
	 * If the directory cannot be created, the installation directory is used.
	 */
	public static File getAppDataDir() {
		// Resolution happens at most once while it succeeds; a RuntimeException from
		// resolveAppDataDir leaves the field null, so the next call tries again.
		if (appDataDir == null) {
			resolveAppDataDir();
		}
		return appDataDir;
	}

	private static void resolveAppDataDir() {
		// containsKey is checked first so an explicit override takes precedence over both the
		// APPDATA and the user.home defaults.
		if (System.getProperties().containsKey("com.jaltalio.appdata")) {
			String dirName = System.getProperty("com.jaltalio.appdata");
			// getProperty returns null when the key maps to a non-String value, which containsKey
			// still reports as present, hence this explicit check.
			if (dirName == null) {
				throw new RuntimeException("Property com.jaltalio.appdata is null");
			}
			// An explicit override is strict: if the path is not a directory and cannot be
			// created, this throws instead of falling back. Example: the property names an
			// existing regular file, so isDirectory and mkdirs are both false and the exception is
			// thrown.
			File dir = FileUtil.canonical(new File(dirName));
			if (! dir.isDirectory()) {
				if (! dir.mkdirs()) {
					throw new RuntimeException("Property com.jaltalio.appdata is not a directory: " + dirName);
				}
			}
			// The early return skips the platform defaults entirely, so the override is used as
			// given after canonicalization.
			appDataDir = dir;
			return;
		}

		/*
		 * Find base AppData directory
		 */
		String home;
		// Windows reads the APPDATA environment variable; every other platform uses the user.home
		// system property as the base.
		if (Platform.isWindows()) {
			home = System.getenv("APPDATA");
		} else {
			home = System.getProperty("user.home");
		}
		// With no base directory the installation directory is used, which makes getInstallDir
		// throw if the install property is also missing.
		if (home == null) {
			LOG.warn("AppData directory not found; defaulting to installation directory.");
			appDataDir = getInstallDir();
		} else {
			/*
			 * Create our directory within the base
			 */
			if (Platform.isWindows()) {
				// Automation and interactive variants use different folder names, so the two keep
				// separate configuration and logs on the same machine.
				String folderName = isAutomationMode() ? "SimDiff Automation" : "SimDiff 4";
				// The folder is nested two levels below APPDATA, joined with File.separator so the
				// path is built for the running platform.
				appDataDir = new File(home, "EnSoft" + File.separator + folderName);
			} else {
				// On non-Windows platforms the folder is a dot-prefixed name directly under the
				// home directory.
				String folderName = isAutomationMode() ? ".simdiff-automation" : ".jaltalio";
				appDataDir = new File(home, folderName);
			}
			// mkdirs may fail silently; the isDirectory check after it decides whether the new
			// path is usable.
			appDataDir.mkdirs();
			if (! appDataDir.isDirectory()) {
				LOG.warn("Unable to create directory for SimDiff configuration files:" + appDataDir.getAbsolutePath()
						+ "\n\tDefaulting to SimDiff installation directory.");
				// After this fallback, jaltalio.log and configuration files are written inside the
				// installation directory.
				appDataDir = getInstallDir();
			}
		}
	}

	/**
	 * Returns the "Data" directory, "EnSoft/SimDiff" in the user's documents folder.
	 */
	public static File getDataDir() {
		// Resolves on first call only; later calls return the cached directory even if it has
		// since been removed.
		if (dataDir == null) {
			resolveDataDir();			
		}
		return dataDir;
	}
	
	/**
	 * Resolves the Data directory. We use "EnSoft/SimDiff" under the user's documents
	 * folder. If that directory cannot be created, we default to the 
	 * installation directory.
	 */
	private static void resolveDataDir() {
		// The data directory is two levels below the folder returned by UserDirs.documentsDir,
		// joined with File.separator.
		dataDir = new File(UserDirs.documentsDir(), "EnSoft" + File.separator + "SimDiff");
		// As with AppData, creation is attempted and then verified with isDirectory, and the
		// installation directory is the fallback.
		dataDir.mkdirs();
		if (! dataDir.isDirectory()) {
			dataDir = getInstallDir();
		}
	}
	
	/**
	 * Returns the default application-managed backups directory.
	 * 
	 * @return Default backups directory
	 */
	public static File getBackupsDir() {
		// A new File is built on each call and is not created here, so the directory may not exist
		// yet; the backups clean-up in runSimdiff4Mode reads the backupsDir preference rather than
		// this value.
		return new File(getDataDir(), "Model backups");
	}
	
	public static File getSnapshotsDir() {
		// Like getBackupsDir, this only builds a path below the data directory and does not create
		// it.
		return new File(getDataDir(), "snapshots");
	}
	
	/**
	 * Returns the installation directory, taken from system property
	 * {@code com.jaltalio.installdir}. Throws if the property is not set.
	 * <p>
	 * Note that some files may also be available in the AppData or config
	 * directories. See {@link #getAppDataDir} and {@link #getConfigDir} for more
	 * information.
	 */
	public static File getInstallDir() {
		// Because installDir stays null while the property is missing, every call throws again
		// until the property is set.
		if (installDir == null) {
			resolveInstallDir();
		}
		return installDir;
	}
	
	private static void resolveInstallDir() {
		// The value is canonicalized through FileUtil, so the cached directory is the canonical
		// form of the property value.
		if (System.getProperties().containsKey("com.jaltalio.installdir")) {
			installDir = FileUtil.canonical(
					new File(System.getProperty("com.jaltalio.installdir")));
			return;
		}
		throw new RuntimeException("Property com.jaltalio.installdir is null");
	}

	/**
	 * Program entry point.
	 * 
	 * @param args
	 *            command line arguments
	 */
    public static void main(String[] args) {
    	
    	// Localizer needs configured locale
    	JComponent.setDefaultLocale(Localizer.detectLocale());
		// Logging comes before everything else so later start-up steps can write to the log; it
		// sits outside the try, so its failures do not reach the catch below.
		initLogging();
		try {
			// We need at least the install directory
			resolveInstallDir();
			// The property is read directly rather than through getConfigDir, because only
			// resolveConfigDir with a non-null argument applies it.
			String configDirName = System.getProperty("com.jaltalio.configdir");
			File configDir = null;
			// No property leaves configDir null, which resolveConfigDir turns into the AppData
			// directory.
			if (configDirName != null) {
				configDir = new File(configDirName);
			}
			// Only this call reads com.jaltalio.configdir. The lazy path in getConfigDir passes
			// null and so always lands on the AppData directory. This must therefore run before
			// anything calls getConfigDir, or the property is never applied.
			resolveConfigDir(configDir);
        	// Logs product name, version, the fixed maintenance value, time, JVM memory limit and
        	// whether a display is present.
        	logStartupInfo();
			// Each getter used there triggers lazy resolution, so after this line install, AppData
			// and configuration directories are all resolved.
			logDirectories();
			
			// The language selector is a separate start-up path: it shows its dialog, saves the
			// choice and returns before look and feel, preferences loading, licensing or argument
			// parsing.
			if (Boolean.parseBoolean(System.getProperty("com.jaltalio.language.selector"))) {
				runLanguageSelector();
				return;
			}
		
			// The look and feel is installed before any dialog from the later steps (EULA, help,
			// errors) is created, so they all use it.
			setLookAndFeel();
		
			LOG.info("Initializing user message system");
			// The locale logged here is the one detectLocale chose at the top of main.
			LOG.info("Language: " + Localizer.getInstance().getLocale().getLanguage());
		    // DEFAULT is replaced right away by the handler for the run mode chosen by
		    // com.jaltalio.commandline.
		    ErrorDialogs.setHandler(ErrorHandlers.DEFAULT);
		    // Command-line mode turns off GUI use in the preferences and starts a ReportSession;
		    // messages go through silentOutput instead of dialogs.
		    if (isCommandLineMode()) {
		    	ErrorDialogs.setHandler(silentOutput);
		    	AppPreferences.getInstance().setGuiEnabled(false);
		    	ReportSession.init();
		    	ReportSession.start();
		    } else {
		    	ErrorDialogs.setHandler(guiOutput);
		    }
    	    LOG.info("Initializing OLicense");
		    // OLicense is initialized with the lib folder under the installation; this must
		    // precede checkArguments, whose -olDeactivate handling calls OLicense.getInstance.
		    OLicense.initialize(new File(getInstallDir(), "lib"));
			// Telemetry is started before the check-in is sent; the order of these two calls is
			// kept as shown.
			TelemetryReporter.start();
	        TelemetryReporter.sendCheckIn();
    	
			// Raw arguments are logged before parsing so that a parse failure still leaves the
			// full command line in the log.
			logProgramArguments(args);
			// Both run modes are reached only from here, after the shared set-up above, and both
			// read the same command-line property again when deciding their behavior.
			if (isCommandLineMode()) {
				runAutomation(args);
			} else {
				runSimdiff4Mode(args);
			}
		} catch (Throwable ex) {
			// Any Throwable escaping start-up ends the run through AppExit; an Error is wrapped in
			// a new Exception because exitWithException takes only Exceptions.
			if (ex instanceof Exception) {
				AppExit.exitWithException((Exception) ex);
			} else {
				Exception ex2 = new Exception(ex);
				AppExit.exitWithException(ex2);
			}
		}
    }
    
    /**
     * Run SimDiff as command-line utility.
     * @param args Command line arguments.
     */
    private static void runAutomation(String[] args) {
    	
		// Raw map from option names (without dash) to string values; every later read casts values
		// to String, and flags are tested with containsKey.
		Map map = null;
		LOG.info("Processing program arguments");
		try {
			// The automation variant and the plain command-line variant use different parser entry
			// points, so each accepts its own option set.
			if (isAutomationMode()) {
				map = ArgumentParser.parseAutomation(args);
			} else {
				map = ArgumentParser.parseCommandLine(args);
			}
			logParsedArguments(map);
		} catch (ArgumentException ex) {
			LOG.error("Exception while parsing program arguments: ", ex);
			// showUsageError prints the joined arguments with the parser's detail and ends the run
			// with FAILURE_INPUTS; map is still null at that point.
			showUsageError("sd4 " + joinArgs(args), ex.getDetail());
		}

		/*
		 * Prepare for automation
		 */
		LogConfig.setVerbose(isVerbose(map));
		// main has already installed silentOutput for command-line runs, so this call leaves the
		// same handler in place and mainly records -silent in the log.
		if (map.containsKey("silent")) {
		   LOG.info("Enabling 'silent mode' (suppress output to console)");
		   ErrorDialogs.setHandler(silentOutput);
		}
		// Loads preferences, installs the uncaught-exception handler, logs the environment and
		// checks the EULA; this must come before licensing and before checkArguments, which write
		// into those loaded preferences.
		initRuntimeEnvironment(map);

		// -configLicenseServer is a one-shot command in automation mode: it validates the server,
		// stores it and exits without comparing any models.
		if (isAutomationMode() && map.containsKey("configLicenseServer")) {
			LookupResult result = LicenseLocator.locate(
					(String)map.get("configLicenseServer"), null, null);
			// Any lookup status other than OK ends the run with FAILURE_LICENSING before anything
			// is written.
			if (result.status != LookupStatus.OK) {
				ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.msg_err_network_license_config_invalid));
				AppExit.exit(ExitStatus.FAILURE_LICENSING);
			}
			try {
				// The server is written into the configuration directory through
				// LicenseFileConfig; any exception while storing ends the run with
				// FAILURE_LICENSING.
				new LicenseFileConfig(getConfigDir()).storeServer(result.host, result.port);
			} catch (Exception ex) {
				LOG.error("Unable to save automation-license.ini", ex);
				ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.msg_err_network_license_config_invalid));
				AppExit.exit(ExitStatus.FAILURE_LICENSING);
			}
			// Storing succeeded, so the run ends with SUCCESS and the comparison steps below are
			// not reached.
			AppExit.exit(ExitStatus.SUCCESS);
		}
		
		// Automation acquires a server license using the parsed options; the plain command-line
		// variant acquires a network license; a failure in either ends the run with
		// FAILURE_LICENSING.
		if (isAutomationMode()) {
			if (! LicenseChecker.acquireServerLicense(map)) {
				LOG.error("License cannot be acquired - exiting SimDiff");
				AppExit.exit(ExitStatus.FAILURE_LICENSING);
			}
		} else {
			if (! LicenseChecker.acquireNetworkLicense()) {
				LOG.error("License cannot be acquired - exiting SimDiff");
				AppExit.exit(ExitStatus.FAILURE_LICENSING);
			}
		}
		// Runs only after a license was acquired: sends telemetry detail and logs the product
		// label and version.
		initComponents();
		// Command-line use requires an edition that allows automation; see verifyEdition for the
		// exception made in the Japan region.
		verifyEdition();
		// Handles info options such as -h and -version, which end the run, validates option
		// combinations, and writes some options into preferences; it can also add a merge key to
		// the map.
		checkArguments(map);

		// An unknown default filter name is only a warning; any other failure is shown to the
		// user, but the run continues without those filters.
		try {
			FilterRegistry.getInstance().loadDefaults();
		} catch (UnknownFilterException ex) {
			LOG.warn(String.format("Unrecognized default filter. Name: '%s'", ex.getFilterName()));
		} catch (Exception ex) {
			// Explicitly inform user that filter initialization has failed
			LOG.error(ex.getMessage(), ex.getCause());
			ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.msg_dlg_unable_init_filters),
					Localizer.lookupMessage(ComponentMessageKey.warning));
		}

		// Returns null when either required model path is missing or not a file, or when building
		// the session throws IOException.
		DiffSession session = createDocument(map);
		if (session != null) {
			session.getMonitor().begin();
		}
		
		// A null session cannot be compared, so the run ends with FAILURE_GENERAL after an
		// unexpected-error message.
		if (session == null) {
			ErrorDialogs.showInfo(Localizer.lookupMessage(MessageKey.msg_unexpected_error));
			AppExit.exit(ExitStatus.FAILURE_GENERAL);
		}
		
		if (isAutomationMode()) {
			// 1 when the htmlScreenshots preference is on and -exportLegacy is given. Example:
			// preference on with -exportLegacy out.html gives 1; preference off gives 0 whatever
			// the options.
			int autoCreateSs = AppPreferences.getInstance().htmlScreenshots.getValue()
					&& map.containsKey("exportLegacy")
					? 1 : 0;
			// Screenshots are needed for a highlighted-models export or for automatic legacy HTML
			// screenshots.
			int needScreenshots = map.containsKey("exportHilitedModels") || autoCreateSs == 1
					? 1 : 0;
			// Without screenshots, MatlabMode is disabled both when a batch launch configuration
			// exists and when no settings are configured at all; only configured settings without
			// a batch configuration keep it on.
			if (needScreenshots == 0 && ! MatlabMode.isBatchUnavailable()) {
				boolean useBatchMode = MatlabBatchConfig.isConfigured();
				boolean useMode = MatlabSettings.getInstance().isConfigured();
				if (useBatchMode) {
					MatlabMode.disable();
				} else if (! useMode) {
					MatlabMode.disable();
				}
			}
			// A headless JVM cannot take screenshots, so -export or automatic screenshots end the
			// run with FAILURE_CONFIGURATION; Linux gets a message key of its own.
			if (GraphicsEnvironment.isHeadless()
					&& ( map.containsKey("export") || autoCreateSs == 1 )
			) {
				// Screenshots cannot be taken without a display
				if (Platform.isLinux()) {
					ErrorDialogs.showError(Localizer.lookupMessage(
							MessageKey.msg_error_screenshots_and_headless_suggest_xvfb));
					AppExit.exit(ExitStatus.FAILURE_CONFIGURATION);
				} else {
					ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.msg_error_screenshots_and_headless));
					AppExit.exit(ExitStatus.FAILURE_CONFIGURATION);
				}
			}
		}
			
		// Stays null unless highlighting is needed, in which case session.run receives a batch job
		// to do it.
		MatlabBatchJob batchProvider = null;
		// In batch mode the process is launched only when the session needs highlighting or
		// MatlabMode access, or -export is given.
		if (MatlabMode.isBatchMode()) {
			boolean exportModels = map.containsKey("export");
			if (session.needsHilite() || session.needsMatlab() || exportModels) {
				launchMatlabBatch(session);
			}
			if (session.needsHilite()) {
				// Use a Batch process for highlighting models
				batchProvider = new MatlabBatchJob(session, null);
			}
			// In batch mode any request to the session for an installation throws, so code paths
			// that need a direct installation fail immediately.
			session.setMatlabProvider(() -> { throw new UnsupportedOperationException("matlab -batch required"); });
		} else {
			// Outside batch mode an installation is chosen from -matlab or the default;
			// selectMatlabInstall ends the run if none fits.
			configureNetwork();
			if (session.needsHilite() || session.needsMatlab()) {
				MatlabInstall install = selectMatlabInstall(map, session);
				// The supplier captures the installation chosen once, so every request from the
				// session returns that same installation.
				session.setMatlabProvider(() -> install );
				if (session.needsHilite()) {
					// Use a Batch process for highlighting models
					batchProvider = new MatlabBatchJob(session, install);
				}
			}
		}
		ErrorDialogs.showInfo(Localizer.lookupMessage(MessageKey.msg_progressdlg_loading_comparing) + "...");
		// The comparison runs synchronously here; false ends the run with FAILURE_GENERAL and the
		// configuration-support message.
		boolean outcome = session.run(null, batchProvider, null);
		if (! outcome) {
			ErrorDialogs.showInfo(Localizer.lookupFormattedMessage(MessageKey.non_interactive_mode_error_addl_config_support,
					Localizer.lookupMessage(MessageKey.non_interactive_mode_error_30008)));
			AppExit.exit(ExitStatus.FAILURE_GENERAL);
		}
		// Each export step ends the run itself on failure, so reaching the next line means all
		// requested exports completed.
		exportResults(map, session);
		ErrorDialogs.showInfo(Localizer.lookupMessage(ComponentMessageKey.done));
		// Differences are read before session.close so the diff tree is inspected while the
		// session is still open; the exit status then reports SUCCESS_DIFFERENT or SUCCESS_SAME.
		boolean hasDiff = hasDifferences(session);
		ExitStatus status = hasDiff ? ExitStatus.SUCCESS_DIFFERENT : ExitStatus.SUCCESS_SAME;
		session.close();
		AppExit.exit(status);
    }

    /**
     * Interactive mode: SimDiff
     * @param args Command line options.
     */
    private static void runSimdiff4Mode(String[] args) {
    	
		Map map = null;
		LOG.info("Processing program arguments");
		try {
			// Interactive mode uses the general parser, and a failure shows usage prefixed with
			// "jaltalio".
			map = ArgumentParser.parseArgs(args);
			logParsedArguments(map);
		} catch (ArgumentException ex) {
			LOG.error("Exception while parsing program arguments: ", ex);
			showUsageError("jaltalio " + joinArgs(args), ex.getDetail());
		}

		// Verbose logging is set before initRuntimeEnvironment so its environment and registry
		// logging honor -verbose.
		LogConfig.setVerbose(isVerbose(map));
		initRuntimeEnvironment(map);
    	// StartupPolicy decides from the product, the current license kind and the info command in
    	// the options; only STARTUP permits licensing.
    	boolean allowLicensing = isStartupMode(map, Product.JALTALIO);
		// The maintenance check runs only when licensing is permitted, thanks to the short-circuit
		// &&, and uses the fixed maintenance value.
		if (allowLicensing && ! getLicense().coversMaintenanceDate(20261030)) {
		    // handleLicenseFailure returns only for a valid network license configuration; any
		    // other failure ends the run, so the assignment below is reached only in that case.
		    handleLicenseFailure();
			allowLicensing = false;
		}
		// Component set-up and the edition check run only when licensing was permitted and
		// survived the maintenance check.
		if (allowLicensing) {
			initComponents();
			requireEditionAllowed();
		}
		// Runs whether or not licensing was permitted, so -h and other info options are handled in
		// either case.
		checkArguments(map);
		// Returns early in evaluation or with valid license settings; otherwise acquires a license
		// or ends the run.
		ensureLicensed();

		// When start-up licensing was not permitted but the options name existing model files or a
		// Peer Review to load, a license is taken from the options instead.
		if (! allowLicensing && canExportPeerReview(map)) {
			if (! LicenseChecker.ensureLicensedFromArgs(map)) {
				LOG.error("License cannot be acquired - exiting SimDiff");
				AppExit.exit(ExitStatus.FAILURE_LICENSING);
			}
		}
		
        // Backups older than the retention period are removed on each interactive start. Example:
        // with 30 retention days, the cutoff is 30 days before the current time.
        if (AppPreferences.getInstance().cleanBackups.getValue()) {
        	LOG.info("Cleaning backups directory");
        	// Remove backups older than retention days preference
        	Calendar cal = Calendar.getInstance();
        	// Adding a negative day count lets Calendar roll back across month and year boundaries
        	// correctly.
        	cal.add(Calendar.DAY_OF_YEAR, - AppPreferences.getInstance().backupRetentionDays.getValue());
        	Date retention = cal.getTime();
        	BackupCleaner.cleanBefore(AppPreferences.getInstance().backupsDir.getValue(), retention);
        }
        LOG.info("Cleaning snapshots directory");
    	// Snapshot clean-up runs on every interactive start with the fixed argument 7, independent
    	// of the backup preferences.
    	SnapshotCleaner.removeOlderThan(7);
    	
		// The same default filter loading as in runAutomation: unknown names are logged, other
		// failures are shown and the run continues.
		try {
			FilterRegistry.getInstance().loadDefaults();
		} catch (UnknownFilterException ex) {
			LOG.warn(String.format("Unrecognized default filter. Name: '%s'", ex.getFilterName()));
		} catch (Exception ex) {
			// Explicitly inform user that filter initialization has failed
			LOG.error(ex.getMessage(), ex.getCause());
			ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.msg_dlg_unable_init_filters),
					Localizer.lookupMessage(ComponentMessageKey.warning));
		}

		// The JMI server is started before the session is built; an invalid port or a failure to
		// start ends the run with a usage error.
		enableJmiServer(map);
			
		DiffSession session = createDocument(map);

		if (session != null) {
			session.getMonitor().begin();
		}
			
		// A Peer Review start skips the network checks and the results window, so mainWindow stays
		// unassigned on that path.
		boolean peerReviewGeneration = map.containsKey("loadPeerReview");
		if (peerReviewGeneration) {
			loadPeerReview(map);
		} else {
			configureNetwork();
			// The results window is tried when a session exists, otherwise the model selection
			// dialog is shown.
			mainWindow = showResultsWindow(map, session);
		}
    }

	/**
	 * Pre-set several environment values, especially those that might be
	 * used for licensing. Does not include logging, which is independent
	 * and must be initialized prior to other methods being called.
	 */
	private static void initRuntimeEnvironment(Map map) {
		// Apply defaults first, then remaining argument operations
		AppPreferences.getInstance().load();
		// Preferences were loaded on the line above, so a default config file found here is
		// applied on top of them.
		File configFile = LogFiles.getDefaultFile();
		if (configFile.isFile()) {
			ReviewConfig.apply(LogFiles.fromFile(configFile));
		}

		/*
		 * Catch otherwise uncaught exceptions
		 */
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			// Every thread's uncaught exception ends the run through AppExit, like main's catch;
			// an Error is wrapped because exitWithException takes only Exceptions.
			if (e instanceof Exception) {
				AppExit.exitWithException((Exception) e);
			} else {
				Exception ex2 = new Exception((Throwable) e);
				AppExit.exitWithException(ex2);
			}
		});
		
		// The stats option may carry a value; StatsReporter.enable gets true and the option's
		// value, which may be null when no value was given.
		boolean configStats = map.containsKey("stats");
		if (configStats) {
			StatsReporter.enable(configStats, (String) map.get("stats"));
		}

		logEnvironment();
		logRegistrySettings();

		// The option overrides the start command preference loaded above, for this run.
		if (map.containsKey("startCommandString")) {
			AppPreferences.getInstance().startCommandString.setValue(
					(String) map.get("startCommandString"));
		}

		// The EULA check may end the run with FAILURE_LICENSING before any license is acquired; in
		// automation mode it does nothing.
		checkEula();
		logUserInfo();
		// Sent last, after preferences, environment logging and EULA acceptance.
		TelemetryReporter.sendSummary();
	}
	
	private static void launchMatlabBatch(DiffSession session) {
		// The launch configuration is built from the session's base, left and right model files.
		MatlabLaunchConfig config = buildMatlabConfig(session);
		// A configured batch launch takes precedence; otherwise the process is located through the
		// PATH.
		if (MatlabBatchConfig.isConfigured()) {
			LOG.info("MATLAB Batch Launch Configuration found");
			MatlabBatchConfig.launch(config);
		} else {
			LOG.info("MATLAB Batch Launch Configuration not found, falling back to PATH resolution");
			MatlabPathLauncher.launch(config);
		}
	}
	
    /**
     * Load Peer Review URI provided on command line.
     * 
     * @param map Program arguments
     */
    private static void loadPeerReview(Map map) {
    	// The option value is expected to be a URI; toPeerReviewFile checks its shape before any
    	// file is opened.
    	String fileUri = (String) map.get("loadPeerReview");
    	File file = null;
    	try {
    		// Any exception from parsing, including IllegalArgumentException from URI.create, is
    		// treated as an invalid URI and ends the run with FAILURE_GENERAL.
    		file = toPeerReviewFile(fileUri);
    	} catch (Exception ex) {
    		LOG.error("Invalid Peer Review URI: " + fileUri, ex);
    		ErrorDialogs.showInfo(Localizer.lookupFormattedMessage(
    				MessageKey.peer_review_load_invalid_uri_msg, fileUri),
    				Localizer.lookupMessage(
    						MessageKey.peer_review_load_invalid_uri_title));
    		AppExit.exit(ExitStatus.FAILURE_GENERAL);
    	}
    	try {
    		// A null load result ends the run with FAILURE_GENERAL without a message; any
    		// exception shows the load-failed message and ends the same way.
    		PeerReviewData prf = PrfLoader.load(file);
    		if (prf != null) {
    			PeerReviewLoader.openPeerReview(prf, null);
    		} else {
    			AppExit.exit(ExitStatus.FAILURE_GENERAL);
    		}
    	} catch (Exception ex) {
    		LOG.error("Error opening Peer Review file: " + fileUri, ex);
    		ErrorDialogs.showInfo(Localizer.lookupMessage(
    				MessageKey.peer_review_load_failed_msg),
    				Localizer.lookupMessage(
    						MessageKey.peer_review_load_failed_title));
        	AppExit.exit(ExitStatus.FAILURE_GENERAL);
    	}
    }
    
    private static File toPeerReviewFile(String uri) {
        // The accepted shape is a simdiff-pr URI with host open whose first query parameter is
        // src, holding a file URI of an existing path.
        if (uri == null) {
            throw new IllegalArgumentException("Expected URI");
        }
        // URI.create throws IllegalArgumentException for invalid syntax, which loadPeerReview
        // reports as an invalid URI.
        URI asUri = URI.create(uri);
        // Scheme is simdiff-pr
        String scheme = asUri.getScheme();
        if (! "simdiff-pr".equals(scheme)) {
        	throw new IllegalArgumentException("Expected 'simdiff-pr', got: " + scheme);
        }
        // Host is open
        String host = asUri.getHost();
        if (! "open".equals(host)) {
        	throw new IllegalArgumentException("Expected 'open', got: " + host);
        }
        // getQuery returns the decoded query, so percent-escapes in the inner file URI are decoded
        // before the second parse below.
        String query = asUri.getQuery();
        if (query == null || query.isBlank()) {
        	throw new IllegalArgumentException("Expected 'query', got: " + query);
        }
        String[] params = query.split("&");
        if (params.length < 1) {
            throw new IllegalArgumentException("Expected at least one parameter");
        }
        // A value containing another '=' splits into more than two parts and is rejected; "src="
        // alone splits to just ["src"] because trailing empty strings are dropped, and is rejected
        // as well.
        String[] keyValue = params[0].split("=");
        if (keyValue.length != 2) {
            throw new IllegalArgumentException("Expected key=value, got: " + params[0]);
        }
        String key = keyValue[0];
        // Only the first parameter is examined; any parameters after it are ignored.
        if (! "src".equals(key)) {
            throw new IllegalArgumentException("Expected src, got: " + key);
        }
        // The src value is parsed as a URI of its own, so it must itself be a valid URI.
        asUri = URI.create(keyValue[1]);
        File peerReviewFile = null;
        // Only the file scheme is accepted; getPath returns the decoded path part of that URI.
        if ("file".equals(asUri.getScheme())) {
        	// It's a URI with scheme "file:"
            peerReviewFile = new File(asUri.getPath());
        } else {
        	throw new IllegalArgumentException("Expected Peer Review HTML to be in local filesystem, scheme is: " +
        	    asUri.getScheme());
        }
        // Only existence is checked, so a directory at that path would pass this test.
        if (! peerReviewFile.exists()) {
        	throw new IllegalArgumentException("Peer Review file does not exist: " + peerReviewFile.toString());
        }

        return peerReviewFile;
    }
	
	/*
	 * Shows the EULA dialog unless the current EULA has already been accepted;
	 * exits if it is not accepted.
	 */
	private static void checkEula() {
		// Automation runs never show or require the EULA dialog.
		if (isAutomationMode()) {
			return;
		}
		// The file name, chosen by region, is also the key in EulaStore, so a different file name
		// requires a new acceptance.
		String eulaFilename = "SimDiff_EULA_Global_2026-03-05.txt";
		if (isJapanRegion()) {
			eulaFilename = "SimDiff_EULA_Japan_2026-03-05.txt";
		}
		File docsDir = new File(getInstallDir(), "docs");
		File eulaFile = new File(docsDir, eulaFilename);

		// Fall back to the installer documents folder
		if (! eulaFile.exists()) {
			File altDocsDir = getDocsInstallerDir();
			File altEulaFile = new File(altDocsDir, eulaFilename);
			if (altEulaFile.isFile()) {
				eulaFile = altEulaFile;
			}
		}

		EulaStore store = EulaStore.getInstance();
		// The dialog appears when the file is missing or its name is not yet accepted. Example: an
		// absent file shows the dialog even if the name was accepted earlier.
		if (! eulaFile.isFile() || ! store.isAccepted(eulaFilename)) {
			// The dialog is constructed with no parent window, and its result is read right after
			// construction with no setVisible call here.
			EulaDialog dlg = new EulaDialog(null, eulaFile);
			dlg.setIconImages(IconLoader.loadIcons());
			// Acceptance is recorded and saved at once, so later starts skip the dialog for the
			// same file name.
			if (dlg.getResult() == DialogResult.ACCEPT) {
				store.accept(eulaFilename);
				store.save();
			} else {
				LOG.error("EULA was not accepted.");
				// Any result other than ACCEPT ends the run with FAILURE_LICENSING.
				AppExit.exit(ExitStatus.FAILURE_LICENSING);
			}
		}		
    }
	
	/**
	 * Verify that the current edition allows command-line use; exits otherwise.
	 */
	private static void verifyEdition() {
		boolean minimumEdition;
		// In the Japan region with SecurityUtil.isJapanese true, the edition check is skipped and
		// automation is always allowed.
		if (isJapanRegion() && SecurityUtil.isJapanese()) {
			minimumEdition = true;
		} else {
			// Otherwise the edition from EditionRegistry must allow automation.
			minimumEdition = Edition.allowsAutomation(EditionRegistry.getInstance().getEdition());
		}

		// A disallowed edition shows message 30015 and ends the run with FAILURE_GENERAL.
		if (! minimumEdition) {
			ErrorDialogs.showError(Localizer.lookupMessage(
					MessageKey.non_interactive_mode_error_30015));
			AppExit.exit(ExitStatus.FAILURE_GENERAL);
		}
	}

	/**
	 * Initialize components that are common across multiple run modes.
	 */
	public static void initComponents() {
		// Called from runAutomation, runSimdiff4Mode and ensureLicensed, so in one interactive
		// start it can run twice and repeat the telemetry detail and version log.
		TelemetryReporter.sendDetail();
		logVersionInfo();
	}

	/**
	 * Return whether the current edition may be used in interactive mode.
	 * 
	 * @return Whether the edition is allowed
	 * @see #requireEditionAllowed()
	 */
	public static boolean isEditionAllowed() {
		boolean minimumEdition;
		// Same Japan-region rule as verifyEdition, but checked against interactive permission
		// rather than automation.
		if (isJapanRegion() && SecurityUtil.isJapanese()) {
			minimumEdition = true;
		} else {
			minimumEdition = Edition.allowsInteractive(EditionRegistry.getInstance().getEdition());
		}
		return minimumEdition;
	}

	/**
	 * Verify that the current edition is allowed in interactive mode; exits
	 * otherwise.
	 */
	private static void requireEditionAllowed() {
		// Shares its decision with isEditionAllowed; a refusal shows message 30016 and ends the
		// run with FAILURE_GENERAL.
		boolean minimumEdition = isEditionAllowed();
		if (! minimumEdition) {
			ErrorDialogs.showError(Localizer.lookupMessage(
					MessageKey.non_interactive_mode_error_30016));
			AppExit.exit(ExitStatus.FAILURE_GENERAL);
		}
	}
	
	/**
	 * Make sure a license is available unless in evaluation or the license
	 * settings are already valid; exits if no license can be acquired.
	 */
	private static void ensureLicensed() {
		// Evaluation licenses need no acquisition, so nothing more is done for them.
		if (getLicense().isInEval()) {
			return;
		}
		// Already-valid license settings also skip acquisition and the activation checks below.
		if (LicenseRegistry.getInstance().getSettings().isValid()) {
			return;
		}
		// A failed acquisition ends the run with FAILURE_LICENSING.
		if (! getLicense().acquire()) {
			LOG.error("License cannot be acquired - exiting SimDiff");
			AppExit.exit(ExitStatus.FAILURE_LICENSING);
		}
		// Only an active activation triggers the maintenance check and component set-up; without
		// one the method just returns.
		LicenseActivation activation = LicenseRegistry.getInstance().getActivation();
		if (activation != null && activation.isActive()) {
			// A license outside the fixed maintenance value goes to handleLicenseFailure and
			// returns before initComponents.
			if (! getLicense().coversMaintenanceDate(20261030)) {
				handleLicenseFailure();
				return;
			}
			initComponents();
			requireEditionAllowed();
		}
	}
	
	private static void handleLicenseFailure() {
		LicenseSettings settings = LicenseRegistry.getInstance().getSettings();
		// Only a network license type gets special handling; a null type or any other type falls
		// through to the exit below.
		if (settings.getType() != null && settings.getType().isNetworkLicense()) {
			// An invalid network configuration is reported, then falls through to the exit; a
			// valid one returns without ending the run. Example: valid network settings return
			// here; a node-locked type exits.
			if (! settings.isValid()) {
				ErrorDialogs.showError(Localizer.lookupMessage(
						MessageKey.msg_err_network_license_config_invalid));
			} else {
				return;
			}
		}
		LOG.error("License cannot be acquired - exiting SimDiff");
		AppExit.exit(ExitStatus.FAILURE_LICENSING);
	}
	
	/**
	 * Check whether the command option given in the arguments allows startup
	 * for the given product.
	 * 
	 * @param map
	 *            The parsed arguments map
	 * @param product
	 *            The product
	 * @return Whether SimDiff should startup
	 */
	private static boolean isStartupMode(Map map, Product product) {
		// The startup mode combines the product, current license kind and info command; any result
		// other than STARTUP returns false.
		StartupMode mode = StartupPolicy.startupMode(product, currentLicenseKind(),
				resolveCommandOption(map, product));
		return mode == StartupMode.STARTUP;
	}
	
	/**
	 * Find out what kind of license is in use.
	 * 
	 * @return Kind of license
	 */
	private static LicenseKind currentLicenseKind() {
		// Translates the LicenseManager's license type into the kind StartupPolicy understands.
		return StartupPolicy.licenseKindOf(LicenseManager.getInstance().getLicenseType());
	}
	
	/**
	 * Resolve the info command option from the parsed arguments and given
	 * product. Commands not supported by the product resolve to
	 * {@code InfoCommand.NONE}.
	 * 
	 * @param map
	 *            The parsed arguments map
	 * @param product
	 *            The product compatibility
	 * @return The resolved command
	 */
	private static InfoCommand resolveCommandOption(Map map, Product product) {
		// Options are checked in priority order h, version, olDeactivate, matlabSetup, and the
		// first present wins. Example: -h together with -version resolves to HELP.
		InfoCommand command = InfoCommand.NONE;
		if (map.containsKey("h")) {
			command = InfoCommand.HELP;
		} else if (map.containsKey("version")) {
			command = InfoCommand.VERSION;
		} else if (map.containsKey("olDeactivate")) {
			command = InfoCommand.OL_DEACTIVATE;
		} else if (map.containsKey("matlabSetup")) {
			command = InfoCommand.MATLAB_SETUP;
		}
		// A command the product does not support is treated as no command at all.
		if (! command.supports(product)) {
			command = InfoCommand.NONE;
		}
		return command;
	}
	
	private static boolean canExportPeerReview(Map arguments) {
		// Loading a Peer Review needs no model files
		if (arguments.containsKey("loadPeerReview")) {
			return true;
		}
		String leftModel = (String) arguments.get("leftModel");
		String rightModel = (String) arguments.get("rightModel");
		String baseModel = (String) arguments.get("baseModel");
		// Left and right must be regular files; the base is optional, but if given it must be a
		// regular file too. isRegularFile returns false for null.
		return isRegularFile(leftModel)
				&& isRegularFile(rightModel)
				&& (baseModel == null || isRegularFile(baseModel));
	}

    /**
	 * Let the user select the application language and save the selection.
	 */
	private static void runLanguageSelector() {
		// The look and feel and Japanese fonts are set up first because this path runs before
		// main's own look and feel set-up.
		setLookAndFeel();
		JapaneseFonts.initialize();
		LanguageSelector selector = new LanguageSelector(null);
		ComponentStyler.apply(selector);
		selector.setVisible(true);
		UiLanguage selection = selector.getSelection();
		// Closing without a choice saves nothing; otherwise the choice's toString is stored and
		// preferences are saved. On this path main has not called initRuntimeEnvironment, so
		// AppPreferences.load has not run before this save.
		if (selection != null) {
			AppPreferences.getInstance().lastLanguage.setValue(selection.toString());
			AppPreferences.getInstance().save();
		}
	}

	/**
	 * Find the MATLAB install to use. Check specified install from command
	 * line, if present. If not specified, use the default MATLAB install.
	 * Error and exit SimDiff if no MATLAB installation could be used.
	 * 
	 * @param arguments Parsed command line arguments
	 * @param doc Active comparison document
	 * @return Selected MatlabInstall
	 */
	private static MatlabInstall selectMatlabInstall(Map arguments, DiffSession doc) {
		MatlabInstall selected = null;
		// The launch configuration from the session's three model files decides which
		// installations findDefault and findAll consider usable.
		MatlabLaunchConfig config = buildMatlabConfig(doc);
		// The -matlab value is matched exactly against each installation's getName.
		String requestedRelease = (String) arguments.get("matlab");
		if (requestedRelease == null) {
			selected = MatlabInstallRegistry.getInstance().findDefault(config);
			// No usable default closes the session, shows a message keyed on automation mode, and
			// ends the run with FAILURE_CONFIGURATION.
			if (selected == null) {
				doc.close();
				ErrorDialogs.showError(Localizer.lookupMessage(
						isAutomationMode() ? MessageKey.non_interactive_mode_error_30004_automation
								: MessageKey.non_interactive_mode_error_30004));
				AppExit.exit(ExitStatus.FAILURE_CONFIGURATION);
				selected = null;
			}
			return selected;
		}
		/*
		 * Valid install for relevant mode
		 */
		List<MatlabInstall> installs = MatlabInstallRegistry.getInstance().findAll(config);
		for (MatlabInstall i : installs) {
			if (requestedRelease.equals(i.getName())) {
				selected = i;
				break;
			}
		}
		if (selected != null) {
			return selected;
		}
		// The full list distinguishes a known but unsuitable release from an unknown one, and both
		// errors print it as a table.
		List<MatlabInstall> allInstalls = MatlabInstallRegistry.getInstance().listAll();
		/*
		 * Invalid for relevant mode
		 */
		for (MatlabInstall i : allInstalls) {
			if (requestedRelease.equals(i.getName())) {
				// The release exists but is not valid for this configuration: message 30006 plus
				// the table, then FAILURE_CONFIGURATION.
				ErrorDialogs.showInfo(Localizer.lookupMessage(
						MessageKey.non_interactive_mode_error_30006));
				StringWriter sw = new StringWriter();
				writeMatlabTable(sw, allInstalls);
				ErrorDialogs.showError(sw.toString());
				AppExit.exit(ExitStatus.FAILURE_CONFIGURATION);
				selected = null;
				return selected;
			}
		}
		/*
		 * Unknown install
		 */
		ErrorDialogs.showInfo(Localizer.lookupMessage(
				MessageKey.non_interactive_mode_error_30005));
		StringWriter sw = new StringWriter();
		writeMatlabTable(sw, allInstalls);
		ErrorDialogs.showError(sw.toString());
		AppExit.exit(ExitStatus.FAILURE_CONFIGURATION);
		selected = null;
		return selected;
	}
	
	private static MatlabLaunchConfig buildMatlabConfig(DiffSession doc) {
		// For a two-way comparison the base file may be absent, and that value is passed on to
		// NodeChecks.fileRef as is.
		File fBase = doc.getPaths().getBaseFile();
		File fLeft = doc.getPaths().getLeftFile();
		File fRight = doc.getPaths().getRightFile();
		return NodeChecks.makeConfig(NodeChecks.fileRef(fBase), 
				NodeChecks.fileRef(fLeft), NodeChecks.fileRef(fRight));
	}

	private static boolean isMFileName(String exportMfile) {
		// Only the final path element is checked. Example: "out/my_fn.m" gives the name "my_fn.m",
		// which ends in ".m" and is longer than 2, so NameValidator checks "my_fn".
		if (exportMfile == null) {
			return false;
		}
		File f = new File(exportMfile);
		String fileName = f.getName();
		// The length test rejects a bare ".m"; endsWith is case-sensitive, so "a.M" is rejected
		// too.
		boolean isMatlabName = fileName.length() > 2 && fileName.endsWith(".m");
		if (isMatlabName) {
			fileName = fileName.substring(0, fileName.length() - 2);
			isMatlabName = new NameValidator().isValidName(fileName);
		}
		return isMatlabName;
	}

	private static void enableJmiServer(Map map) {
		if (map.containsKey("jmi")) {
			// parseInt throws NumberFormatException on a non-numeric value; it is not caught here
			// and reaches main's catch.
			int port = Integer.parseInt((String) map.get("jmi"));

			try {
				ModelFiles.startServer(port);
			} catch (ModelException e) {
				LOG.error("Unable to connect to JMI server", e);
				// A server start failure is logged and ends the run through showErrorMessage with
				// FAILURE_INPUTS.
				showErrorMessage(Localizer.lookupMessage(
						MessageKey.simmerge_usage_invalid_option) + " jmi");
			}
		}
	}
	
	/**
	 * Return the license checker used by this SimDiff JVM session, chosen by
	 * run mode. Will return a singleton instance.
	 * 
	 * @return License checker
	 */
	public static final LicenseCheck getLicense() {
		// Created on the first call, which also registers a shutdown hook; later calls return the
		// same instance.
		if (licenseManager == null) {
			Runtime.getRuntime().addShutdownHook(new Thread(new ShutdownHook()));
			// Command-line automation uses KeyLicense2, plain command-line uses ServerLicense, and
			// interactive runs use EvaluationLicense with a null argument.
			if (isCommandLineMode()) {
				if (isAutomationMode()) {
					licenseManager = new KeyLicense2();
				} else {
					licenseManager = new ServerLicense();
				}
			} else {
				licenseManager = new EvaluationLicense(null);
			}
		}
		return licenseManager;
	}

	/**
	 * Package-visible and non-final, so code in this package can read or replace the instance
	 * getLicense hands out.
	 */
	static LicenseCheck licenseManager = null;

	public static void setLookAndFeel() {
		try {
			// Any Throwable, including Errors, is only logged, so start-up continues with the
			// default look and feel.
			LookAndFeelSetup.installLookAndFeel();
		} catch (Throwable t) {
			LOG.warn("cannot switch look and feel", t);
		}
	}

	private static void exportResults(Map arguments, DiffSession doc) {
		// Shared between the legacy HTML screenshots and the highlighted-models export, so one
		// installation choice serves both.
		MatlabInstall install = null;
		File outFile = null;
		String exportMfile = (String) arguments.get("exportMfile");
		String exportHilitedModels = (String) arguments.get("exportHilitedModels");
		String export;
		String exportLegacy;
		// In the Japan region -export is treated as a legacy export and -exportLegacy is ignored,
		// so the Peer Review branch never runs there.
		if (isJapanRegion()) {
			export = null;
			exportLegacy = (String) arguments.get("export");
		} else {
			export = (String) arguments.get("export");
			exportLegacy = (String) arguments.get("exportLegacy");
		}
		if (export != null) {
			File peerReviewFile = FileUtil.canonical(new File(export));
			// The old file is deleted before the differences check, so with identical models
			// -exportIfDifferent leaves no Peer Review file at that path.
			deleteExistingPeerReview(peerReviewFile);

			if (arguments.containsKey("exportIfDifferent")) {
				if (! hasDifferences(doc)) {
					ErrorDialogs.showInfo(Localizer.lookupMessage(
							MessageKey.non_interactive_mode_skipping_peer_review_file_no_differences));
					LOG.info("Skipping Peer Review File generation; models are identical");
					return;
				}
			}

			ErrorDialogs.showInfo(Localizer.lookupMessage(
					MessageKey.non_interactive_mode_exporting_to_peer_review_file));
			// Peer Review export requires the enabled flag in the review configuration of the
			// session's model tree; otherwise the run ends with FAILURE_INPUTS.
			if (! isPeerReviewEnabled(doc)) {
				ErrorDialogs.showError(Localizer.lookupMessage(
						MessageKey.non_interactive_mode_exporting_to_peer_review_file));
				ErrorDialogs.showInfo(Localizer.lookupFormattedMessage(
						MessageKey.non_interactive_mode_error_addl_config_support,
						Localizer.lookupMessage(MessageKey.non_interactive_mode_error_30017)));
				AppExit.exit(ExitStatus.FAILURE_INPUTS);
				return;
			}

			ReportExporter exporter;
			ReportOptionsBuilder builder = new ReportOptionsBuilder();
			// -viewerContext is optional; without it the builder's own defaults are used.
			if (arguments.containsKey("viewerContext")) {
				builder.withViewerContext(ViewerContext.parse((String) arguments.get("viewerContext")));
			}
			ReportOptions okBatch = builder.build();
			// Batch mode builds the exporter without a model store; otherwise an installation is
			// chosen and its models opened for the export.
			if (MatlabMode.isBatchMode()) {
				exporter = new PrfExporter(doc, peerReviewFile, okBatch, null);
			} else {
				MatlabInstall exportInstall = selectMatlabInstall(arguments, doc);
				ModelStore store = null;
				try {
					// ModelException ends the run with FAILURE_GENERAL and message 30009; store
					// stays null in that case.
					store = ModelFiles.openModels(exportInstall);
				} catch (ModelException e) {
					ErrorDialogs.showInfo(Localizer.lookupFormattedMessage(
							MessageKey.non_interactive_mode_error_addl_config_support,
							Localizer.lookupMessage(MessageKey.non_interactive_mode_error_30009)));
					AppExit.exit(ExitStatus.FAILURE_GENERAL);
				}
				// A null installation passes null to SaveHelper.isValidVersion; an invalid version
				// ends the run with FAILURE_CONFIGURATION and message 30010.
				if (! SaveHelper.isValidVersion(exportInstall == null ? null : exportInstall.getVersion())) {
					ErrorDialogs.showInfo(Localizer.lookupFormattedMessage(
							MessageKey.non_interactive_mode_error_addl_config_support,
							Localizer.lookupMessage(MessageKey.non_interactive_mode_error_30010)));
					AppExit.exit(ExitStatus.FAILURE_CONFIGURATION);
				}
				exporter = new PrfExporter(doc, peerReviewFile, okBatch, store);
			}
			// The exporter runs synchronously; failure logs any recorded error and ends the run
			// with FAILURE_GENERAL and message 30011.
			exporter.run();
			if (! exporter.succeeded()) {
				Throwable t = exporter.getError();
				if (t != null) {
					LOG.error("Generate PRF: ", t);
				}
				ErrorDialogs.showInfo(Localizer.lookupFormattedMessage(
						MessageKey.non_interactive_mode_error_addl_config_support,
						Localizer.lookupMessage(MessageKey.non_interactive_mode_error_30011)));
				AppExit.exit(ExitStatus.FAILURE_GENERAL);
			}
			LOG.info("Peer Review File generated at: " + FileUtil.pathOf(peerReviewFile));
			// This return also skips the highlighted-models export below; in the non-Japan regions
			// validateExportFile already rejects -exportHilitedModels together with -export.
			return;
		} else {
			/*
			 * Legacy export options
			 */
			ReportContext context = new ReportContext(null, doc);
			AppPreferences prefs = AppPreferences.getInstance();
			// Assets-directory behavior comes from -exportAssetsDir in automation and is always on
			// otherwise.
			boolean isExportable = isExportable(arguments);
			// The format comes from -screenshotFormat if given, else from preferences with SVG as
			// the fallback.
			ScreenshotFormat screenshotFormat = getScreenshotFormat(arguments);
			if (exportLegacy != null) {
				outFile = FileUtil.canonical(new File(exportLegacy));
				// The lowercased name decides the format. Example: "Report.HTM" becomes HTML;
				// "out.xml" or a name with no extension becomes XML.
				String extension = outFile.getName().toLowerCase();
				if (extension.endsWith(".html") || extension.endsWith(".htm")) {
					ErrorDialogs.showInfo(Localizer.lookupFormattedMessage(
							MessageKey.non_interactive_mode_exporting_to_file, "HTML"));
					boolean include = prefs.htmlScreenshots.getValue();
					boolean includeAssetsDir = prefs.exportAssetsDir.getValue();
					boolean showRevisionInfo = false;
					ModelStore store = null;
					// An installation and model store are needed only when screenshots are
					// included; without them the store stays null.
					if (include) {
						install = selectMatlabInstall(arguments, doc);
						try {
							store = ModelFiles.openModels(install);
						} catch (ModelException e) {
							ErrorDialogs.showInfo(Localizer.lookupFormattedMessage(
									MessageKey.non_interactive_mode_error_addl_config_support,
									Localizer.lookupMessage(MessageKey.non_interactive_mode_error_30009)));
							AppExit.exit(ExitStatus.FAILURE_GENERAL);
						}
						if (! SaveHelper.isValidVersion(install == null ? null : install.getVersion())) {
							ErrorDialogs.showInfo(Localizer.lookupFormattedMessage(
									MessageKey.non_interactive_mode_error_addl_config_support,
									Localizer.lookupMessage(MessageKey.non_interactive_mode_error_30010)));
							AppExit.exit(ExitStatus.FAILURE_CONFIGURATION);
						}
					}
					// Positional arguments, so their order must match the ReportOptions
					// constructor; the legacy HTML variant takes most display settings from
					// preferences.
					ReportOptions othtml = new ReportOptions(ReportType.HTML_LEGACY,
							include, 
							includeAssetsDir, 
							showRevisionInfo, 
							prefs.showAdditionDeletion.getValue(), 
							prefs.showLegend.getValue(), 
							prefs.legendTitle.getValue(), 
							prefs.showHiliting.getValue(), 
							prefs.hilitingColor.getValue(), 
							prefs.showNotes.getValue(), 
							prefs.screenshotScale.getValue().toString(), 
							prefs.showMetadata.getValue(), 
							prefs.includeDiffDetails.getValue(), 
							prefs.includeAuthors.getValue(), 
							prefs.showSummary.getValue(), 
							prefs.showStatistics.getValue(), 
							prefs.showTimestamps.getValue(), 
							prefs.showToc.getValue(), 
							prefs.showFooter.getValue(), 
							prefs.showRevisionInfo.getValue(), 
							Language.parse(prefs.reportLanguage.getValue()), 
							isExportable,
							false, 
							screenshotFormat, 
							null);
					// The exporter runs synchronously; failure ends the run with FAILURE_GENERAL
					// and message 30011.
					ReportExporter exp = new LegacyHtmlExporter(doc, store, outFile, othtml);
					exp.run();
					if (! exp.succeeded()) {
						ErrorDialogs.showInfo(Localizer.lookupFormattedMessage(
								MessageKey.non_interactive_mode_error_addl_config_support,
								Localizer.lookupMessage(MessageKey.non_interactive_mode_error_30011)));
						AppExit.exit(ExitStatus.FAILURE_GENERAL);
					}
				} else {
					ErrorDialogs.showInfo(Localizer.lookupFormattedMessage(
							MessageKey.non_interactive_mode_exporting_to_file, "XML"));
					// The XML variant turns most display options off and keeps addition/deletion
					// contents, diff details, authors and report language from preferences.
					ReportOptions xmloptions = new ReportOptions(ReportType.XML, 
							false, 
							false, 
							true, 
							prefs.showAdditionDeletion.getValue(), 
							false, 
							"", 
							false, 
							"", 
							false, 
							"", 
							false, 
							prefs.includeDiffDetails.getValue(),
							prefs.includeAuthors.getValue(), 
							false, 
							false, 
							false, 
							false, 
							false, 
							false, 
							Language.parse(prefs.reportLanguage.getValue()),
							isExportable, 
							false, 
							screenshotFormat,
							null);
					try {
						// Progress goes through an adapter and forwarder to a
						// NullProgressReporter; any exception ends the run with message 30011.
						XmlExporter xmlExp = new XmlExporter(context, 
								xmloptions, 
								new ProgressAdapter(new ProgressForwarder(new NullProgressReporter())));
						xmlExp.run(outFile);
					} catch (Exception e) {
						ErrorDialogs.showInfo(Localizer.lookupFormattedMessage(
								MessageKey.non_interactive_mode_error_addl_config_support,
								Localizer.lookupMessage(MessageKey.non_interactive_mode_error_30011)));
						AppExit.exit(ExitStatus.FAILURE_GENERAL);
					}
				}
				// Logged only after the HTML or XML export finished without ending the run.
				LOG.info("Report Exported to: " + FileUtil.pathOf(outFile));
			}
			// -exportMfile is handled independently of -exportLegacy, so one run can produce both;
			// its path is used as given, without canonicalization.
			if (exportMfile != null) {
				outFile = new File(exportMfile);
				// Same fixed settings as the XML variant, but with report type M.
				ReportOptions othtml = new ReportOptions(ReportType.M, 
						false, 
						false,
						true, 
						prefs.showAdditionDeletion.getValue(), 
						false, 
						"", 
						false, 
						"", 
						false, 
						"",
						false, 
						prefs.includeDiffDetails.getValue(),
						prefs.includeAuthors.getValue(), 
						false,
						false,
						false, 
						false, 
						false, 
						false,
						Language.parse(AppPreferences.getInstance().reportLanguage.getValue()), 
						isExportable, 
						false,
						screenshotFormat, 
						null);
				ErrorDialogs.showInfo(Localizer.lookupFormattedMessage(
						MessageKey.non_interactive_mode_exporting_to_file, "M"));
				try {
					// Only MExportException is caught, mapped to message 30012 and
					// FAILURE_GENERAL; other exceptions propagate to the caller.
					MExporter mExp = new MExporter(context, othtml,
							new ProgressAdapter(new ProgressForwarder(new NullProgressReporter())));
					mExp.run(outFile);
				} catch (MExportException e) {
					ErrorDialogs.showInfo(Localizer.lookupFormattedMessage(
							MessageKey.non_interactive_mode_error_addl_config_support,
							Localizer.lookupMessage(MessageKey.non_interactive_mode_error_30012)));
					AppExit.exit(ExitStatus.FAILURE_GENERAL);
				}
			}
		}// END legacy export

		// Runs after the legacy exports, or alone when neither -export nor -exportLegacy was
		// given.
		if (exportHilitedModels != null) {
			File dstFolder = new File(exportHilitedModels);
			ErrorDialogs.showInfo(Localizer.lookupMessage(
					MessageKey.non_interactive_mode_exporting_hilited_models));
			// An installation chosen for HTML screenshots is reused; otherwise one is chosen now,
			// which may end the run.
			if (install == null) {
				install = selectMatlabInstall(arguments, doc);
			}
			HilitedExporter exp = new HilitedExporter(install, doc, dstFolder);
			exp.run();
			if (! exp.succeeded()) {
				Throwable t = exp.getError();
				LOG.error("Unable to export highlighted models", t);
				String errorMessage = null;
				// Only a ModelException gets a description from ModelFiles; a null description
				// falls back to the message without a cause.
				if (t instanceof ModelException) {
					errorMessage = ModelFiles.describeError((ModelException) t);
				}
				if (errorMessage != null) {
					ErrorDialogs.showError(Localizer.lookupFormattedMessage(
							MessageKey.non_interactive_mode_error_addl_config_support_with_cause,
							Localizer.lookupMessage(MessageKey.non_interactive_mode_error_30013),
							errorMessage));
				} else {
					ErrorDialogs.showError(Localizer.lookupFormattedMessage(
							MessageKey.non_interactive_mode_error_addl_config_support,
							Localizer.lookupMessage(MessageKey.non_interactive_mode_error_30013)));
				}
				AppExit.exit(ExitStatus.FAILURE_GENERAL);
			}
		}
	}

	private static void deleteExistingPeerReview(File peerReviewFile) {
		// Only a regular file is deleted; a missing path or a directory is left alone.
		if (! peerReviewFile.isFile()) {
			return;
		}
		try {
			// Files.delete throws IOException when the file cannot be removed, which ends the run
			// with FAILURE_GENERAL.
			Files.delete(peerReviewFile.toPath());
			LOG.info("Deleted existing Peer Review File: " + FileUtil.pathOf(peerReviewFile));
		} catch (IOException ex) {
			LOG.error("Unable to delete existing Peer Review File", ex);
			ErrorDialogs.showInfo(Localizer.lookupFormattedMessage(
					MessageKey.non_interactive_mode_error_deleting_peer_review_file,
					FileUtil.pathOf(peerReviewFile)));
			AppExit.exit(ExitStatus.FAILURE_GENERAL);
		}
	}

	private static boolean hasDifferences(DiffSession doc) {
		// The root's change kind is checked first. Example: root UNCHANGED but its first child's
		// state not UNCHANGED still counts as different.
		boolean hasDiff = ! ChangeKind.UNCHANGED.equals(doc.getDiffTree().getRoot().getChangeKind());
		hasDiff = hasDiff || ! NodeState.UNCHANGED.equals(doc.getDiffTree().getRoot().getFirstChild().getState());
		return hasDiff;
	}
	
	private static Boolean isPeerReviewEnabled(DiffSession doc) {
		// The review configuration is read from the third element of the tree list built from the
		// base, left and right references.
		ReviewConfig config = ReviewConfig.read(
				NodeChecks.treeOf(doc.getBaseModelRef(), doc.getLeftModelRef(), doc.getRightModelRef()).get(2));
		// A missing review configuration means Peer Review export is treated as disabled.
		if (config == null) {
			return false;
		}
		return config.getSettings().isEnabled(ReviewFlag.ENABLED);
	}

	private static boolean isExportable(Map arguments) {
		boolean option;
		// Outside automation the assets option is always on; in automation it is off unless
		// -exportAssetsDir is given.
		if (! isAutomationMode()) {
			option = true;
		} else if (! arguments.containsKey("exportAssetsDir")) {
			option = false;
		} else {
			String assets = (String) arguments.get("exportAssetsDir");
			// Matching ignores case. Example: "ON" gives true, "Off" gives false, and "yes" throws
			// IllegalStateException.
			switch (assets.toLowerCase()) {
			case "on":
				option = true;
				break;
			case "off":
				option = false;
				break;
			default:
				throw new IllegalStateException();
			}
		}
		return option;
	}


	/**
	 * Return screenshot format selection for Report generation. Checks
	 * command line options first, then checks preferences, and defaults
	 * to SVG.
	 * 
	 * @param arguments Command line options
	 * @return Selected screenshot format
	 */
	public static ScreenshotFormat getScreenshotFormat(Map arguments) {
		ScreenshotFormat result;
		// The option value is returned exactly as ScreenshotFormat.parse gives it; only the
		// preference path below substitutes SVG for an unparsable value.
		if (arguments.containsKey("screenshotFormat")) {
			result = ScreenshotFormat.parse(
					(String) arguments.get("screenshotFormat"));
		} else {
			result  = getDefaultScreenshotFormat();
		}
		return result;
	}
	
	public static ScreenshotFormat getDefaultScreenshotFormat() {
		String prefValue = AppPreferences.getInstance().screenshotFormat.getValue();
		// An unparsable preference value is logged and replaced by SVG; automation also shows a
		// warning naming the key and value.
		ScreenshotFormat screenshotFormat = ScreenshotFormat.parse(prefValue);
		if (screenshotFormat == null) {
			LOG.error("Picked up invalid value from ini file, defaulting to svg: "
					+ AppPreferences.getInstance().screenshotFormat.getKey() + " = "
					+ prefValue);
			if (isAutomationMode()) {
				ErrorDialogs.showWarning(Localizer.lookupFormattedMessage(
						MessageKey.simmerge_invalid_screenshot_format_option,
						AppPreferences.getInstance().screenshotFormat.getKey(),
						prefValue));
			}
			screenshotFormat = ScreenshotFormat.SVG;
		} else {
			// A valid non-SVG value is logged so a preference override is visible in the log; SVG
			// itself is not logged.
			if (ScreenshotFormat.SVG != screenshotFormat) {
				LOG.info("Picked up from ini file: "
						+ AppPreferences.getInstance().screenshotFormat.getKey() + " = "
						+ prefValue);
			}
		}
		return screenshotFormat;
	}

	
	public static boolean isAutomationMode() {
		// Presence of the property decides, not its value: any value, including an empty string,
		// selects automation mode.
		return System.getProperty("com.simdiff.automation") != null;
	}
	
	public static boolean isJapanRegion() {
		// Defaults to "Global" when unset; only the exact, case-sensitive value "Japan" selects
		// the Japan region.
		return "Japan".equals(System.getProperty("com.simdiff.region", "Global"));
	}

	public static boolean isCommandLineMode() {
		// Presence alone decides, as with isAutomationMode.
		return System.getProperty("com.jaltalio.commandline") != null;
	}

	/**
	 * Create the comparison document, or return null if it is not possible to do so.
	 * 
	 * @param arguments Parsed command line arguments
	 * @return The command line document or null
	 */
    private static DiffSession createDocument(Map arguments) {
        String leftPath = (String)arguments.get("leftModel");
        String rightPath = (String)arguments.get("rightModel");
        String basePath = (String)arguments.get("baseModel");
        String outputPath = (String)arguments.get("outputModel");
        String leftLabel = (String)arguments.get("leftLabel");
        String rightLabel = (String)arguments.get("rightLabel");
        String baseLabel = (String)arguments.get("baseLabel");
		String outputLabel = (String)arguments.get("outputLabel");
		// Subsystem paths default to an empty string, so validateModels and validateSubsystemPath
		// can test isEmpty without null checks.
		String leftPath2 = (String)arguments.getOrDefault("leftSubsystemPath", "");
		String rightPath2 = (String)arguments.getOrDefault("rightSubsystemPath", "");
		String basePath2 = (String)arguments.getOrDefault("baseSubsystemPath", "");

        // Giving a base model alone makes the comparison three-way.
        DiffWays ways = basePath == null ? DiffWays.TWO_WAY : DiffWays.THREE_WAY;
        OperationMode mode = OperationMode.COMPARISON;
        // checkArguments runs before this and may have added the merge key when -outputModel was
        // given, so that option also selects MERGE here.
        if (arguments.containsKey("merge")) {
        	mode = OperationMode.MERGE;
        }

        TreeTriple breakLinks = null;
		// Break-link setup applies only to comparisons, and only when -breakLinks is present.
		if (mode.equals(OperationMode.COMPARISON) && arguments.containsKey("breakLinks")) {
			breakLinks = parseBreakLinkSetup(arguments);
		}

		TreeTriple workspaceDiff = null;
		// equalsIgnoreCase with a null argument returns false, so a missing -cmpWorkspace leaves
		// workspaceDiff null.
		if ("on".equalsIgnoreCase((String)arguments.get("cmpWorkspace"))) {
			workspaceDiff = parseWorkspaceSetup(arguments);
		}

		DiffConfig config = new DiffConfig(mode, ways);
        DiffSession doc = null;
        try {
			// Command-line mode only checks that the files exist; interactive mode also loads
			// models and checks subsystem paths through validateModels.
			if (isCommandLineMode()) {
				// verify that input files exist
				if (leftPath != null
						&& rightPath != null
						&& new File(leftPath).isFile()
						&& new File(rightPath).isFile()
						&& (basePath == null || new File(basePath).isFile())) {
					// The constructor takes base first, then left and right, for paths, subsystem
					// paths and labels alike.
					doc = new DiffSession(config, basePath, leftPath, rightPath,
							basePath2, leftPath2, rightPath2,
							outputPath, baseLabel, leftLabel,
							rightLabel, outputLabel,
							breakLinks, workspaceDiff,
							null);
				}
			} else { // interactive: it's allowed to have the document be null for UI
				// Interactive mode may leave the session null; the caller then shows the model
				// selection dialog instead.
				boolean modelsOkay = validateModels(basePath, basePath2,
						leftPath, leftPath2, rightPath, rightPath2);
				if (modelsOkay) {
					doc = new DiffSession(config, basePath, leftPath, rightPath,
							basePath2, leftPath2, rightPath2,
							outputPath, baseLabel, leftLabel, rightLabel, outputLabel,
							breakLinks, workspaceDiff,
							null);
				}
			}
		} catch (IOException e) {
			// IOException is logged and the method returns null, which each caller handles for its
			// own mode.
			LOG.error("error creating SimMerge Document", e);
		}
        return doc;
    }

    private static boolean validateModels(
    		String basePath,
			String basePath2,
			String leftPath,
			String leftPath2,
			String rightPath,
			String rightPath2) {
		boolean modelsOkay;
		// Checks go left, right, base; the first failure decides. Example: an existing left with a
		// missing right returns false without touching base.
		if (leftPath == null || ! isRegularFile(leftPath)) {
			modelsOkay = false;
		} else {
			if (rightPath == null || ! isRegularFile(rightPath)) {
				modelsOkay = false;
			} else {
				if (basePath != null && ! isRegularFile(basePath)) {
					modelsOkay = false;
				} else {
					modelsOkay = true;
					try {
						// A model is loaded here only when a subsystem path is given; any load
						// exception marks the models invalid.
						if (! leftPath2.isEmpty()) {
							ModelLoader.load(new File(leftPath), null);
						}
						if (! rightPath2.isEmpty()) {
							ModelLoader.load(new File(rightPath), null);
						}
						if (! basePath2.isEmpty()) {
							ModelLoader.load(new File(basePath), null);
						}
					} catch (Exception e) {
						modelsOkay = false;
						LOG.error("error creating Model", e);
					}
					// Each non-empty subsystem path is then walked inside its model; the base is
					// checked only when a base path exists.
					if (modelsOkay) {
						modelsOkay = validateSubsystemPath(
								leftPath, leftPath2);
					}
					if (modelsOkay) {
						modelsOkay = validateSubsystemPath(
							rightPath, rightPath2);
					}
					if (modelsOkay && basePath != null) {
						modelsOkay = validateSubsystemPath(
								basePath, basePath2);
					}
				}
			}
		}
		return modelsOkay;
	}

    /**
     * Return whether the given path is a file. Does not throw exception.
     * 
     * @param path Path to file
     * @return Whether {@code path} is a file
     */
	private static boolean isRegularFile(String path) {
		try {
			// A null path gives false, and InvalidPathException from Paths.get for a malformed
			// string gives false too, so callers never see an exception.
			return path != null && Files.isRegularFile(Paths.get(path));
		} catch (InvalidPathException ex) {
			return false;
		}
	}

	private static boolean validateSubsystemPath(String inPath, String inPath2) {
		// An empty subsystem path means the whole model, which is always valid.
		if (inPath2.isEmpty()) {
			return true;
		}
		SubsystemPath path = new SubsystemPath(inPath2);
		String[] segs = path.segments();
		// A path with no segments is reported and rejected.
		if (segs.length < 1) {
			LOG.error("Empty subsystem path: " + inPath2);
			return false;
		}
		try {
			RefNode ref = ModelLoader.load(new File(inPath), null);
			TargetNode parent = ref.root;
			ModelNode child;
			// Each segment must name a child of the current node that is a subsystem; descent
			// continues into that child's target. Example: for "A/B" with B missing, the message
			// names the root path plus "/A/B".
			for (int i = 0; i < segs.length; ++i) {
				child = NodeChecks.findChild(parent, segs[i]);
				if (child == null) {
					String subPath = ref.root.getPath() + "/" + path.prefix(0, i + 1).asString();
					String msg = Localizer.lookupFormattedMessage(MessageKey.subsystem_diff_invalid_subsystem_path,
							subPath);
					LOG.error(msg);
					return false;
				}
				if (! NodeChecks.isSubsystem(child)) {
					String subPath = ref.root.getPath() + "/" + path.prefix(0, i + 1).asString();
					String msg = Localizer.lookupFormattedMessage(MessageKey.subsystem_diff_not_a_subsystem_block,
							subPath);
					LOG.error(msg);
					return false;
				}
				parent = child.getTarget();
			}
		} catch (Exception e) {
			// Any exception while loading or walking rejects the path without logging it.
			return false;
		}
		return true;
	}
	
	private static Window showResultsWindow(Map arg, DiffSession doc) {
    	String basePath = (String) arg.get("baseModel");
        final String leftPath = (String) arg.get("leftModel");
        final String rightPath = (String) arg.get("rightModel");
        final String outputPath = (String)arg.get("outputModel");
        
        final String baseLabel = (String) arg.get("baseLabel");
        final String leftLabel = (String) arg.get("leftLabel");
        final String rightLabel = (String) arg.get("rightLabel");
        final String outputLabel = (String)arg.get("outputLabel");
        
		final String basePath2 = (String) arg.getOrDefault("baseSubsystemPath", "");
		final String leftPath2 = (String)arg.getOrDefault("leftSubsystemPath", "");
		final String rightPath2 = (String)arg.getOrDefault("rightSubsystemPath", "");

		// With a session the results window is shown and returned; if building it throws, the
		// model selection dialog below is shown instead.
		if (doc != null) {
			LOG.info("Starting UI...");
			try {
				DiffController controller = new DiffController(doc, false);
				LOG.info("Showing SimDiff results GUI...");
				controller.setVisible(true);
				return controller;
			} catch (Exception e) {
				LOG.debug("error creating " + DiffController.class.getSimpleName(), e);
			}
			// Showing the results failed: fall through to the model selection dialog
		} 
		// The dialog is constructed on the calling thread and then filled on the Swing event
		// thread through invokeAndWait.
		final ParentWindow mainWindow = new ParentWindow(
				baseLabel, leftLabel, rightLabel, outputLabel);
        try {
            // invokeAndWait blocks until the fill-in has run, and Swing refuses this call from the
            // event thread itself; here it is called from the main thread.
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
				public void run() {
                	// Look for specific diff mode type
                	if (arg.containsKey("merge")) {
                		mainWindow.showMergeMode();
                	} else if (arg.containsKey("compare")) {
                		mainWindow.showCompareMode();
                	} else if (arg.containsKey("loadPeerReview")) {
                		mainWindow.showPeerReviewMode();
                	}
                    // The base model is set only when given; left and right are set even when
                    // their paths are null.
                    if (basePath != null) {
                        mainWindow.setModel(ModelSide.Base, basePath);
                        mainWindow.setSubsystemPath(ModelSide.Base, basePath2);
                    }
                    mainWindow.setModel(ModelSide.Left, leftPath);
                    mainWindow.setSubsystemPath(ModelSide.Left, leftPath2);
                    mainWindow.setModel(ModelSide.Right, rightPath);
                    mainWindow.setSubsystemPath(ModelSide.Right, rightPath2);
                    // The output side is shown and filled only when -outputModel was given.
                    if (outputPath != null) {
                        mainWindow.showOutput();
                        mainWindow.setModel(ModelSide.Output, outputPath);
                    }
                }
            });
        } catch (InvocationTargetException e) {
            // A RuntimeException from the fill-in is rethrown as is; any other cause is wrapped so
            // this method declares no checked exceptions.
            Throwable cause = e.getTargetException();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        Edition edition = EditionRegistry.getInstance().getEdition();
        // The edition is logged by display name, or "Unknown" for Edition.NULL.
        String buildEdition = edition == Edition.NULL ? "Unknown" : edition.getDisplayName();
        LOG.info("Showing Model Selection Dialog (Edition: {})", buildEdition);
        
        mainWindow.setVisible(true);
        return mainWindow;
    }
	

 // Break Links
	
	/**
	 * Build the Break Links setup scripts for base, left and right models from
	 * the given arguments.
	 * 
	 * @param arg The list of arguments
	 * @return The setup scripts as a TreeTriple object
	 */
	private static TreeTriple parseBreakLinkSetup(Map arg) {

		// For each side the precedence is file, then commands, then preset; a side with none of
		// these gets a null reference in the triple.
		ResourceRef refBase = null;
		ResourceRef refLeft = null;
		ResourceRef refRight = null;
		String tmpVal;
		SetupPresets presets = null;
		if (arg.containsKey("blSetupFileBase") ) {
			tmpVal = (String) arg.get("blSetupFileBase");
			refBase = new ResourceRef(ResourceKind.File, tmpVal);
		} else if (arg.containsKey("blSetupCommandsBase")) {
			tmpVal = (String) arg.get("blSetupCommandsBase");
			refBase = new ResourceRef(ResourceKind.Commands, tmpVal);
		} else if (arg.containsKey("blSetupPresetBase")) {
			// The presets instance is fetched on first use only and then reused for the remaining
			// sides; checkArguments has already confirmed each preset name exists.
			presets = SetupPresets.getInstance();
			tmpVal = (String) arg.get("blSetupPresetBase");
			refBase = presets.find(tmpVal).toRef();
		}

		if (arg.containsKey("blSetupFileLeft") ) {
			tmpVal = (String) arg.get("blSetupFileLeft");
			refLeft = new ResourceRef(ResourceKind.File, tmpVal);
		} else if (arg.containsKey("blSetupCommandsLeft")) {
			tmpVal = (String) arg.get("blSetupCommandsLeft");
			refLeft = new ResourceRef(ResourceKind.Commands, tmpVal);
		} else if (arg.containsKey("blSetupPresetLeft")) {
			if (presets == null) {
				presets = SetupPresets.getInstance();
			}
			tmpVal = (String) arg.get("blSetupPresetLeft");
			refLeft = presets.find(tmpVal).toRef();
		} 

		if (arg.containsKey("blSetupFileRight") ) {
			tmpVal = (String) arg.get("blSetupFileRight");
			refRight = new ResourceRef(ResourceKind.File, tmpVal);
		} else if (arg.containsKey("blSetupCommandsRight")) {
			tmpVal = (String) arg.get("blSetupCommandsRight");
			refRight = new ResourceRef(ResourceKind.Commands, tmpVal);
		} else if (arg.containsKey("blSetupPresetRight")) {
			if (presets == null) {
				presets = SetupPresets.getInstance();
			}
			tmpVal = (String) arg.get("blSetupPresetRight");
			refRight = presets.find(tmpVal).toRef();
		}
		// The triple is ordered base, left, right, matching the session constructor.
		TreeTriple docRefs = new TreeTriple(refBase, refLeft, refRight);
		return docRefs;
	}
	
	private static TreeTriple parseWorkspaceSetup(Map arg) {
		ResourceRef refBase = null;
		ResourceRef refLeft = null;
		ResourceRef refRight = null;
		// See parseBreakLinkSetup(Map)
		String tmpVal;
		SetupPresets presets = null;
		// Workspace setup uses the same per-side precedence as break links: file, then commands,
		// then preset.
		if (arg.containsKey("wsSetupFileBase") ) {
			tmpVal = (String) arg.get("wsSetupFileBase");
			refBase = new ResourceRef(ResourceKind.File, tmpVal);
		} else if (arg.containsKey("wsSetupCommandsBase")) {
			tmpVal = (String) arg.get("wsSetupCommandsBase");
			refBase = new ResourceRef(ResourceKind.Commands, tmpVal);
		} else if (arg.containsKey("wsSetupPresetBase")) {
			presets = SetupPresets.getInstance();
			tmpVal = (String) arg.get("wsSetupPresetBase");
			refBase = presets.find(tmpVal).toRef();
		}

		if (arg.containsKey("wsSetupFileLeft") ) {
			tmpVal = (String) arg.get("wsSetupFileLeft");
			refLeft = new ResourceRef(ResourceKind.File, tmpVal);
		} else if (arg.containsKey("wsSetupCommandsLeft")) {
			tmpVal = (String) arg.get("wsSetupCommandsLeft");
			refLeft = new ResourceRef(ResourceKind.Commands, tmpVal);
		} else if (arg.containsKey("wsSetupPresetLeft")) {
			if (presets == null) {
				presets = SetupPresets.getInstance();
			}
			tmpVal = (String) arg.get("wsSetupPresetLeft");
			refLeft = presets.find(tmpVal).toRef();
		}

		if (arg.containsKey("wsSetupFileRight") ) {
			tmpVal = (String) arg.get("wsSetupFileRight");
			refRight = new ResourceRef(ResourceKind.File, tmpVal);
		} else if (arg.containsKey("wsSetupCommandsRight")) {
			tmpVal = (String) arg.get("wsSetupCommandsRight");
			refRight = new ResourceRef(ResourceKind.Commands, tmpVal);
		} else if (arg.containsKey("wsSetupPresetRight")) {
			if (presets == null) {
				presets = SetupPresets.getInstance();
			}
			tmpVal = (String) arg.get("wsSetupPresetRight");
			refRight = presets.find(tmpVal).toRef();
		}
		// Sides without any workspace setup option stay null in the returned triple.
		TreeTriple docRefs = new TreeTriple(refBase, refLeft, refRight);
		return docRefs;
	}
	
	private static String joinArgs(String[] args) {
		StringBuilder sb = new StringBuilder();
		
		// Arguments are joined with single spaces and no quoting. Example: ["-l", "a b.slx"]
		// becomes "-l a b.slx"; an empty array gives an empty string.
		if (args.length > 0) {
			sb.append(args[0]);
			for (int ii = 1; ii < args.length; ++ii) {
				sb.append(' ');
				sb.append(args[ii]);
			}
		}
		return sb.toString();
	}

	private static void logProgramArguments(String[] args) {
		// Called from main before parsing, so the raw arguments reach the log even when parsing
		// fails.
		LOG.info("Program arguments:    " + joinArgs(args));		
	}
    
    private static void logParsedArguments(Map arguments) {
    	StringBuilder sb = new StringBuilder();
    	sb.append("Parsed program arguments:");
		// Keys are sorted so the log order is stable whatever the map's iteration order.
		ArrayList keys = new ArrayList(arguments.keySet());
		Collections.sort(keys);
		String value;
		for (String key : (ArrayList<String>) keys) {
			sb.append(TextFormat.lineSeparator);
			sb.append("\t");
			sb.append(key);
			value = (String) arguments.get(key);
			// Flags with a null or empty value print only their name. Example: a verbose flag with
			// no value prints just "verbose" on its line.
			if (value != null && value.length() > 0) {
				sb.append("\t= ");
				sb.append(value);
			}
		}
		LOG.info(sb.toString());
    }
    
	private static void logStartupInfo() {
		// The product prefix depends on automation mode; the fixed maintenance value is logged
		// next to the version.
		String prefix = isAutomationMode() ? "SimDiff Automation" : "SimDiff";
		LOG.info(prefix + " " + getVersion().toString());
		LOG.info("Maintenance Date: " + "20261030");
		LOG.info(new Date().toString());
		// Runtime.maxMemory reports bytes, so the logged value is a byte count.
		LOG.info("Max memory JVM can allocate: " + Runtime.getRuntime().maxMemory());
		String env = "headless";
		if (! GraphicsEnvironment.isHeadless()) {
			env = "windowed";
		}
		LOG.info("GraphicsEnvironment: " + env);
	}

	private static void logVersionInfo() {
		// Unlike logStartupInfo, the prefix comes from AppExit.productLabel.
		String prefix = AppExit.productLabel();
		LOG.info(prefix + " " + getVersion().toString());
	}

	private static void logEnvironment() {
		// Try to provide enough information to reproduce the environment	
		Map env = System.getenv();
		List<String> envKeys = new ArrayList(env.keySet());
		Collections.sort(envKeys);
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		pw.println();
		pw.println("****** System environment: ******");
		for (String key : envKeys) {
			pw.print(key);
			pw.print('=');
			String value = (String) env.get(key);
			// The license token value is replaced by asterisks of the same length, matching the
			// name in any case. Example: a 4-character value is logged as "****".
			if ("MLM_LICENSE_TOKEN".equalsIgnoreCase(key)) {
				// Remove license token from log
				value = "*".repeat(value.length());
			}
			pw.println(value);
		}
		pw.println("****** (end System environment) ******");
		LOG.info(sw.toString());

		/*
		 * Write system properties
		 */
		Properties props = System.getProperties();
		List<String> propKeys = new ArrayList(props.size());
		// Properties keys are viewed as Strings through an unchecked cast, then sorted before
		// logging.
		for (String s : (Set<String>) (Set) props.keySet()) {
			propKeys.add(s);
		}
		Collections.sort(propKeys);
		sw = new StringWriter();
		pw = new PrintWriter(sw, true);
		pw.println();
		pw.println("****** System properties: ******");
		for (String key : propKeys) {
			pw.print(key);
			pw.print('=');
			pw.println(props.get(key));
		}
		pw.println("****** (end System properties) ******");
		LOG.info(sw.toString());
	}
	
	private static void logUserInfo()	{
		LOG.info("User name: " + HostIdentifiers.getUserName());
		LOG.info("Hostname: " + HostIdentifiers.getHostName2());
		LOG.info("Machine IDs: " + HostIdentifiers.getIdentifiers());
	}
	
	private static void logRegistrySettings() {
		// Registry settings are logged only when RegistrySettings reports an installation.
		if (RegistrySettings.isInstalled()) {
			RegistrySettings settings = RegistrySettings.load();
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw, true);
			pw.println();
			pw.println("****** Registry Settings: ******");
			pw.println("Installer language code = " + settings.getInstallerLanguageCode());
			pw.println("Install directory = " + settings.getInstallDirectory());
			pw.println("Sample models directory = " + settings.getSampleModelsDirectory());
			pw.println("Start menu group = " + settings.getStartMenuGroup());
			// Installed component names are joined with ", " into a single line.
			pw.println("Installed components = " + settings.getInstalledComponents().stream()
					.map(ic -> ic.name)
					.collect(Collectors.joining(", ")));
			pw.println("****** (end Registry Settings) ******");
			LOG.info(sw.toString());
		}
	}

	private static boolean isVerbose(Map arguments) {
		// Presence of the flag alone turns on verbose logging; its value is ignored.
		return arguments.containsKey("verbose");
	}
	
	private static void checkArguments(Map arguments) {
		// Order matters in this method: info options end the run first, then edition limits,
		// exclusivity rules, implied options, preference overrides, input files and preset names
		// are checked.
		LOG.debug("Begin method checkArgs(Map argsMap)");
		
		// Help ends the run with SUCCESS in every mode, before any other option is examined.
		if (arguments.containsKey("h")
				) {
			showHelp();
		}
		
		if (arguments.containsKey("olDeactivate")
		) {
			OLicense ol = OLicense.getInstance();
			// A missing OLicense instance is reported and ends the run with FAILURE_LICENSING.
			if (ol == null) {
				LOG.error("Unable to process OL self-deactivation request (OLicense is not available)");
				ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.msg_ol_deactivation_request_unavailable),
						Localizer.lookupFormattedMessage(MessageKey.title_ol_deactivation_request, AppExit.productTitle()));
				AppExit.exit(ExitStatus.FAILURE_LICENSING);
			} else {
				try {
					// A submitted request ends the run with SUCCESS; UnsupportedOperationException
					// is reported and ends it with FAILURE_LICENSING.
					ol.requestDeactivation();
					ErrorDialogs.showInfo(Localizer.lookupMessage(MessageKey.msg_ol_deactivation_request_submitted),
							Localizer.lookupFormattedMessage(MessageKey.title_ol_deactivation_request, AppExit.productTitle()));
					AppExit.exit(ExitStatus.SUCCESS);
				} catch (UnsupportedOperationException ex) {
					LOG.error("Unable to process OL self-deactivation request", ex);
					ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.msg_ol_deactivation_request_unavailable),
							Localizer.lookupFormattedMessage(MessageKey.title_ol_deactivation_request, AppExit.productTitle()));
					AppExit.exit(ExitStatus.FAILURE_LICENSING);
				}
			}
		}
		
		// -version is honored only in command-line mode and prints straight to standard output,
		// bypassing the ErrorDialogs handler even under -silent.
		if (isCommandLineMode()
			&& arguments.containsKey("version")
		) {
			LOG.info("Executing -version command line option.");
			String productName = AppExit.productName();
			String version = productName + " " + getVersion().toString();
			System.out.println(version);
			AppExit.exit(ExitStatus.SUCCESS);
		}
		
		// The setup dialog is available only in automation command-line runs and needs a display;
		// headless runs end with FAILURE_HEADLESS.
		if (isAutomationMode()
				&& isCommandLineMode()
				&& arguments.containsKey("matlabSetup")
		) {
			if (GraphicsEnvironment.isHeadless()) {
				ErrorDialogs.showError(Localizer.lookupMessage(
						MessageKey.msg_matlab_setup_in_headless),
						Localizer.lookupMessage(
								MessageKey.title_matlab_setup_in_headless));
				AppExit.exit(ExitStatus.FAILURE_HEADLESS);
			}
			ListDialog dlg = new ListDialog();
			ComponentStyler.apply(dlg);
			dlg.setVisible(true);
			AppExit.exit(ExitStatus.SUCCESS);
		}
		
		// Listing presets works in every mode: a tab-separated header, then each preset's name and
		// setup kind on standard output, then the run ends with SUCCESS.
		if (arguments.containsKey("listSetupPresets")) {
			LOG.info("Executing -listSetupPresets command line option.");
			SetupPresets presets = SetupPresets.getInstance();
			String header = String.format("%s\t%s", 
					Localizer.lookupMessage(MessageKey.script_config_preset_preset_name_label),
					Localizer.lookupMessage(MessageKey.script_config_preset_setup_script_type_label));
			System.out.println(header);
			for (ThemeSetting setting : (Collection<ThemeSetting>) presets.all()) {
				String msg = String.format("%s\t\t%s", setting.getName(), setting.toRef().getKind());
				System.out.println(msg);
			}
			AppExit.exit(ExitStatus.SUCCESS);
		}
		
		// Edition.NULL counts as no valid license, and then the edition restrictions below are
		// skipped entirely.
		Edition edition = EditionRegistry.getInstance().getEdition();
		boolean isLicenseValid = edition != Edition.NULL;
		// Editions without merge reject -merge and -outputModel with a usage error.
		if (isLicenseValid && ! Edition.allowsMerge(edition)) {
			if (arguments.containsKey("merge")) {
				showUsageError(Localizer.lookupFormattedMessage(
						MessageKey.simmerge_usage_option_not_allowed_for_edition,
						"merge", edition.getDisplayName()));
			}
			if (arguments.containsKey("outputModel")) {
				showUsageError(Localizer.lookupFormattedMessage(
						MessageKey.simmerge_usage_option_not_allowed_for_edition,
						"outputModel", edition.getDisplayName()));
			}
		}
		// Editions without export reject -export, -exportMfile and -exportHilitedModels.
		if (isLicenseValid && ! Edition.allowsExport(edition)) {
			if (arguments.containsKey("export")) {
				showUsageError(Localizer.lookupFormattedMessage(
						MessageKey.simmerge_usage_option_not_allowed_for_edition,
						"export", edition.getDisplayName()));
			}
			if (arguments.containsKey("exportMfile")) {
				showUsageError(Localizer.lookupFormattedMessage(
						MessageKey.simmerge_usage_option_not_allowed_for_edition,
						"exportMfile", edition.getDisplayName()));
			}
			if (arguments.containsKey("exportHilitedModels")) {
				showUsageError(Localizer.lookupFormattedMessage(
						MessageKey.simmerge_usage_option_not_allowed_for_edition,
						"exportHilitedModels", edition.getDisplayName()));
			}
		}
    		
		// Editions without Peer Review reject -loadPeerReview.
		if (isLicenseValid && ! Edition.allowsPeerReview(edition)) {
			if (arguments.containsKey("loadPeerReview")) {
				showUsageError(Localizer.lookupFormattedMessage(
						MessageKey.simmerge_usage_option_not_allowed_for_edition,
						"loadPeerReview", edition.getDisplayName()));
			}
		}
    	    
		// Merge and Peer Review loading cannot be combined.
		if (arguments.containsKey("merge")
			&& arguments.containsKey("loadPeerReview")
		) {
			showUsageError(Localizer.lookupFormattedMessage(
					MessageKey.simmerge_usage_exclusive_options,
					"loadPeerReview", "merge"));
		}
    	
        // -compare excludes merge, Peer Review loading and an output model.
        if (arguments.containsKey("compare")) {
	        if (arguments.containsKey("merge")) {
				showUsageError(Localizer.lookupFormattedMessage(
						MessageKey.simmerge_usage_exclusive_options,
						"compare", "merge"));
	        }
	        if (arguments.containsKey("loadPeerReview")) {
	        	showUsageError(Localizer.lookupFormattedMessage(
	        			MessageKey.simmerge_usage_exclusive_options,
	        			"compare", "loadPeerReview"));
	        }
	        if (arguments.containsKey("outputModel")) {
				showUsageError(Localizer.lookupFormattedMessage(
						MessageKey.simmerge_usage_exclusive_options, "compare", "outputModel"));
	        }
        }

		// An output model implies merge once the exclusivity checks above have passed; a
		// restricted edition never reaches this because it was already rejected.
		if (arguments.containsKey("outputModel")) {
			if (! isLicenseValid || Edition.allowsMerge(edition)) {
				// An output model implies merge
				arguments.put("merge","");
			}
		}
		
		// For each side, break-link file, commands and preset options are pairwise exclusive.
		// Example: -blSetupFileLeft with -blSetupPresetLeft fails with a message naming both.
		if (arguments.containsKey("blSetupFileBase") &&
			arguments.containsKey("blSetupCommandsBase")) {
			showUsageError(Localizer.lookupFormattedMessage(
				MessageKey.simmerge_usage_exclusive_options,
				"blSetupFileBase", "blSetupCommandsBase"));
		}
		if (arguments.containsKey("blSetupPresetBase") &&
			arguments.containsKey("blSetupCommandsBase")) {
			showUsageError(Localizer.lookupFormattedMessage(
				MessageKey.simmerge_usage_exclusive_options,
				"blSetupPresetBase", "blSetupCommandsBase"));
		}
		if (arguments.containsKey("blSetupFileBase") &&
			arguments.containsKey("blSetupPresetBase")) {
			showUsageError(Localizer.lookupFormattedMessage(
				MessageKey.simmerge_usage_exclusive_options,
				"blSetupFileBase", "blSetupPresetBase"));
		}
		
		
		if (arguments.containsKey("blSetupFileLeft") &&
			arguments.containsKey("blSetupCommandsLeft")) {
			showUsageError(Localizer.lookupFormattedMessage(
				MessageKey.simmerge_usage_exclusive_options,
				"blSetupFileLeft", "blSetupCommandsLeft"));
		}
		if (arguments.containsKey("blSetupPresetLeft") &&
			arguments.containsKey("blSetupCommandsLeft")) {
			showUsageError(Localizer.lookupFormattedMessage(
				MessageKey.simmerge_usage_exclusive_options,
				"blSetupPresetLeft", "blSetupCommandsLeft"));
		}
		if (arguments.containsKey("blSetupFileLeft") &&
			arguments.containsKey("blSetupPresetLeft")) {
			showUsageError(Localizer.lookupFormattedMessage(
				MessageKey.simmerge_usage_exclusive_options,
				"blSetupFileLeft", "blSetupPresetLeft"));
		}
		
		
		if (arguments.containsKey("blSetupFileRight") &&
			arguments.containsKey("blSetupCommandsRight")) {
			showUsageError(Localizer.lookupFormattedMessage(
				MessageKey.simmerge_usage_exclusive_options,
				"blSetupFileRight", "blSetupCommandsRight"));
		}
		if (arguments.containsKey("blSetupPresetRight") &&
			arguments.containsKey("blSetupCommandsRight")) {
			showUsageError(Localizer.lookupFormattedMessage(
				MessageKey.simmerge_usage_exclusive_options,
				"blSetupPresetRight", "blSetupCommandsRight"));
		}
		if (arguments.containsKey("blSetupFileRight") &&
			arguments.containsKey("blSetupPresetRight")) {
			showUsageError(Localizer.lookupFormattedMessage(
				MessageKey.simmerge_usage_exclusive_options,
				"blSetupFileRight", "blSetupPresetRight"));
		}
		
		
		// The same pairwise exclusivity applies to the workspace setup options for base, left and
		// right.
		if (arguments.containsKey("wsSetupFileBase") &&
			arguments.containsKey("wsSetupCommandsBase")) {
			showUsageError(Localizer.lookupFormattedMessage(
				MessageKey.simmerge_usage_exclusive_options,
				"wsSetupFileBase", "wsSetupCommandsBase"));
		}
		if (arguments.containsKey("wsSetupPresetBase") &&
			arguments.containsKey("wsSetupCommandsBase")) {
			showUsageError(Localizer.lookupFormattedMessage(
				MessageKey.simmerge_usage_exclusive_options,
				"wsSetupPresetBase", "wsSetupCommandsBase"));
		}
		if (arguments.containsKey("wsSetupFileBase") &&
			arguments.containsKey("wsSetupPresetBase")) {
			showUsageError(Localizer.lookupFormattedMessage(
				MessageKey.simmerge_usage_exclusive_options,
				"wsSetupFileBase", "wsSetupPresetBase"));
		}
		
		
		if (arguments.containsKey("wsSetupFileLeft") &&
			arguments.containsKey("wsSetupCommandsLeft")) {
			showUsageError(Localizer.lookupFormattedMessage(
				MessageKey.simmerge_usage_exclusive_options,
				"wsSetupFileLeft", "wsSetupCommandsLeft"));
		}
		if (arguments.containsKey("wsSetupPresetLeft") &&
			arguments.containsKey("wsSetupCommandsLeft")) {
			showUsageError(Localizer.lookupFormattedMessage(
				MessageKey.simmerge_usage_exclusive_options,
				"wsSetupPresetLeft", "wsSetupCommandsLeft"));
		}
		if (arguments.containsKey("wsSetupFileLeft") &&
			arguments.containsKey("wsSetupPresetLeft")) {
			showUsageError(Localizer.lookupFormattedMessage(
				MessageKey.simmerge_usage_exclusive_options,
				"wsSetupFileLeft", "wsSetupPresetLeft"));
		}
		
		
		if (arguments.containsKey("wsSetupFileRight") &&
			arguments.containsKey("wsSetupCommandsRight")) {
			showUsageError(Localizer.lookupFormattedMessage(
				MessageKey.simmerge_usage_exclusive_options,
				"wsSetupFileRight", "wsSetupCommandsRight"));
		}
		if (arguments.containsKey("wsSetupPresetRight") &&
			arguments.containsKey("wsSetupCommandsRight")) {
			showUsageError(Localizer.lookupFormattedMessage(
				MessageKey.simmerge_usage_exclusive_options,
				"wsSetupPresetRight", "wsSetupCommandsRight"));
		}
		if (arguments.containsKey("wsSetupFileRight") &&
			arguments.containsKey("wsSetupPresetRight")) {
			showUsageError(Localizer.lookupFormattedMessage(
				MessageKey.simmerge_usage_exclusive_options,
				"wsSetupFileRight", "wsSetupPresetRight"));
		}
		
		// -breakLinks is allowed in command-line mode or together with -compare; otherwise it is a
		// usage error.
		if (arguments.containsKey("breakLinks")
				&& ! (isCommandLineMode() || arguments.containsKey("compare"))) {
			showUsageError(Localizer.lookupFormattedMessage(
					MessageKey.simmerge_usage_option_only_available_in_mode,
					"breakLinks", Localizer.lookupMessage(MessageKey.operation_mode_comparison)));
		}
		
		// Break-link setup options without -breakLinks only produce a warning; createDocument then
		// never builds a break-link setup.
		if (! arguments.containsKey("breakLinks") 
			&& (
			arguments.containsKey("blSetupFileBase") ||
			arguments.containsKey("blSetupCommandsBase") ||
			arguments.containsKey("blSetupPresetBase") ||
			arguments.containsKey("blSetupFileLeft") ||
			arguments.containsKey("blSetupCommandsLeft") ||
			arguments.containsKey("blSetupPresetLeft") ||
			arguments.containsKey("blSetupFileRight") ||
			arguments.containsKey("blSetupCommandsRight") ||
			arguments.containsKey("blSetupPresetRight")
			)
		) {
			LOG.warn("Break Link configuration options were passed but the " 
				+ "-breakLinks option is missing. Break Links will be disabled.");
		}

		// Any value other than "on" in any case turns workspace diff off. Example: "ON" gives
		// true, "no" gives false.
		String cmpWorkspace = (String)arguments.get("cmpWorkspace");
		if (cmpWorkspace != null) {
			AppPreferences.getInstance().workspaceDiff.setValue(
					Boolean.valueOf("on".equalsIgnoreCase(cmpWorkspace)));
		}
		
		// Written into preferences here, before runAutomation computes its screenshot decision
		// from the same preference.
		String exportScreenshots = (String)arguments.get("htmlScreenshots");
		if (exportScreenshots != null) {
			AppPreferences.getInstance().htmlScreenshots.setValue(
					Boolean.valueOf("on".equalsIgnoreCase(exportScreenshots)));
		}
		String showAdditionDeletion = (String)arguments.get("reportShowAdditionDeletionContents");
		if (showAdditionDeletion != null) {
			AppPreferences.getInstance().showAdditionDeletion.setValue(
					Boolean.valueOf("on".equalsIgnoreCase(showAdditionDeletion)));
		}
		
		// The preference is read after -cmpWorkspace may have changed it, so the warning reflects
		// this run's setting.
		if (! AppPreferences.getInstance().workspaceDiff.getValue()) {
			if (arguments.containsKey("wsSetupFileBase") || 
				arguments.containsKey("wsSetupCommandsBase") ||
				arguments.containsKey("wsSetupPresetBase") ||
				arguments.containsKey("wsSetupFileLeft") ||
				arguments.containsKey("wsSetupCommandsLeft") ||
				arguments.containsKey("wsSetupPresetLeft") ||
				arguments.containsKey("wsSetupFileRight") ||
				arguments.containsKey("wsSetupCommandsRight") ||
				arguments.containsKey("wsSetupPresetRight")) {
				LOG.warn("WorkspaceDiff configuration options were passed but the "
					+ "Workspace Diff is disabled. Workspace Diff will be disabled.");
	        }
		}
		
		// Command-line runs require left and right models (message 30002), and each given model
		// path must be a regular file (40001 to 40003).
		if (isCommandLineMode()) {
			if (! arguments.containsKey("leftModel")
					|| ! arguments.containsKey("rightModel")
			) {
				ErrorDialogs.showInfo(Localizer.lookupMessage(
						MessageKey.non_interactive_mode_error_30002));
				AppExit.exit(ExitStatus.FAILURE_INPUTS);
			}
			String leftModelPath = (String) arguments.get("leftModel");
			String rightModelPath = (String) arguments.get("rightModel");
			String baseModelPath = (String) arguments.get("baseModel");
			if (leftModelPath != null && ! new File(leftModelPath).isFile()) {
				ErrorDialogs.showInfo(Localizer.lookupMessage(
						MessageKey.non_interactive_mode_error_40001));
				AppExit.exit(ExitStatus.FAILURE_INPUTS);
			}
			if (rightModelPath != null && ! new File(rightModelPath).isFile()) {
				ErrorDialogs.showInfo(Localizer.lookupMessage(
						MessageKey.non_interactive_mode_error_40002));
				AppExit.exit(ExitStatus.FAILURE_INPUTS);
			}
			if (baseModelPath != null && ! new File(baseModelPath).isFile()) {
				ErrorDialogs.showInfo(Localizer.lookupMessage(
						MessageKey.non_interactive_mode_error_40003));
				AppExit.exit(ExitStatus.FAILURE_INPUTS);
			}
			// In the Japan region only the parent folder of -export is checked; no extension or
			// option-conflict rules apply.
			if (isJapanRegion()) {
				// Only check for a valid parent folder
				if (arguments.containsKey("export")) {
					File exportFile = new File((String) arguments.get("export"));
					File parent = exportFile.getParentFile();
					if (parent != null && ! parent.isDirectory()) {
						ErrorDialogs.showInfo(Localizer.lookupFormattedMessage(
								MessageKey.non_interactive_mode_error_40004,
								FileUtil.pathOf(parent)));
						AppExit.exit(ExitStatus.FAILURE_INPUTS);
					}
				}
			} else {
				
				// -exportIfDifferent is meaningful only together with -export.
				if (arguments.containsKey("exportIfDifferent") && ! arguments.containsKey("export")) {
					showUsageError(Localizer.lookupFormattedMessage(
							MessageKey.simmerge_usage_option_requires_option,
							"exportIfDifferent", "export"));
				}
				if (arguments.containsKey("export")) {
					File exportFile = new File((String) arguments.get("export"));
					File parent = exportFile.getParentFile();
					// A bare file name has a null parent and passes; only an existing
					// non-directory or missing parent fails.
					if (parent != null && ! parent.isDirectory()) {
						ErrorDialogs.showInfo(Localizer.lookupFormattedMessage(
								MessageKey.non_interactive_mode_error_40004,
								FileUtil.pathOf(parent)));
						AppExit.exit(ExitStatus.FAILURE_INPUTS);
					}
					// validateExportFile returns true when it has already reported a problem,
					// which then ends the run with FAILURE_INPUTS.
					if (validateExportFile(arguments, exportFile))
					{
						AppExit.exit(ExitStatus.FAILURE_INPUTS);
					}
				}
				// Legacy export targets need an existing parent folder; the format is chosen later
				// from the extension.
				if (arguments.containsKey("exportLegacy")) {
					File exportFile = new File((String) arguments.get("exportLegacy"));
					File parent = exportFile.getParentFile();
					if (parent != null && ! parent.isDirectory()) {
						ErrorDialogs.showInfo(Localizer.lookupFormattedMessage(
								MessageKey.non_interactive_mode_error_40004,
								FileUtil.pathOf(parent)));
						AppExit.exit(ExitStatus.FAILURE_INPUTS);
					}
				}
			}
			// The M-file name is checked in both regions.
			if (arguments.containsKey("exportMfile")
					&& ! isMFileName((String) arguments.get("exportMfile"))
			) {
				ErrorDialogs.showInfo(Localizer.lookupMessage(
						MessageKey.non_interactive_mode_error_30007));
				AppExit.exit(ExitStatus.FAILURE_INPUTS);
			}
		}
		// Preset names are verified in every mode, so parseBreakLinkSetup and parseWorkspaceSetup
		// look up only presets that exist.
		SetupPresets presets = SetupPresets.getInstance();
		if (arguments.containsKey("blSetupPresetBase")) {
			if (! presets.exists((String) arguments.get("blSetupPresetBase"))) {
				showUsageError(Localizer.lookupFormattedMessage(
						MessageKey.msg_no_preset_by_that_name, arguments.get("blSetupPresetBase")));
			}
		}
		if (arguments.containsKey("blSetupPresetLeft")) {
			if (! presets.exists((String) arguments.get("blSetupPresetLeft"))) {
				showUsageError(Localizer.lookupFormattedMessage(
						MessageKey.msg_no_preset_by_that_name, arguments.get("blSetupPresetLeft")));
			}
		}
		if (arguments.containsKey("blSetupPresetRight")) {
			if (! presets.exists((String) arguments.get("blSetupPresetRight"))) {
				showUsageError(Localizer.lookupFormattedMessage(
						MessageKey.msg_no_preset_by_that_name, arguments.get("blSetupPresetRight")));
			}
		}
		if (arguments.containsKey("wsSetupPresetBase")) {
			if (! presets.exists((String) arguments.get("wsSetupPresetBase"))) {
				showUsageError(Localizer.lookupFormattedMessage(
						MessageKey.msg_no_preset_by_that_name, arguments.get("wsSetupPresetBase")));
			}
		}
		if (arguments.containsKey("wsSetupPresetLeft")) {
			if (! presets.exists((String) arguments.get("wsSetupPresetLeft"))) {
				showUsageError(Localizer.lookupFormattedMessage(
						MessageKey.msg_no_preset_by_that_name, arguments.get("wsSetupPresetLeft")));
			}
		}
		if (arguments.containsKey("wsSetupPresetRight")) {
			if (! presets.exists((String) arguments.get("wsSetupPresetRight"))) {
				showUsageError(Localizer.lookupFormattedMessage(
						MessageKey.msg_no_preset_by_that_name, arguments.get("wsSetupPresetRight")));
			}
		}
		if (arguments.containsKey("reportLanguage")) {
			String s = (String) arguments.get("reportLanguage");
			// The language is stored as given, in its original case, once isSupportedLanguage
			// accepts it.
			if (isSupportedLanguage(s)) {
				AppPreferences.getInstance().reportLanguage.setValue(s);
			} else {
				showUsageError(Localizer.lookupFormattedMessage(
                        MessageKey.msg_invalid_report_language_option, arguments.get("reportLanguage")));
			}
		}
	}

	private static boolean validateExportFile(Map arguments, File exportFile) {
		boolean result = false;
		// Only a name ending in ".html", in any case, is accepted; ".htm" is rejected here
		// although the legacy export accepts it.
		if (! exportFile.getName().toLowerCase().endsWith(".html")) {
			ErrorDialogs.showInfo(Localizer.lookupFormattedMessage(
					MessageKey.non_interactive_mode_exporting_to_peer_review_file_with_non_html_file,
					"export", "exportLegacy"));
			result = true;
		} else {
			// Options that conflict with -export are collected with their dash. Example:
			// -exportLegacy and -screenshotFormat give "-exportLegacy, -screenshotFormat".
			StringJoiner invalidOptions = new StringJoiner(", ");
			if (arguments.containsKey("exportLegacy")) {
				invalidOptions.add("-exportLegacy");
			}
			if (arguments.containsKey("exportMfile")) {
				invalidOptions.add("-exportMfile");
			}
			if (arguments.containsKey("exportAssetsDir")) {
				invalidOptions.add("-exportAssetsDir");
			}
			if (arguments.containsKey("exportHilitedModels")) {
				invalidOptions.add("-exportHilitedModels");
			}
			if (arguments.containsKey("htmlScreenshots")) {
				invalidOptions.add("-htmlScreenshots");
			}
			if (arguments.containsKey("screenshotFormat")) {
				invalidOptions.add("-screenshotFormat");
			}
			String list = invalidOptions.toString();
			if (! list.isEmpty()) {
				ErrorDialogs.showInfo(Localizer.lookupFormattedMessage(
						MessageKey.non_interactive_mode_exporting_to_peer_review_file_with_invalid_options,
						"export",
						list,
						"exportLegacy"));
				result = true;
			}
		}
		return result;
	}
	
	private static void configureNetwork() {
		// On Linux, check that the external commands SimDiff relies on are available
		if (Platform.isLinux()) {
			if (isCommandLineMode()) {
				// Command-line runs check that /bin/csh is available.
				if (DependencyChecker.isCshMissing()) {
					ErrorDialogs.showWarning(Localizer.lookupMessage(
							MessageKey.msg_missing_dependency_csh),
							Localizer.lookupMessage(
									MessageKey.title_missing_dependency_detected));
			    } else {
			    	LOG.info("Verified command is available: '/bin/csh'");
			    }
			} else {
				// Interactive runs check that Desktop BROWSE is supported; otherwise xdg-open must
				// be available on the system.
				boolean useXdgOpen = ! Desktop.isDesktopSupported()
						|| ! Desktop.getDesktop().isSupported(java.awt.Desktop.Action.BROWSE);
				if (useXdgOpen) {
					LOG.warn("Desktop.Action.BROWSE is not supported; xdg-open must be used instead");
					if (DependencyChecker.isAvailable("xdg-open")) {
						LOG.info("Verified command is available: 'xdg-open'");
					} else {
						ErrorDialogs.showWarning(Localizer.lookupMessage(MessageKey.msg_missing_dependency_xdg_open),
	                            Localizer.lookupMessage(MessageKey.title_missing_dependency_detected));
					}
			    } else {
			    	LOG.info("Verified action is supported: Desktop.Action.BROWSE");
			    }
			}
		}
	}
		
	/**
	 * Is {@code lang} a supported language for SimDiff?
	 * 
	 * @param lang Language test
	 * @return Whether {@code lang} is a supported language
	 */
	private static boolean isSupportedLanguage(String lang) {
		// Matching ignores case, so "EN" and "De" are accepted, and the value is stored by the
		// caller as given.
		return lang.equalsIgnoreCase("en")
				|| lang.equalsIgnoreCase("ja")
				|| lang.equalsIgnoreCase("de");
	}

	/**
	 * Show the usage help and exit. Help will be shown in the most appropriate
	 * manner according to the run mode.
	 */
	public static void showHelp() {
		StringWriter sw = new StringWriter();
		// Command-line help is plain text through the current ErrorDialogs handler; interactive
		// help is HTML in a 640 by 600 HelpDialog.
		if (isCommandLineMode()) {
			if (isAutomationMode()) {
				writeAutomationUsage(sw);
			} else {
				writeCommandLineUsage(sw);
			}
			ErrorDialogs.showInfo(sw.toString());
		} else {
			writeHtmlUsage(sw, null, null);
			HelpDialog dlg = new HelpDialog(null);
			dlg.setContent(sw.toString());
			dlg.setSize(640, 600);
			ComponentStyler.apply(dlg);
			dlg.setVisible(true);
		}
		// The run ends with SUCCESS in either mode after the help is shown.
		AppExit.exit(ExitStatus.SUCCESS);
	}
	
	/**
	 * Inform the user that arguments are incorrect, together with the usage help,
	 * and exit with an input failure status.
	 * 
	 * @param invalidArgument The first line of the error message, or null if not
	 *                        present
	 * @param argumentError   The second line of the error message, or null if not
	 *                        present
	 */
	public static void showUsageError(String invalidArgument, String argumentError) {
		StringWriter sw = new StringWriter();
		// Output follows the same split as showHelp, but the run ends with FAILURE_INPUTS.
		if (isCommandLineMode()) {
			if (isAutomationMode()) {
				writeAutomationHelp(sw, invalidArgument, argumentError);
			} else {
				writeCommandLineHelp(sw, invalidArgument, argumentError);
			}
			ErrorDialogs.showInfo(sw.toString());
		} else {
			// Both error lines are written into the HTML as given, inside tt and b elements.
			writeHtmlUsage(sw, invalidArgument, argumentError);
			HelpDialog dlg = new HelpDialog(null);
			dlg.setContent(sw.toString());
			dlg.setSize(640, 600);
			ComponentStyler.apply(dlg);
			dlg.setVisible(true);
		}
		AppExit.exit(ExitStatus.FAILURE_INPUTS);
	}
	
	/**
	 * Inform the user of an error and exit, as {@link #showUsageError(String, String)}
	 * without a first line.
	 * 
	 * @param string Error message
	 */
	public static void showErrorMessage(String string) {
		// Equivalent to showUsageError with only the second line; both overloads end the run with
		// FAILURE_INPUTS.
		showUsageError(null, string);
	}

	/**
	 * As {@link #showErrorMessage(String)}: the usage error without a first line.
	 */
	public static void showUsageError(String argumentError) {
		// Same behavior as showErrorMessage; the two wrappers are interchangeable.
		showUsageError(null, argumentError);
	}
	
	/**
	 * Write to a writer information about the MATLAB installations
	 * in the given list.
	 * 
	 * @param w Writer to output information
	 * @param installs List of MATLAB installations
	 */
	static void writeMatlabTable(Writer w, List<MatlabInstall> installs) {
		PrintWriter pw = new PrintWriter(w, true);
		pw.println(Localizer.lookupMessage(MessageKey.lbl_mi_tbl_header));
		// 13 is the fixed border text in each row: "| " (2), three " | " separators (9) and " |"
		// (2). Example: column widths 7, 5, 20 and 9 give 54-character dash lines, matching each
		// formatted row.
		int headingLen = 13;
		int simLen = Localizer.lookupMessage(MessageKey.col_mi_tbl_release).length();
		int simVerLen = Localizer.lookupMessage(MessageKey.col_mi_tbl_simver).length();
		int pathLen = Localizer.lookupMessage(MessageKey.col_mi_tbl_path).length();
		int activeLen = Localizer.lookupMessage(MessageKey.col_mi_tbl_available).length();
		for (MatlabInstall i : installs) {
			// Each column is as wide as its localized header or its longest value, whichever is
			// longer.
			simLen = Math.max(simLen, displayWidth(i.getName()));
			simVerLen = Math.max(simVerLen, displayWidth(i.getVersion()));
			pathLen = Math.max(pathLen, displayWidth(i.getPath()));
			// isAvailable is measured through String.valueOf, so a boolean counts as "true" (4) or
			// "false" (5).
			activeLen = Math.max(activeLen, displayWidth(i.isAvailable()));
		}
		headingLen += simLen + simVerLen + pathLen + activeLen;
		// %-Ns left-aligns each value and pads it to exactly the computed column width.
		String fmt = "| %-" + simLen + "s | %-" + simVerLen + "s | %-" + pathLen + "s | %-" + activeLen + "s |";
		String heading = String.format(fmt,
				Localizer.lookupMessage(MessageKey.col_mi_tbl_release),
				Localizer.lookupMessage(MessageKey.col_mi_tbl_simver),
				Localizer.lookupMessage(MessageKey.col_mi_tbl_path),
				Localizer.lookupMessage(MessageKey.col_mi_tbl_available));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < headingLen; ++i) {
			sb.append("-");
		}
		pw.println(sb);
		pw.println(heading);
		pw.println(sb);
		for (MatlabInstall i : installs) {
			// Values go through the same format as the heading, so every row lines up with the
			// dash lines.
			pw.println(String.format(fmt, i.getName(), i.getVersion(), i.getPath(), i.isAvailable()));
		}
		pw.println(sb);
	}
	
	static int displayWidth(Object var)
	{
		// String.valueOf turns null into "null", so a null value counts 4 characters here and also
		// prints as "null" in the table.
		return String.valueOf(var).length();
	}
	
	/**
	 * Print help information to the given Writer. Context-sensitive information may
	 * be included that explains a particular error.
	 * 
	 * @param w                Writer to which to print information
	 * @param invalidArgument  The first line of the error message, or null if not
	 *                         present
	 * @param argumentError    The second line of the error message, or null if not
	 *                         present
	 */
	static void writeNonInteractiveHelp(Writer w, String invalidArgument, String argumentError) {
        // A blank line, then the optional invalid-argument line and a blank line, the optional
        // error line, a blank line and a closing hint.
        PrintWriter pw = new PrintWriter(w, true);
        pw.println();
        if (invalidArgument != null) {
        	pw.println(invalidArgument);
        	pw.println();
        }
        if (argumentError != null) {
        	pw.println(argumentError); 
        }
        pw.println();
        pw.println(Localizer.lookupMessage(MessageKey.simmerge_get_help_message_non_interractive));
	}
    
    static void writeAutomationHelp(Writer w, String invalidArgument, String argumentError) {
    	// Both automation and command-line help currently delegate to the same writer, so their
    	// error output is identical.
    	writeNonInteractiveHelp(w, invalidArgument, argumentError);
    }
    
    static void writeCommandLineHelp(Writer w, String invalidArgument, String argumentError) {
    	writeNonInteractiveHelp(w, invalidArgument, argumentError);
    }
    
    static void writeAutomationUsage(Writer w) {
		// Placeholder terms are looked up once and appended after option names; each option takes
		// a tab-indented line, a blank line and a double-tab description.
		String fileTerm = Localizer.lookupMessage(MessageKey.simmerge_usage_options_setup_file_path);
		String labelTerm = Localizer.lookupMessage(MessageKey.simmerge_usage_options_setup_file_label);
		String outDirTerm = Localizer.lookupMessage(MessageKey.simmerge_usage_options_directory_path);
		String cmdTerm = Localizer.lookupMessage(MessageKey.simmerge_usage_options_setup_matlab_command);
		String presetTerm = Localizer.lookupMessage(MessageKey.simmerge_usage_options_setup_preset);
		String pathTerm = Localizer.lookupMessage(MessageKey.simmerge_usage_options_subsystem_path);
		
		PrintWriter pw = new PrintWriter(w, true);
		pw.println();
		pw.println();
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_name_title));
		pw.println();
		pw.println("\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_name_message_non_interactive));
		pw.println();
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_synopsis_title));
		pw.println();
		pw.println("\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_synopsis_1_cl));
		pw.println();
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_description_title));
		pw.println();
		pw.println("\t" + Localizer.lookupMessage(MessageKey.simdiff_automation_usage_description_message));
		pw.println();
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_options_title));
		pw.println();
		pw.println("\t-l" + fileTerm + ", -leftModel" + fileTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_description_left_model));
		pw.println();
		pw.println("\t-r" + fileTerm + ", -rightModel" + fileTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_description_right_model));
		pw.println();
		pw.println("\t-b" + fileTerm + ", -baseModel" + fileTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_description_base_model));
		pw.println();
		pw.println("\t-lsp" + pathTerm + ", -leftSubsystemPath" + pathTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_description_left_subsystem_path));
		pw.println();
		pw.println("\t-rsp" + pathTerm + ", -rightSubsystemPath" + pathTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_description_right_subsystem_path));
		pw.println();
		pw.println("\t-bsp" + pathTerm + ", -baseSubsystemPath" + pathTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_description_base_subsystem_path));
		pw.println();
		pw.println("\t-ll" + labelTerm + ", -leftLabel" + labelTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_description_left_label));
		pw.println();
		pw.println("\t-rl" + labelTerm + ", -rightLabel" + labelTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_description_right_label));
		pw.println();
		pw.println("\t-bl" + labelTerm + ", -baseLabel" + labelTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_description_base_label));
		pw.println();
		// In this variant -export is described with the Peer Review export text, alongside the
		// separate -exportLegacy option.
		pw.println("\t-export" + fileTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_peerreview_export));
		pw.println();
		pw.println("\t-exportIfDifferent");
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_export_if_different));
		pw.println();
		pw.println("\t-exportLegacy" + fileTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_legacy_export));
		pw.println();
		pw.println("\t-exportAssetsDir on|off");
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_export_assets_dir));
		pw.println();
		pw.println("\t-exportHilitedModels" + outDirTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_export_hilited_models));
		pw.println();
		pw.println("\t-htmlScreenshots on|off");
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_include_screenshots));
		pw.println();
		pw.println("\t-screenshotFormat svg|png");
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_screenshot_format));
		pw.println();
		pw.println("\t-reportLanguage en|ja|de");
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_report_language));
		pw.println();
		pw.println("\t-reportShowAdditionDeletionContents on|off");
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_report_include_add_del_contents));
		pw.println();
		pw.println("\t-cmpWorkspace on|off");
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_workspace_diff));
		pw.println();
		pw.println("\t-wsSetupFileLeft" + fileTerm);
		pw.println();
		pw.println("\t\t" + formatOptionWithSetup(MessageKey.simmerge_usage_options_workspace_setup_file_left, "wsSetupCommandsLeft", "wsSetupPresetLeft"));
		pw.println();
		pw.println("\t-wsSetupCommandsLeft" + cmdTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_workspace_setup_cmds_left, "wsSetupFileLeft", "wsSetupPresetLeft"));
		pw.println();
		pw.println("\t-wsSetupPresetLeft" + presetTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_workspace_setup_preset_left, "wsSetupFileLeft", "wsSetupCommandsLeft"));
		pw.println();
		pw.println("\t-wsSetupFileRight" + fileTerm);
		pw.println();
		pw.println("\t\t" + formatOptionWithSetup(MessageKey.simmerge_usage_options_workspace_setup_file_right, "wsSetupCommandsRight", "wsSetupPresetRight"));
		pw.println();
		pw.println("\t-wsSetupCommandsRight" + cmdTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_workspace_setup_cmds_right, "wsSetupFileRight", "wsSetupPresetRight"));
		pw.println();
		pw.println("\t-wsSetupPresetRight" + presetTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_workspace_setup_preset_right, "wsSetupFileRight", "wsSetupCommandsRight"));
		pw.println();
		pw.println("\t-wsSetupFileBase" + fileTerm);
		pw.println();
		pw.println("\t\t" + formatOptionWithSetup(MessageKey.simmerge_usage_options_workspace_setup_file_base, "wsSetupCommandsBase", "wsSetupPresetBase"));
		pw.println();
		pw.println("\t-wsSetupCommandsBase" + cmdTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_workspace_setup_cmds_base, "wsSetupFileBase", "wsSetupPresetBase"));
		pw.println();
		pw.println("\t-wsSetupPresetBase" + presetTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_workspace_setup_preset_base, "wsSetupFileBase", "wsSetupCommandsBase"));
		pw.println();
		pw.println("\t-breakLinks");
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_break_links));
		pw.println();
		pw.println("\t-blSetupFileLeft" + fileTerm);
		pw.println();
		pw.println("\t\t" + formatOptionWithSetup(MessageKey.simmerge_usage_options_break_links_setup_file_left, "blSetupCommandsLeft", "blSetupPresetLeft"));
		pw.println();
		pw.println("\t-blSetupCommandsLeft" + cmdTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_break_links_setup_cmds_left, "blSetupFileLeft", "blSetupPresetLeft"));
		pw.println();
		pw.println("\t-blSetupPresetLeft" + presetTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_break_links_setup_preset_left, "blSetupFileLeft", "blSetupCommandsLeft"));
		pw.println();
		pw.println("\t-blSetupFileRight" + fileTerm);
		pw.println();
		pw.println("\t\t" + formatOptionWithSetup(MessageKey.simmerge_usage_options_break_links_setup_file_right, "blSetupCommandsRight", "blSetupPresetRight"));
		pw.println();
		pw.println("\t-blSetupCommandsRight" + cmdTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_break_links_setup_cmds_right, "blSetupFileRight", "blSetupPresetRight"));
		pw.println();
		pw.println("\t-blSetupPresetRight" + presetTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_break_links_setup_preset_right, "blSetupFileRight", "blSetupCommandsRight"));
		pw.println();
		pw.println("\t-blSetupFileBase" + fileTerm);
		pw.println();
		pw.println("\t\t" + formatOptionWithSetup(MessageKey.simmerge_usage_options_break_links_setup_file_base, "blSetupCommandsBase", "blSetupPresetBase"));
		pw.println();
		pw.println("\t-blSetupCommandsBase" + cmdTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_break_links_setup_cmds_base, "blSetupFileBase", "blSetupPresetBase"));
		pw.println();
		pw.println("\t-blSetupPresetBase" + presetTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_break_links_setup_preset_base, "blSetupFileBase", "blSetupCommandsBase"));
		pw.println();
		pw.println("\t-matlab" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_setup_matlab_version));
		pw.println();
		pw.println("\t\t" + Localizer.lookupFormattedMessage(MessageKey.simmerge_usage_options_matlab, "matlab"));
		pw.println();
		pw.println("\t-startCommandString" + cmdTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_startup_command));
		pw.println();
		// The license server description is formatted with the environment variable name it refers
		// to.
		pw.println("\t-licenseServer HOST:PORT");
		pw.println();
		pw.println("\t\t" + Localizer.lookupFormattedMessage(MessageKey.simmerge_usage_options_license_server, "SIMDIFF_LICENSE_SERVER"));
		pw.println();
		pw.println("\t-configLicenseServer HOST:PORT");
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_config_license_server));
		pw.println();
		// Listed here only; checkArguments acts on -matlabSetup only in automation command-line
		// runs.
		pw.println("\t-matlabSetup");
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_matlab_setup));
		pw.println();
		pw.println("\t-verbose");
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_verbose_message));
		pw.println();
		pw.println("\t-version");
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_version_message));
		pw.println();
		pw.println("\t-silent");
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_silent));
		pw.println();
		pw.println("\t-h");
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_show_help));
		pw.println();
    }
    
    static void writeCommandLineUsage(Writer w) {
		// Same layout as the automation usage, but without -exportIfDifferent, -exportLegacy,
		// -exportAssetsDir, -screenshotFormat, the license server options or -matlabSetup.
		String fileTerm = Localizer.lookupMessage(MessageKey.simmerge_usage_options_setup_file_path);
		String labelTerm = Localizer.lookupMessage(MessageKey.simmerge_usage_options_setup_file_label);
		String outDirTerm = Localizer.lookupMessage(MessageKey.simmerge_usage_options_directory_path);
		String cmdTerm = Localizer.lookupMessage(MessageKey.simmerge_usage_options_setup_matlab_command);
		String presetTerm = Localizer.lookupMessage(MessageKey.simmerge_usage_options_setup_preset);
		String pathTerm = Localizer.lookupMessage(MessageKey.simmerge_usage_options_subsystem_path);
		
		PrintWriter pw = new PrintWriter(w, true);
		pw.println();
		pw.println();
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_name_title));
		pw.println();
		pw.println("\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_name_message_non_interactive));
		pw.println();
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_synopsis_title));
		pw.println();
		pw.println("\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_synopsis_1_cl));
		pw.println();
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_description_title));
		pw.println();
		pw.println("\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_description_message_p1_cl));
		pw.println();
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_options_title));
		pw.println();
		pw.println("\t-l" + fileTerm + ", -leftModel" + fileTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_description_left_model));
		pw.println();
		pw.println("\t-r" + fileTerm + ", -rightModel" + fileTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_description_right_model));
		pw.println();
		pw.println("\t-b" + fileTerm + ", -baseModel" + fileTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_description_base_model));
		pw.println();
		pw.println("\t-lsp" + pathTerm + ", -leftSubsystemPath" + pathTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_description_left_subsystem_path));
		pw.println();
		pw.println("\t-rsp" + pathTerm + ", -rightSubsystemPath" + pathTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_description_right_subsystem_path));
		pw.println();
		pw.println("\t-bsp" + pathTerm + ", -baseSubsystemPath" + pathTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_description_base_subsystem_path));
		pw.println();
		pw.println("\t-ll" + labelTerm + ", -leftLabel" + labelTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_description_left_label));
		pw.println();
		pw.println("\t-rl" + labelTerm + ", -rightLabel" + labelTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_description_right_label));
		pw.println();
		pw.println("\t-bl" + labelTerm + ", -baseLabel" + labelTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_description_base_label));
		pw.println();
		// In this variant -export is described with the legacy export text.
		pw.println("\t-export" + fileTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_legacy_export));
		pw.println();
		pw.println("\t-exportHilitedModels" + outDirTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_export_hilited_models));
		pw.println();
		pw.println("\t-htmlScreenshots on|off");
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_include_screenshots));
		pw.println();
		pw.println("\t-reportLanguage en|ja|de");
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_report_language));
		pw.println();
		pw.println("\t-reportShowAdditionDeletionContents on|off");
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_report_include_add_del_contents));
		pw.println();
		pw.println("\t-cmpWorkspace on|off");
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_workspace_diff));
		pw.println();
		pw.println("\t-wsSetupFileLeft" + fileTerm);
		pw.println();
		pw.println("\t\t" + formatOptionWithSetup(MessageKey.simmerge_usage_options_workspace_setup_file_left, "wsSetupCommandsLeft", "wsSetupPresetLeft"));
		pw.println();
		pw.println("\t-wsSetupCommandsLeft" + cmdTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_workspace_setup_cmds_left, "wsSetupFileLeft", "wsSetupPresetLeft"));
		pw.println();
		pw.println("\t-wsSetupPresetLeft" + presetTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_workspace_setup_preset_left, "wsSetupFileLeft", "wsSetupCommandsLeft"));
		pw.println();
		pw.println("\t-wsSetupFileRight" + fileTerm);
		pw.println();
		pw.println("\t\t" + formatOptionWithSetup(MessageKey.simmerge_usage_options_workspace_setup_file_right, "wsSetupCommandsRight", "wsSetupPresetRight"));
		pw.println();
		pw.println("\t-wsSetupCommandsRight" + cmdTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_workspace_setup_cmds_right, "wsSetupFileRight", "wsSetupPresetRight"));
		pw.println();
		pw.println("\t-wsSetupPresetRight" + presetTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_workspace_setup_preset_right, "wsSetupFileRight", "wsSetupCommandsRight"));
		pw.println();
		pw.println("\t-wsSetupFileBase" + fileTerm);
		pw.println();
		pw.println("\t\t" + formatOptionWithSetup(MessageKey.simmerge_usage_options_workspace_setup_file_base, "wsSetupCommandsBase", "wsSetupPresetBase"));
		pw.println();
		pw.println("\t-wsSetupCommandsBase" + cmdTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_workspace_setup_cmds_base, "wsSetupFileBase", "wsSetupPresetBase"));
		pw.println();
		pw.println("\t-wsSetupPresetBase" + presetTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_workspace_setup_preset_base, "wsSetupFileBase", "wsSetupCommandsBase"));
		pw.println();
		pw.println("\t-breakLinks");
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_break_links));
		pw.println();
		pw.println("\t-blSetupFileLeft" + fileTerm);
		pw.println();
		pw.println("\t\t" + formatOptionWithSetup(MessageKey.simmerge_usage_options_break_links_setup_file_left, "blSetupCommandsLeft", "blSetupPresetLeft"));
		pw.println();
		pw.println("\t-blSetupCommandsLeft" + cmdTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_break_links_setup_cmds_left, "blSetupFileLeft", "blSetupPresetLeft"));
		pw.println();
		pw.println("\t-blSetupPresetLeft" + presetTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_break_links_setup_preset_left, "blSetupFileLeft", "blSetupCommandsLeft"));
		pw.println();
		pw.println("\t-blSetupFileRight" + fileTerm);
		pw.println();
		pw.println("\t\t" + formatOptionWithSetup(MessageKey.simmerge_usage_options_break_links_setup_file_right, "blSetupCommandsRight", "blSetupPresetRight"));
		pw.println();
		pw.println("\t-blSetupCommandsRight" + cmdTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_break_links_setup_cmds_right, "blSetupFileRight", "blSetupPresetRight"));
		pw.println();
		pw.println("\t-blSetupPresetRight" + presetTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_break_links_setup_preset_right, "blSetupFileRight", "blSetupCommandsRight"));
		pw.println();
		pw.println("\t-blSetupFileBase" + fileTerm);
		pw.println();
		pw.println("\t\t" + formatOptionWithSetup(MessageKey.simmerge_usage_options_break_links_setup_file_base, "blSetupCommandsBase", "blSetupPresetBase"));
		pw.println();
		pw.println("\t-blSetupCommandsBase" + cmdTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_break_links_setup_cmds_base, "blSetupFileBase", "blSetupPresetBase"));
		pw.println();
		pw.println("\t-blSetupPresetBase" + presetTerm);
		pw.println();
		pw.println("\t\t" + formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_break_links_setup_preset_base, "blSetupFileBase", "blSetupCommandsBase"));
		pw.println();
		pw.println("\t-matlab" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_setup_matlab_version));
		pw.println();
		pw.println("\t\t" + Localizer.lookupFormattedMessage(MessageKey.simmerge_usage_options_matlab, "matlab"));
		pw.println();
		pw.println("\t-startCommandString" + cmdTerm);
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_startup_command));
		pw.println();
		pw.println("\t-verbose");
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_verbose_message));
		pw.println();
		pw.println("\t-version");
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_version_message));
		pw.println();
		pw.println("\t-silent");
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_silent));
		pw.println();
		pw.println("\t-h");
		pw.println();
		pw.println("\t\t" + Localizer.lookupMessage(MessageKey.simmerge_usage_options_show_help));
		pw.println();
    }

    /**
	 * Write the HTML usage help for Interactive Mode, preceded by the given
	 * error lines, if any.
	 * 
	 * @param out             Writer to which the HTML is written
	 * @param invalidArgument First line of error message or null
	 * @param argumentError   Second line of error message or null
	 */
	public static void writeHtmlUsage(Writer out, String invalidArgument, String argumentError) {
		// The placeholder terms are HTML-escaped before being appended to option names.
		String labelTerm = HtmlEscaper.escape(Localizer.lookupMessage(MessageKey.simmerge_usage_options_setup_file_label));
		String fileTerm = HtmlEscaper.escape(Localizer.lookupMessage(MessageKey.simmerge_usage_options_setup_file_path));
		String cmdTerm = HtmlEscaper.escape(Localizer.lookupMessage(MessageKey.simmerge_usage_options_setup_matlab_command));
		String presetTerm = HtmlEscaper.escape(Localizer.lookupMessage(MessageKey.simmerge_usage_options_setup_preset));
		String pathTerm = HtmlEscaper.escape(Localizer.lookupMessage(MessageKey.simmerge_usage_options_subsystem_path));
		PrintWriter pw = new PrintWriter(out, true);
		// Written as the width attribute of the enclosing div.
		int width = 580;

		pw.print("<html>");
		pw.println("<head>");
		// The styles define h1 for section titles, h2 for option names, and two indent levels for
		// descriptions.
		pw.println("<style type=\"text/css\">\n" + 
				"  .h1 {color: " + HtmlTheme.headingColor + "; font-weight: bold}\n" + 
				"  .h2 {color: " + HtmlTheme.subheadingColor + "; font-weight: bold; padding-left: 30pt;padding-right: 10pt;}\n" + 
				"  .indented {padding-left: 30pt;padding-right: 10pt;}\n" + 
				"  .indented2 {padding-left: 60pt;padding-right: 10pt;}\n" + 
				"</style>");
		pw.println("</head>");
		pw.println("<body>");
		pw.print("<div width="); pw.print(width); pw.println(">");

		// Each error line is written only when non-null: the first in teletype, the second in
		// bold.
		if (invalidArgument != null) {
			pw.print("<p><tt>");
			pw.print(invalidArgument);
			pw.println("</tt></p>");
		}
		if (argumentError != null) {
			pw.print("<p><b>");
			pw.print(argumentError);
			pw.println("</b></p>");
		}

		pw.println();
		pw.println("<p class=\"h1\">");
		pw.print(Localizer.lookupMessage(MessageKey.simmerge_usage_name_title));
		pw.println("<p class=\"indented\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_name_message));
		pw.print("<p class=\"h1\">");
		pw.print(Localizer.lookupMessage(MessageKey.simmerge_usage_synopsis_title));
		pw.println("<p class=\"indented\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_synopsis_1));

		pw.print("<p class=\"h1\">");
		pw.print(Localizer.lookupMessage(MessageKey.simmerge_usage_description_title));
		pw.println("<p class=\"indented\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_description_message_p1));
		pw.println("<p class=\"indented\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_description_refer));

		pw.print("<p class=\"h1\">");
		pw.print(Localizer.lookupMessage(MessageKey.simmerge_usage_options_title));
		pw.print("<p class=\"h2\">");
		pw.println("-l" + fileTerm);
		pw.println(", -leftModel" + fileTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_description_left_model));
		pw.println("</p>");
		pw.print("<p class=\"h2\">");
		pw.println("-r" + fileTerm);
		pw.println(", -rightModel" + fileTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_description_right_model));
		pw.println("</p>");
		pw.print("<p class=\"h2\">");
		pw.println("-b" + fileTerm);
		pw.println(", -baseModel" + fileTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_description_base_model));
		pw.println("</p>");
		pw.print("<p class=\"h2\">");
		pw.println("-o" + fileTerm);
		pw.println(", -outputModel" + fileTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_description_output_model));
		// A single localized asterisk marks options limited to one edition; the footnote at the
		// end explains it.
		pw.println(Localizer.lookupMessage(MessageKey.space_open_paren)
				+ Localizer.lookupMessage(MessageKey.asterisk)
				+ Localizer.lookupMessage(MessageKey.close_paren_space));
		pw.println("</p>");
		pw.print("<p class=\"h2\">");
		pw.println("-lsp" + pathTerm);
		pw.println(", -leftSubsystemPath" + pathTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_description_left_subsystem_path));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-rsp" + pathTerm);
		pw.println(", -rightSubsystemPath" + pathTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_description_right_subsystem_path));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-bsp" + pathTerm);
		pw.println(", -baseSubsystemPath" + pathTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_description_base_subsystem_path));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-ll" + labelTerm);
		pw.println(", -leftLabel" + labelTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_description_left_label));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-rl" + labelTerm);
		pw.println(", -rightLabel" + labelTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_description_right_label));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-bl" + labelTerm);
		pw.println(", -baseLabel" + labelTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_description_base_label));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-ol" + labelTerm);
		pw.println(", -outputLabel" + labelTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_description_output_label));
		pw.println(Localizer.lookupMessage(MessageKey.space_open_paren)
				+ Localizer.lookupMessage(MessageKey.asterisk)
				+ Localizer.lookupMessage(MessageKey.close_paren_space));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-compare");
		pw.print("<p class=\"indented2\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_options_compare_message));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-merge");
		pw.print("<p class=\"indented2\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_options_merge_message));
		pw.println(Localizer.lookupMessage(MessageKey.space_open_paren)
				+ Localizer.lookupMessage(MessageKey.asterisk)
				+ Localizer.lookupMessage(MessageKey.close_paren_space));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-cmpWorkspace on|off");
		pw.print("<p class=\"indented2\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_options_workspace_diff));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-htmlScreenshots on|off");
		pw.print("<p class=\"indented2\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_options_include_screenshots));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-reportLanguage en|ja|de");
		pw.print("<p class=\"indented2\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_options_report_language));
		pw.println("</p>");
		
		pw.print("<p class=\"h2\">");
		pw.println("-reportShowAdditionDeletionContents on|off");
		pw.print("<p class=\"indented2\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_options_report_include_add_del_contents));
		pw.println("</p>");
		
		pw.print("<p class=\"h2\">");
		pw.println("-breakLinks");
		pw.print("<p class=\"indented2\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_options_break_links));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-blSetupFileBase" + fileTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(formatOptionWithSetup(MessageKey.simmerge_usage_options_break_links_setup_file_base, "blSetupCommandsBase", "blSetupPresetBase"));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-blSetupCommandsBase" + cmdTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_break_links_setup_cmds_base, "blSetupFileBase", "blSetupPresetBase"));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-blSetupPresetBase" + presetTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_break_links_setup_preset_base, "blSetupFileBase", "blSetupCommandsBase"));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-blSetupFileLeft" + fileTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(formatOptionWithSetup(MessageKey.simmerge_usage_options_break_links_setup_file_left, "blSetupCommandsLeft", "blSetupPresetLeft"));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-blSetupCommandsLeft" + cmdTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_break_links_setup_cmds_left, "blSetupFileLeft", "blSetupPresetLeft"));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-blSetupPresetLeft" + presetTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_break_links_setup_preset_left, "blSetupFileLeft", "blSetupCommandsLeft"));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-blSetupFileRight" + fileTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(formatOptionWithSetup(MessageKey.simmerge_usage_options_break_links_setup_file_right, "blSetupCommandsRight", "blSetupPresetRight"));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-blSetupCommandsRight" + cmdTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_break_links_setup_cmds_right, "blSetupFileRight", "blSetupPresetRight"));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-blSetupPresetRight" + presetTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_break_links_setup_preset_right, "blSetupFileRight", "blSetupCommandsRight"));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-wsSetupFileBase" + fileTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(formatOptionWithSetup(MessageKey.simmerge_usage_options_workspace_setup_file_base, "wsSetupCommandsBase", "wsSetupPresetBase"));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-wsSetupCommandsBase" + cmdTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_workspace_setup_cmds_base, "wsSetupFileBase", "wsSetupPresetBase"));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-wsSetupPresetBase" + presetTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_workspace_setup_preset_base, "wsSetupFileBase", "wsSetupCommandsBase"));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-wsSetupFileLeft" + fileTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(formatOptionWithSetup(MessageKey.simmerge_usage_options_workspace_setup_file_left, "wsSetupCommandsLeft", "wsSetupPresetLeft"));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-wsSetupCommandsLeft" + cmdTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_workspace_setup_cmds_left, "wsSetupFileLeft", "wsSetupPresetLeft"));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-wsSetupPresetLeft" + presetTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_workspace_setup_preset_left, "wsSetupFileLeft", "wsSetupCommandsLeft"));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-wsSetupFileRight" + fileTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(formatOptionWithSetup(MessageKey.simmerge_usage_options_workspace_setup_file_right, "wsSetupCommandsRight", "wsSetupPresetRight"));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-wsSetupCommandsRight" + cmdTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_workspace_setup_cmds_right, "wsSetupFileRight", "wsSetupPresetRight"));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-wsSetupPresetRight" + presetTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(formatOptionCannotBeSpecified(MessageKey.simmerge_usage_options_workspace_setup_preset_right, "wsSetupFileRight", "wsSetupCommandsRight"));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		// -stats appears only in the interactive help; its description is formatted with "M" and
		// "-verbose".
		pw.println("-stats [M] ");
		pw.print("<p class=\"indented2\">");
		pw.println(Localizer.lookupFormattedMessage(MessageKey.simmerge_usage_options_stats_message, "M", "-verbose"));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-verbose");
		pw.print("<p class=\"indented2\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_options_verbose_message));
		pw.println("</p>");

		pw.print("<p class=\"h2\">");
		pw.println("-startCommandString" + cmdTerm);
		pw.print("<p class=\"indented2\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_options_startup_command));
		pw.println("</p>");
		
		pw.print("<p class=\"h2\">");
		pw.println("-h");
		pw.print("<p class=\"indented2\">");
		pw.println(Localizer.lookupMessage(MessageKey.simmerge_usage_options_show_help));
		pw.println("</p>");

		// The footnotes resolve the asterisk markers to edition display names from Edition.
		pw.println("<p>");
		pw.println(Localizer.lookupFormattedMessage(
				MessageKey.edition_X_only_note,
				Localizer.lookupMessage(MessageKey.asterisk),
				Edition.TEAM.getDisplayName()));
		pw.println("</p>");

		pw.println("<p>");
		pw.println(Localizer.lookupFormattedMessage(
				MessageKey.editions_X_and_Y_only_note,
				Localizer.lookupMessage(MessageKey.asterisk)
						+ Localizer.lookupMessage(MessageKey.asterisk),
				Edition.TEAM.getDisplayName(),
				Edition.PROFESSIONAL.getDisplayName()));
		pw.println("</p>");

		pw.println("</div>");

		pw.println("</body>");
		pw.println("</html>");
	}
	
	private static String formatOptionWithSetup(MessageKey thisOption, String mutuallyExclusiveOption1, String mutuallExclusiveOption2) {
		// Three parts joined by spaces: the option's description, a note on absolute or relative
		// paths, and a note naming the two exclusive options.
		return String.format("%s %s %s",
				Localizer.lookupMessage(thisOption),
				Localizer.lookupMessage(MessageKey.simmerge_usage_options_setup_file_can_be_absolute_or_relative),
				Localizer.lookupFormattedMessage(MessageKey.simmerge_usage_option_cannot_be_specified_with_other_options, mutuallyExclusiveOption1, mutuallExclusiveOption2));
	}
	
	private static String formatOptionCannotBeSpecified(MessageKey thisOption, String mutuallyExclusiveOption1, String mutuallExclusiveOption2) {
		// Like formatOptionWithSetup, but without the absolute-or-relative path note.
		return String.format("%s %s",
				Localizer.lookupMessage(thisOption),
				Localizer.lookupFormattedMessage(MessageKey.simmerge_usage_option_cannot_be_specified_with_other_options, mutuallyExclusiveOption1, mutuallExclusiveOption2));
	}

	/**
	 * Returns the region-specific folder below the installation's
	 * "docs-installer" folder:
	 * <ul>
	 * <li>japan_region for the Japan region
	 * <li>automation for SimDiff Automation
	 * <li>global_region otherwise
	 * </ul>
	 * 
	 * @return Install docs-installer folder for the region
	 */
	public static File getDocsInstallerDir() {
		// Builds paths only; neither folder is checked for existence.
		File docsInstaller = new File(getInstallDir(), "docs-installer");
		File regionDir;
		// The Japan region wins over automation mode. Example: Japan region with automation
		// selects japan_region.
		if (isJapanRegion()) {
			regionDir = new File(docsInstaller, "japan_region");
		} else {
			if (isAutomationMode()) {
				regionDir = new File(docsInstaller, "automation");
			} else {
				regionDir = new File(docsInstaller, "global_region");
			}
		}
		return regionDir;
	}
}
