/*
 * Builds the menu bar, starting with an edit menu. addMenu must run before addItem or
 * addHiliteItem, because those write into the action menu that addMenu creates and would otherwise
 * meet a null menu.
 */
package jaltalio;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * The menu bar of the results window: the edit menu with undo and redo and, for a comparison, the
 * menu of its actions.
 */
public class MenuBarBuilder extends JMenuBar {
	private final JMenu editMenu = new JMenu("Edit");
	private JMenu actionMenu;
	private DiffController controller;

	public MenuBarBuilder() {
		add(editMenu);
	}

	public void setController(DiffController controller) {
		this.controller = controller;
	}

	public void addEditItem(Action action, int position) {
		// A position past the end is clamped so the item is appended, e.g. position 5 in a menu of
		// two items inserts at index 2.
		editMenu.insert(new JMenuItem(action), Math.min(position, editMenu.getItemCount()));
	}

	/**
	 * Adds the action menu at the position among the menus.
	 */
	public void addMenu(int position) {
		actionMenu = new JMenu(Localizer.lookupMessage(MessageKey.action));
		// Calling this again replaces the field with a new menu, while the earlier menu stays in
		// the bar.
		add(actionMenu, Math.min(position, getMenuCount()));
	}

	public void addItem(Action action, int position) {
		actionMenu.insert(new JMenuItem(action), Math.min(position, actionMenu.getItemCount()));
	}

	/**
	 * Adds the highlighting action as an item that shows whether it is on.
	 */
	public void addHiliteItem(Action action) {
		actionMenu.addSeparator();
		actionMenu.add(new JCheckBoxMenuItem(action));
	}
}
