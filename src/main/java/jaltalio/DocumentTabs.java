/*
 * Adds pop-out windows and tab dragging to the dock. The constructor puts a vertical toolbar with
 * PopoutAction into the Tabs indicator before any tab exists, attaches a TabSelectionListener and
 * installs a TabDragState. Documents maps between tab indices, tab components and TabDocument, and
 * relies on each tab component being a DiffPanel that is also its TabDocument. Popping out takes a
 * frame's content away while the emptied frame keeps its tab slot; putting it back adds the
 * content to the frame again.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

/**
 * A dock whose tabs can be selected, dragged to another slot, and popped out into a window of
 * their own; closing the window puts the document back into its tab, which stays in place
 * meanwhile.
 */
public class DocumentTabs extends DockPane {
	/** The panel the selected document's component is shown in, before the tabs. */
	final JPanel overlay = this;
	Component indicator;
	final Documents documents = new Documents();
	final TabSelectionListener selectionListener = new TabSelectionListener(this);

	DocumentTabs(int tabPlacement, int tabLayoutPolicy) {
		super(tabPlacement, tabLayoutPolicy);
		JToolBar bar = new JToolBar(JToolBar.VERTICAL);
		bar.setFloatable(false);
		bar.add(new PopoutAction(this));
		// Set before any tab is added, so every frame gets the toolbar.
		tabs.indicator = bar;
		selectionListener.attach();
		new TabDragState(this).install();
	}

	JTabbedPane tabPane() {
		return tabs;
	}

	/**
	 * A window showing the document's content, which leaves the tab for it.
	 */
	TabWindow createWindow(TabDocument doc) {
		return new TabWindow(doc.title(), ((DiffPanel) doc).getContent());
	}

	/**
	 * The documents of the tabs; each tab is keyed by its component, the document's frame.
	 */
	final class Documents {

		Component keyAt(int index) {
			return tabs.getComponentAt(index);
		}

		TabDocument documentFor(Component key) {
			// The key and the document are the same object, so these conversions are plain casts;
			// a tab component that is not a TabDocument throws ClassCastException.
			return (TabDocument) key;
		}

		Component keyOf(TabDocument doc) {
			return (Component) doc;
		}

		int indexOf(Component key) {
			return tabs.indexOfComponent(key);
		}

		void setSelectedIndex(int index) {
			tabs.setSelectedIndex(index);
		}

		/**
		 * @return the documents in tab order
		 */
		List<TabDocument> all() {
			List<TabDocument> all = new ArrayList<TabDocument>();
			for (int i = 0; i < tabs.getTabCount(); i++) {
				all.add(documentFor(keyAt(i)));
			}
			return all;
		}

		/**
		 * Takes the document's content out of its tab, which stays empty while a window shows it.
		 */
		void add(TabDocument doc) {
			DiffPanel panel = (DiffPanel) doc;
			// The frame is left empty but keeps its tab and index, so remove can put the content
			// back into the same slot.
			panel.remove(panel.getContent());
			panel.repaint();
		}

		/**
		 * Puts the document's content back into its tab.
		 */
		void remove(TabDocument doc) {
			DiffPanel panel = (DiffPanel) doc;
			// revalidate is needed because a child was added to a container that may be showing;
			// repaint then redraws it.
			panel.add(panel.getContent(), BorderLayout.CENTER);
			panel.revalidate();
			panel.repaint();
		}

		/**
		 * Moves the tab at from to the slot to, and selects it.
		 */
		void move(int from, int to) {
			// Equal slots return at once and leave the selection as it was.
			if (from == to) {
				return;
			}
			Component key = keyAt(from);
			String title = tabs.getTitleAt(from);
			tabs.remove(from);
			// The slot to counts after removal; example: with tabs A B C, move(0, 2) removes A to
			// give B C, then inserts at 2 to give B C A.
			tabs.insertTab(title, null, key, null, to);
			tabs.setSelectedIndex(to);
		}
	}
}
