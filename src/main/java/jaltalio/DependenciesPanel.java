/*
 * Shows one tab with a list that is refilled from the provider's current selection each time
 * refresh is called. When navigation is asked for at construction, a double-click listener hands
 * the clicked row to the controller; without it, clicks only select.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Lists the rows the provider's selected row depends on. With navigation on, a double click on a
 * listed row selects it in the results window.
 */
@SuppressWarnings("serial")
public class DependenciesPanel extends JPanel {
	private final RelationSource provider;
	private final JTabbedPane tabs = new JTabbedPane();
	private final DefaultListModel<DiffItem> listModel = new DefaultListModel<>();

	public DependenciesPanel(DiffController controller, RelationSource provider, boolean navigate) {
		super(new BorderLayout());
		this.provider = provider;
		JList<DiffItem> list = new JList<>(listModel);
		if (navigate) {
			list.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					DiffItem item = list.getSelectedValue();
					// A double click with nothing selected does nothing.
					if (e.getClickCount() == 2 && item != null) {
						controller.selectItem(item);
					}
				}
			});
		}
		tabs.addTab(Localizer.lookupMessage(MessageKey.tab_dependencies), new JScrollPane(list));
		add(tabs, BorderLayout.CENTER);
	}

	/** Lists the dependencies of the provider's selected row again. */
	public void refresh() {
		// Clearing first means that with no selection the list ends empty instead of still showing
		// the previous row's dependencies.
		listModel.clear();
		DiffItem selected = provider.getSelected();
		if (selected != null) {
			for (Object item : provider.getDependencies(selected)) {
				listModel.addElement((DiffItem) item);
			}
		}
	}

	/** Shows the tab of the index; an index without a tab is ignored. */
	public void setTab(int tab) {
		// With a single tab only index 0 changes anything; any other value is ignored instead of
		// throwing.
		if (tab >= 0 && tab < tabs.getTabCount()) {
			tabs.setSelectedIndex(tab);
		}
	}
}
