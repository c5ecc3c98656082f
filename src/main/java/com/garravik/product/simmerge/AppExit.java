/*
 * Ends the process and holds process-wide state. exitWithException logs the exception, shows an
 * error dialog titled with the localized product name, then calls exit, which logs the status
 * before System.exit because nothing after that call runs. The three product-name getters all
 * resolve to the same localized message. tempDir creates one directory per process on first call
 * and registers a shutdown hook that deletes it, so every caller on any thread gets the same File.
 */
package com.garravik.product.simmerge;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import jaltalio.ErrorDialogs;
import jaltalio.Localizer;

/**
 * Ends the process with an {@link ExitStatus}, and holds what lives exactly as long as the
 * process: the product name shown to the user and the temporary directory.
 */
public final class AppExit {
	private static final Logger LOG = LoggerFactory.getLogger(AppExit.class);

	/**
	 * Null until the first successful tempDir call; only the synchronized accessor reads or writes
	 * it, so the class lock guards it.
	 */
	private static File tempDir;

	private AppExit() {
	}

	/** Ends the process with the exit code of the status. */
	public static void exit(ExitStatus status) {
		LOG.info("Exiting with status " + status + " (" + status.getCode() + ")");
		System.exit(status.getCode());
	}

	/**
	 * Logs the exception, tells the user of it through {@link ErrorDialogs} and ends the process
	 * with {@link ExitStatus#FAILURE_GENERAL}.
	 */
	public static void exitWithException(Exception ex) {
		LOG.error("Unexpected exception", ex);
		// The dialog comes before exit so the user sees it; the details line is only
		// ex.toString(), the class and message, while the stack trace goes to the log alone.
		ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.msg_unexpected_error), productTitle(),
				ex.toString());
		exit(ExitStatus.FAILURE_GENERAL);
	}

	/** The window error dialogs are parented to: the active window of the program, or null. */
	public static Window getParentWindow() {
		// Null when none of the program's windows is active.
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
	}

	/** The product name, as dialog titles show it. */
	public static String productTitle() {
		return productName();
	}

	/** The product name from the messages. */
	public static String productName() {
		return Localizer.lookupMessage(MessageKey.simmerge);
	}

	/** The product name, as the log shows it before the version. */
	public static String productLabel() {
		return productName();
	}

	/**
	 * The temporary directory of this process, created on first use and removed with all its
	 * content when the process ends.
	 */
	public static synchronized File tempDir() {
		if (tempDir == null) {
			try {
				Path dir = Files.createTempDirectory("simmerge");
				// The hook is registered only after creation succeeded, and it captures the Path
				// rather than reading the field.
				Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(dir)));
				tempDir = dir.toFile();
			} catch (IOException ex) {
				// The field stays null after a failure, so the next call tries again.
				throw new UncheckedIOException(ex);
			}
		}
		return tempDir;
	}

	private static void delete(Path dir) {
		try (Stream<Path> paths = Files.walk(dir)) {
			// In reverse order a child path sorts before its parent, so files go before the
			// folders holding them; File.delete reports failure only through its result, which is
			// dropped, so only a failing walk reaches the warning.
			paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		} catch (IOException ex) {
			LOG.warn("Unable to remove temp directory " + dir, ex);
		}
	}
}
