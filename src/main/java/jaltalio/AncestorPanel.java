/*
 * A tab showing one label at its top. setCount stores the difference count and refreshes. refresh
 * looks up the lead selected row of the controller's model tree and shows that row's base value.
 */
package jaltalio;

import java.awt.BorderLayout;

import javax.swing.JLabel;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * The tab that names the version of the selected row in the base model of a three-way
 * comparison.
 */
public class AncestorPanel extends ContentPanel {
	final DiffController controller;
	private final JLabel baseLabel = new JLabel();
	private int count;

	public AncestorPanel(DiffController controller) {
		super(new BorderLayout());
		this.controller = controller;
		add(baseLabel, BorderLayout.NORTH);
	}

	@Override
	public String getTitle() {
		return Localizer.lookupMessage(MessageKey.report_base_model);
	}

	/**
	 * Sets the number of differences of the result shown.
	 */
	public void setCount(int count) {
		this.count = count;
		refresh();
	}

	public void refresh() {
		// The tree view may not exist yet, so a null view is treated as no selection.
		DiffItem item = controller.getModelTreeView() == null ? null : controller.getModelTreeView().getLeadSelectedNode();
		// The label is blanked when the count is zero, when no row is selected, or when the row
		// has no base value.
		baseLabel.setText(count == 0 || item == null || item.getBaseValue() == null ? "" : item.getBaseValue());
	}
}
