/*
 * Shows a modal, single-selection list whose contents depend on the owner passed in. The public
 * constructors only gather the items and a title, and the private constructor builds the window.
 * Rows are shown through textOf, so what is displayed can differ from the stored item. A Select
 * button, a double click or Enter all lead to choose. choose acts only when the owner was a
 * DiffController, and then it selects the row in that window and closes the dialog.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import com.garravik.component.l10n.messages.ComponentMessageKey;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * A dialog that lists items and fills itself from where it is opened: without an owner, the
 * MATLAB installations (the -matlabSetup command); over a results window, the rows selected there,
 * one of which Select (or a double click) makes the only selected row.
 */
public class ListDialog extends JDialog {
	private final JList<Object> list;
	private final DiffController controller;

	/**
	 * Lists the known MATLAB installations.
	 */
	public ListDialog() {
		// The registry's installations are copied into a new list, so the dialog holds its own
		// snapshot of them.
		this(null, Localizer.lookupMessage(MessageKey.lbl_mi_tbl_header),
				new ArrayList<Object>(MatlabInstallRegistry.getInstance().listAll()));
	}

	/**
	 * Lists the selected rows of the owner, when it is a results window.
	 */
	public ListDialog(Window owner) {
		this(owner, Localizer.lookupMessage(ComponentMessageKey.select), selectedRows(owner));
	}

	/**
	 * The dialog is APPLICATION_MODAL, so making it visible blocks the caller until dispose runs,
	 * either from the close button or from a successful choose.
	 */
	private ListDialog(Window owner, String title, List<Object> items) {
		super(owner, title, ModalityType.APPLICATION_MODAL);
		// controller stays null for any owner other than a DiffController, and that null turns off
		// both the Select button and choose.
		controller = owner instanceof DiffController ? (DiffController) owner : null;
		list = new JList<>(items.toArray());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The renderer only swaps the value for its display text, so the list model and getItem
		// still return the original objects.
		list.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public java.awt.Component getListCellRendererComponent(JList<?> l, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				return super.getListCellRendererComponent(l, textOf(value), index, isSelected, cellHasFocus);
			}
		});
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double click works in every mode, but it selects nothing when there is no
				// controller or when the row is not a DiffItem.
				if (e.getClickCount() == 2) {
					choose();
				}
			}
		});

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (controller != null) {
			JButton select = new JButton(Localizer.lookupMessage(ComponentMessageKey.select));
			select.addActionListener(e -> choose());
			buttons.add(select);
			// As the default button, Select also fires on Enter.
			getRootPane().setDefaultButton(select);
		}
		// The close button reads Cancel when a choice can be made and Done when the list is only
		// for viewing.
		JButton close = new JButton(Localizer.lookupMessage(
				controller != null ? ComponentMessageKey.cancel : ComponentMessageKey.done));
		close.addActionListener(e -> dispose());
		buttons.add(close);

		JScrollPane scroll = new JScrollPane(list);
		scroll.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	private static List<Object> selectedRows(Window owner) {
		List<Object> rows = new ArrayList<>();
		// Any other owner, including null, gives an empty list.
		if (owner instanceof DiffController) {
			rows.addAll(((DiffController) owner).getModelTreeView().getSelectedNodes());
		}
		return rows;
	}

	private static String textOf(Object item) {
		if (item instanceof MatlabInstall) {
			MatlabInstall install = (MatlabInstall) item;
			// For example, a MATLAB install prints as its name, version and path, separated by two
			// spaces each.
			return install.getName() + "  " + install.getVersion() + "  " + install.getPath();
		}
		// A null item prints as "null", because String.valueOf is used.
		return item instanceof DiffNode ? ((DiffNode) item).getName() : String.valueOf(item);
	}

	public int getItemCount() {
		return list.getModel().getSize();
	}

	public Object getItem(int index) {
		return list.getModel().getElementAt(index);
	}

	/**
	 * The single-selection mode makes this replace any earlier selection, and the list scrolls so
	 * the row can be seen.
	 */
	public void selectItem(int index) {
		list.setSelectedIndex(index);
		list.ensureIndexIsVisible(index);
	}

	/**
	 * Makes the chosen row the only selected row of the results window and closes.
	 */
	private void choose() {
		Object item = list.getSelectedValue();
		// The dialog stays open when nothing is selected or the value is not a DiffItem.
		if (controller != null && item instanceof DiffItem) {
			controller.selectItem((DiffItem) item);
			dispose();
		}
	}
}
