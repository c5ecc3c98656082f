/*
 * Routes every message to one replaceable static handler. An instance holds a message until
 * setVisible passes it on, while the static methods call the handler at once. Their many names map
 * onto three levels: error, warning and info. Details and a parent window reach the handler only
 * through the error methods.
 */
package jaltalio;

import com.garravik.product.simmerge.ErrorHandlers;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.owasp.encoder.Encode;

/**
 * Tells the user of errors, warnings and information. Where the messages go depends on the
 * {@link Handler} in use: the log only, the console in command-line mode, or dialogs. An instance
 * is one message, made by {@link #create} and shown by {@link #setVisible}.
 */
public final class ErrorDialogs {

	/** Presents one message. Title, details and parent window may be null. */
	public interface Handler {
		void show(MessageType type, String message, String title, String details, Window parent);
	}

	/**
	 * Volatile, so a handler set on one thread is seen by messages shown from other threads.
	 */
	private static volatile Handler handler = ErrorHandlers.DEFAULT;

	final MessageType level;
	final String message;
	final String title;
	/**
	 * Always null for instances, because create passes none.
	 */
	final String details;

	private ErrorDialogs(MessageType level, String message, String title, String details) {
		this.level = level;
		this.message = message;
		this.title = title;
		this.details = details;
	}

	/** A message of the type, to be shown later through {@link #setVisible}. */
	public static ErrorDialogs create(MessageType level, String message, String title) {
		return new ErrorDialogs(level, message, title, null);
	}

	/** Shows the message through the handler in use; false does nothing. */
	public void setVisible(boolean visible) {
		if (visible) {
			// The handler is read when the message is shown, not when it is created, so a
			// setHandler call in between takes effect. No parent window is passed.
			handler.show(level, message, title, details, null);
		}
	}

	/** Sends all later messages to the handler. */
	public static void setHandler(Handler newHandler) {
		handler = newHandler;
	}

	/** The text as HTML for a dialog: escaped, with its line breaks and a limited width. */
	public static String formatMessage(String message) {
		// Escaping runs before the line-break replacement, so the inserted br tags stay markup.
		// Example: "a<b" followed by a newline and "c" becomes a&lt;b<br>c inside the body.
		return "<html><body style='width: 400px'>" + Encode.forHtmlContent(message).replace("\n", "<br>")
				+ "</body></html>";
	}

	public static void showError(String message) {
		showError(message, null, null);
	}

	public static void showError(String message, String title) {
		showError(message, title, null);
	}

	public static void showError(String message, String title, String details) {
		handler.show(MessageType.ERROR, message, title, details, null);
	}

	/** An error shown over the given window. */
	public static void showErrorIn(String message, Window parent) {
		handler.show(MessageType.ERROR, message, null, null, parent);
	}

	/** An error; unless waiting is asked for, it is shown once the current event is handled. */
	public static void showErrorDialog(String message, String title, String details, boolean wait) {
		if (wait) {
			showError(message, title, details);
		} else {
			// invokeLater queues the call on the event thread. With wait, the handler runs at once
			// on the calling thread.
			SwingUtilities.invokeLater(() -> showError(message, title, details));
		}
	}

	public static void show(String message) {
		showError(message);
	}

	/**
	 * Always shown as an error, whatever the general name suggests.
	 */
	public static void show(String message, String title, String details) {
		showError(message, title, details);
	}

	public static void showWarning(String message) {
		showWarning(message, null);
	}

	public static void showWarning(String message, String title) {
		handler.show(MessageType.WARNING, message, title, null, null);
	}

	/**
	 * An alert is a warning, while showMessage and showDialog below are info.
	 */
	public static void showAlert(String message, String title) {
		showWarning(message, title);
	}

	public static void showInfo(String message) {
		showInfo(message, null);
	}

	public static void showInfo(String message, String title) {
		handler.show(MessageType.INFO, message, title, null, null);
	}

	public static void showMessage(String message, String title) {
		showInfo(message, title);
	}

	public static void showDialog(String message, String title) {
		showInfo(message, title);
	}
}
