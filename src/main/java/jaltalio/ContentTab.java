/*
 * Lists what the results window needs to build a tab; the footer may be null for none, and the
 * icon images are used when the tab is shown in its own window.
 */
package jaltalio;

import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A tab of the results window: its title, tooltip and icons, the component it shows and an
 * optional footer below it.
 */
public interface ContentTab {
	String getTitle();

	String getTooltip();

	Icon getIcon();

	/** The images of the tab's window when it is shown on its own, smallest first. */
	List getIconImages();

	JComponent getComponent();

	/** @return the component shown below the tab's content, or null for none */
	JComponent getFooter();
}
