/*
 * Builds a DocumentTabs dock with the given JTabbedPane tab placement and tab layout policy.
 */
package jaltalio;

import java.awt.Window;

/**
 * The dock of a results window, with the tab placement and tab layout policy of JTabbedPane.
 */
public class DockFactory extends DocumentTabs {
	public DockFactory(Window owner, int tabPlacement, int tabLayoutPolicy) {
		super(tabPlacement, tabLayoutPolicy);
	}
}
