/*
 * Abstract panel whose refresh shows the side paths again; subclasses supply refreshSidePaths and
 * may extend refresh.
 */
package jaltalio;

import javax.swing.JPanel;

/**
 * The panel above the model tree that names the compared models.
 */
public abstract class HeaderPanel extends JPanel {

	/**
	 * Shows the paths of the models again, after they changed.
	 */
	public abstract void refreshSidePaths();

	public void refresh() {
		refreshSidePaths();
	}
}
