/*
 * Extends SilentOutput to show messages in a Swing dialog. Headless runs defer wholly to the
 * superclass. Otherwise the message goes to the default error handler first, then to a JOptionPane
 * over the given or remembered parent window, shown on the event dispatch thread. A caller on
 * another thread blocks until the dialog is closed.
 */
package jaltalio;

import com.garravik.product.simmerge.AppExit;
import com.garravik.product.simmerge.ErrorHandlers;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Message handler of the interactive mode: every message is logged and shown in a dialog over the
 * parent window. Without a display it behaves as {@link SilentOutput}.
 */
public class GuiOutput extends SilentOutput {
	private static final Logger LOG = LoggerFactory.getLogger(GuiOutput.class);

	/**
	 * Volatile, because it may be set on one thread and read by show on another.
	 */
	private volatile Window parentWindow;

	/** The window that dialogs are shown over when the caller names none; null for none. */
	public void setParentWindow(Window window) {
		parentWindow = window;
	}

	@Override
	public void show(MessageType type, String message, String title, String details, Window parent) {
		if (GraphicsEnvironment.isHeadless()) {
			super.show(type, message, title, details, parent);
			return;
		}
		ErrorHandlers.DEFAULT.show(type, message, title, details, parent);
		Window owner = parent != null ? parent : parentWindow;
		// When there are details, they follow the message after a blank line.
		String text = ErrorDialogs.formatMessage(details == null ? message : message + "\n\n" + details);
		String caption = title != null ? title : AppExit.productTitle();
		// ERROR and WARNING get their own icons; every other type shows as information.
		int optionType = type == MessageType.ERROR ? JOptionPane.ERROR_MESSAGE
				: type == MessageType.WARNING ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
		Runnable dialog = () -> JOptionPane.showMessageDialog(owner, text, caption, optionType);
		// On the event dispatch thread, invokeAndWait would throw an Error, so the dialog runs
		// directly.
		if (SwingUtilities.isEventDispatchThread()) {
			dialog.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(dialog);
		} catch (InterruptedException ex) {
			// Restores the interrupt flag so the caller can still see it; the dialog is then no
			// longer waited for.
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException ex) {
			// A failure inside the dialog is logged with its real cause rather than the wrapping
			// exception.
			LOG.error("Unable to show message", ex.getCause());
		}
	}
}
