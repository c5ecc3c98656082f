package jaltalio;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The frame of a content panel in the dock.
 */
public class DiffPanel extends JPanel {
	private final ContentPanel content;

	DiffPanel(ContentPanel content) {
		super(new BorderLayout());
		this.content = content;
		add(content, BorderLayout.CENTER);
	}

	public ContentPanel getContent() {
		return content;
	}
}
