/*
 * Gives a model view an editor whose text area, a Swing JTextArea, can be laid out again and
 * repainted on request.
 */
package jaltalio;

import javax.swing.JTextArea;

/**
 * A view of a model whose editor shows it as text. It holds only what RefreshRunnable reaches: the
 * editor and its text area. Nothing in the program creates a ModelView or a RefreshRunnable.
 */
class ModelView {
	final Editor editor = new Editor();

	/**
	 * The editor of a model view.
	 */
	static class Editor {
		final TextArea textArea = new TextArea();
	}

	/**
	 * The text area of an editor.
	 */
	static class TextArea extends JTextArea {
		/**
		 * Lays the text out again and repaints it.
		 */
		void refresh() {
			// revalidate queues a new layout and repaint redraws, so text whose size changed is
			// shown correctly.
			revalidate();
			repaint();
		}
	}
}
