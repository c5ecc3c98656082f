/*
 * Requires subclasses to name their tab and passes the chosen layout straight to JPanel.
 */
package jaltalio;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel shown as a tab below the model tree of the results window.
 */
public abstract class ContentPanel extends JPanel {

	protected ContentPanel(LayoutManager layout) {
		super(layout);
	}

	/**
	 * @return the title of the panel's tab
	 */
	public abstract String getTitle();
}
