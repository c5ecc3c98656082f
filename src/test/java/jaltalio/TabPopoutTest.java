/*
 * Checks that PopoutAction moves a DockFactory tab's content into a TabWindow, that popping out
 * the same tab again opens no second window, and that disposing the window puts the content back
 * into its DiffPanel. All Swing work runs on the event thread. The empty invokeAndWait after
 * dispose lets events queued by the dispose finish before the checks.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A tab of the results window pops out into one window of its own, and closing that window puts
 * the tab's content back.
 */
class TabPopoutTest {
	@Test
	void popOutOpensOneWindowAndClosingItRestoresTheTab() throws Exception {
		// Real windows are opened, so the test is skipped when headless.
		assumeFalse(GraphicsEnvironment.isHeadless());
		DockFactory dock = new DockFactory(null, JTabbedPane.BOTTOM, JTabbedPane.WRAP_TAB_LAYOUT);
		// An anonymous subclass supplies the title that the tab needs.
		ContentPanel content = new ContentPanel(new BorderLayout()) {
			@Override
			public String getTitle() {
				return "log";
			}
		};
		DiffPanel[] panel = new DiffPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			dock.getTabs().addTab(content);
			// Adding the content wraps it in a DiffPanel at index 0; that panel is where the
			// content must return.
			panel[0] = (DiffPanel) dock.getTabs().getComponentAt(0);
			PopoutAction popout = new PopoutAction(dock);
			popout.actionPerformed(null);
			// The second pop-out checks that a tab already popped out is not opened twice.
			popout.actionPerformed(null);
		});
		TabWindow window = dock.selectionListener.windowFor(panel[0]);
		assertSame(window, SwingUtilities.getWindowAncestor(content));
		// Counts every displayable TabWindow in the process, so the check would also catch a
		// second window.
		assertEquals(1, Arrays.stream(Window.getWindows()).filter(w -> w instanceof TabWindow && w.isDisplayable()).count());

		SwingUtilities.invokeAndWait(window::dispose);
		SwingUtilities.invokeAndWait(() -> { });
		assertFalse(dock.selectionListener.isOpen(panel[0]));
		// After closing, the content is again a child of its original panel.
		assertSame(panel[0], content.getParent());
	}
}
