/*
 * Static window helpers for long operations: a wait cursor set on the component's window, dialog
 * placement relative to its owner, and icon-only toggle buttons.
 */
package jaltalio;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.Action;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * Helpers for windows during long operations: the wait cursor and the placing of dialogs.
 */
public final class BusyState
{
	private BusyState()
	{
	}

	/**
	 * Shows the wait cursor over the window of the component while busy, and the default one
	 * afterwards.
	 */
	public static void setBusy(Component component, boolean busy)
	{
		Window window = findWindow(component);
		// A component that is not yet inside a window gets the cursor itself.
		Component target = window == null ? component : window;
		target.setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
	}

	/**
	 * @return the component itself when it is a window, else its window ancestor, possibly null
	 */
	public static Window findWindow(Component component)
	{
		return component instanceof Window ? (Window) component : SwingUtilities.getWindowAncestor(component);
	}

	/**
	 * Centres a dialog on its owner, or on the screen when it has none, before it is shown.
	 */
	public static void prepareDialog(Window dialog)
	{
		// When the owner is null, setLocationRelativeTo centres the dialog on the screen.
		dialog.setLocationRelativeTo(dialog.getOwner());
	}

	/**
	 * A toolbar toggle button for the action, showing its icon without text.
	 */
	public static JToggleButton createToggleButton(Action action)
	{
		JToggleButton button = new JToggleButton(action);
		// The text is hidden only when the action supplies an icon, so an action without one still
		// shows its name.
		button.setHideActionText(button.getIcon() != null);
		// Not focusable, so a click on the button leaves keyboard focus where it was.
		button.setFocusable(false);
		return button;
	}
}
