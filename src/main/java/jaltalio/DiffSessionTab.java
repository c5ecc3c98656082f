/*
 * Shows the attributes of the row selected in the model tree as an outline table and opens a
 * details dialog for any one of them. refresh reads the lead selected node from the controller's
 * model tree view, wraps its line in a DiffPair kept in currentPair, and hands the pair's
 * attributes to the tree model that the outline displays. The row model, render data provider,
 * cell renderer and editor all get this tab, so they can read currentPair and the source. The
 * view-details editor finds the clicked row's node and shows createDetailsPane for it, which
 * colours the changed spans of a text diff between the left and right value.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.netbeans.swing.outline.DefaultOutlineModel;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * The tab of the results window that lists the attributes of the selected row, with their values
 * in the left, right and base model.
 */
public class DiffSessionTab extends ContentPanel {

	/**
	 * Gives the source of the results the tab shows.
	 */
	interface SourceHolder {
		/**
		 * Bound to controller::getSource in the constructor, so each call asks the controller
		 * again and reflects its source at call time.
		 */
		DiffSource current();
	}

	final DiffController controller;
	final SourceHolder sourceHolder;
	/**
	 * The compared pair whose attributes are listed; null when no row is selected.
	 */
	final AtomicReference<DiffPair> currentPair = new AtomicReference<DiffPair>();
	/**
	 * Holds the attribute rows; refresh replaces its children, and the outline model built over it
	 * shows them with the root row hidden.
	 */
	private final DiffTreeModel treeModel = new DiffTreeModel();

	public DiffSessionTab(DiffController controller) {
		super(new BorderLayout());
		this.controller = controller;
		this.sourceHolder = controller::getSource;

		DiffOutline outline = new DiffOutline();
		outline.setRootVisible(false);
		outline.setModel(DefaultOutlineModel.createOutlineModel(treeModel, new DiffRowModel(this), true, ""));
		outline.setRenderDataProvider(new DiffRenderDataProvider(this));
		outline.setDefaultRenderer(String.class, new DiffCellRenderer(this, outline));
		outline.setDefaultEditor(String.class, new ViewDetailsCellEditor(this) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The row is read before stopCellEditing, because once editing stops JTable
				// reports no editing row (-1); column 0 holds the tree node.
				Object node = outline.getValueAt(outline.getEditingRow(), 0);
				stopCellEditing();
				// A row whose node is not a DiffNode opens no dialog.
				if (node instanceof DiffNode) {
					DiffNode row = (DiffNode) node;
					JOptionPane.showMessageDialog(DiffSessionTab.this, createDetailsPane(row), row.getName(),
							JOptionPane.PLAIN_MESSAGE);
				}
			}
		});
		// The same listener receives both clicks and mouse movement over the outline.
		HoverEditListener hover = new HoverEditListener();
		outline.addMouseListener(hover);
		outline.addMouseMotionListener(hover);
		add(new JScrollPane(outline), BorderLayout.CENTER);
	}

	@Override
	public String getTitle() {
		return Localizer.lookupMessage(MessageKey.attribute);
	}

	/**
	 * @return a new button of the view-details column
	 */
	static JButton createViewDetailsButton() {
		JButton button = new JButton(IconLoader.load("view_details_16.png", "view_details_dark_mode_16.png"));
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		return button;
	}

	/**
	 * Shows the left, right and base value of an attribute one below the other, the parts in which
	 * the left and right value differ marked in the changed colour.
	 */
	static JTextPane createDetailsPane(DiffNode row) {
		// A null value becomes an empty line, so the right text always starts at left.length() +
		// 1, just past the newline.
		String left = Objects.toString(row.getTargetValue(), "");
		String right = Objects.toString(row.getContribValue(), "");
		JTextPane pane = new JTextPane();
		pane.setEditable(false);
		// The base line is added only when there is a base value, so the pane has two or three
		// lines; the base line is never coloured.
		pane.setText(left + "\n" + right + (row.getBaseValue() == null ? "" : "\n" + row.getBaseValue()));
		TextDiff diff = TextDiffs.createDiff(left, right);
		markChanged(pane.getStyledDocument(), diff.getLeftSpans(), 0);
		// Example: a left value "ab" puts the right text at offset 3, two characters plus the
		// newline, and each right span is shifted by that.
		markChanged(pane.getStyledDocument(), diff.getRightSpans(), left.length() + 1);
		return pane;
	}

	/**
	 * Only spans with status 'C' get the changed colour; the final false merges the colour into
	 * the existing attributes instead of replacing them.
	 */
	private static void markChanged(StyledDocument doc, List spans, int offset) {
		SimpleAttributeSet changed = new SimpleAttributeSet();
		StyleConstants.setForeground(changed, ColorScheme.getInstance().delta.getColor());
		for (Object o : spans) {
			TextSpan span = (TextSpan) o;
			if (span.getStatus() == 'C') {
				doc.setCharacterAttributes(offset + span.getStart(), span.getLength(), changed, false);
			}
		}
	}

	/**
	 * Lists the attributes of the row selected in the model tree.
	 */
	public void refresh() {
		DiffItem item = controller.getModelTreeView().getLeadSelectedNode();
		// With no selection the pair is null and the list empty, which clears the table.
		DiffPair pair = item == null ? null : new DiffPair(item.getLine());
		currentPair.set(pair);
		treeModel.setChildren(pair == null ? Collections.emptyList() : pair.getAttributes());
	}
}
