/*
 * Wraps a content panel in a border-layout panel so the dock can hold it as a tab document. The
 * tab's title and tooltip both read the content's current title, and the tab's component is the
 * indicator given at construction rather than this panel.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * The frame of a content panel in the dock: the document of its tab.
 */
public class DiffPanel extends JPanel implements TabDocument {
	private final ContentPanel content;
	private final Component indicator;

	DiffPanel(ContentPanel content, Component indicator) {
		super(new BorderLayout());
		this.content = content;
		this.indicator = indicator;
		add(content, BorderLayout.CENTER);
	}

	public ContentPanel getContent() {
		return content;
	}

	@Override
	public Component component() {
		return indicator;
	}

	@Override
	public String title() {
		return content.getTitle();
	}

	@Override
	public Icon icon() {
		// The tab shows no icon.
		return null;
	}

	@Override
	public String tooltip() {
		return content.getTitle();
	}
}
