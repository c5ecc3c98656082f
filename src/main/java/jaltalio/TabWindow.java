/*
 * Shows a component in its own titled frame, sized by pack to the component's preferred size.
 */
package jaltalio;

import java.awt.Component;

import javax.swing.JFrame;

/**
 * A standalone window showing a document popped out of its tab.
 */
public class TabWindow extends JFrame {
	public TabWindow(String title, Component content) {
		super(title);
		getContentPane().add(content);
		pack();
	}
}
