/*
 * Wraps a JTabbedPane in a panel, where each tab's component is a DiffPanel framing one
 * ContentPanel. A tab is found by scanning for the frame whose content is the given panel,
 * compared by identity. show adds a tab on first use, restore refreshes a tab's title, and
 * getContents lists the contents in tab order.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The tabs of the content panels below the model tree.
 */
public class DockPane extends JPanel {

	/**
	 * The tabbed pane; each tab holds a content panel in its frame.
	 */
	public static class Tabs extends JTabbedPane {

		/** What the tabs' documents show before the tabs while selected; null for nothing. */
		Component indicator;

		Tabs(int tabPlacement, int tabLayoutPolicy) {
			super(tabPlacement, tabLayoutPolicy);
		}

		public void addTab(ContentPanel content) {
			// The indicator is read when the tab is added, so it has to be set before tabs are
			// added for them to show it.
			addTab(content.getTitle(), new DiffPanel(content, indicator));
		}

		public ContentPanel getTab(int index) {
			// A negative index, such as -1 for no selection, gives null.
			return index < 0 ? null : ((DiffPanel) getComponentAt(index)).getContent();
		}
	}

	final Tabs tabs;

	DockPane(int tabPlacement, int tabLayoutPolicy) {
		super(new BorderLayout());
		tabs = new Tabs(tabPlacement, tabLayoutPolicy);
		add(tabs, BorderLayout.CENTER);
	}

	public Tabs getTabs() {
		return tabs;
	}

	/**
	 * Selects the content's tab, adding the tab first when it has none.
	 */
	public void show(ContentPanel content) {
		if (getPanel(content) == null) {
			tabs.addTab(content);
		}
		// Looked up again after adding, because addTab creates the frame.
		tabs.setSelectedComponent(getPanel(content));
	}

	/**
	 * Gives the content's tab its title again and lays it out anew.
	 */
	public void restore(ContentPanel content) {
		DiffPanel panel = getPanel(content);
		if (panel != null) {
			// The title is read anew from the content, so a changed getTitle shows after this
			// call; content without a tab is ignored.
			tabs.setTitleAt(tabs.indexOfComponent(panel), content.getTitle());
			panel.revalidate();
		}
	}

	public List<ContentPanel> getContents() {
		List<ContentPanel> contents = new ArrayList<ContentPanel>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			contents.add(tabs.getTab(i));
		}
		return contents;
	}

	/**
	 * @return the frame of the content in its tab, or null when it has no tab
	 */
	public DiffPanel getPanel(ContentPanel content) {
		for (int i = 0; i < tabs.getTabCount(); i++) {
			// Every tab component must be a DiffPanel, as addTab makes it, or this cast fails.
			DiffPanel panel = (DiffPanel) tabs.getComponentAt(i);
			if (panel.getContent() == content) {
				return panel;
			}
		}
		return null;
	}
}
