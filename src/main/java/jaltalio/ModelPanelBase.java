/*
 * Lays out the results window header on a GridBag panel, one row per side holding a label, the
 * side's field and closing glue. Subclasses fill sideComponents and decide isFull. The setSide
 * methods route state, model, path and list updates to the registered field. The Base row's
 * components are remembered so a two-way comparison can hide them with setBaseVisible.
 */
package jaltalio;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The header of the results window as a form with a row for each side: its label and the field
 * of its model. The compact header shows the file names of the models, with their paths as
 * tooltips; the full one shows the paths.
 */
public abstract class ModelPanelBase extends HeaderPanel {
	/**
	 * Padding around each field: 2 pixels above and below, 5 on each side.
	 */
	protected final Insets fieldInsets = new Insets(2, 5, 2, 5);

	/**
	 * The field of each side; a two-way comparison registers its left field under Base too.
	 */
	protected final Map<ModelSide, SimpleSideField> sideComponents = new EnumMap<>(ModelSide.class);

	/**
	 * The label, field and glue of the Base row, so setBaseVisible toggles exactly those.
	 */
	private final List<Component> baseRow = new ArrayList<>();

	/**
	 * Adds a row for the field: the label with the tooltip, and the field showing the name the
	 * model is given (value), if any.
	 */
	protected void addSideField(JPanel panel, SimpleSideField field, String label, String tooltip, String value) {
		JLabel lbl = new JLabel(label);
		lbl.setToolTipText(tooltip);
		field.setLabel(value);

		GridBagConstraints cLabel = new GridBagConstraints();
		cLabel.anchor = GridBagConstraints.WEST;
		panel.add(lbl, cLabel);

		GridBagConstraints cField = new GridBagConstraints();
		cField.anchor = GridBagConstraints.WEST;
		cField.fill = GridBagConstraints.HORIZONTAL;
		// Only the field takes extra width, so labels keep their size when the window widens.
		cField.weightx = 1.0;
		cField.insets = fieldInsets;
		panel.add(field, cField);

		cField = new GridBagConstraints();
		cField.gridwidth = GridBagConstraints.REMAINDER;
		// Glue with REMAINDER closes the row, so the next call starts a new label and field line.
		Component glue = Box.createGlue();
		panel.add(glue, cField);

		// Only fields whose own side is Base are recorded; each such call adds its three
		// components.
		if (field.getSide() == ModelSide.Base) {
			baseRow.add(lbl);
			baseRow.add(field);
			baseRow.add(glue);
		}
	}

	/**
	 * @return true when the fields show the whole paths of the models
	 */
	protected boolean isFull() {
		return false;
	}

	protected void setSideState(ModelSide side, SideState state) {
		// The side must already be in sideComponents, which this class never fills; a missing side
		// throws NullPointerException.
		sideComponents.get(side).setState(state);
	}

	protected void setSideModel(ModelSide side, String model) {
		// Same call as setSidePath; both pass isFull so the field knows whether to show the whole
		// path.
		sideComponents.get(side).setPath(model, isFull());
	}

	protected void setSidePath(ModelSide side, String path) {
		sideComponents.get(side).setPath(path, isFull());
	}

	protected void setSideList(ModelSide side, String subsystem) {
		sideComponents.get(side).setList(subsystem);
	}

	/**
	 * Shows or hides the row of the base model; a two-way comparison has none.
	 */
	protected void setBaseVisible(boolean visible) {
		for (Component c : baseRow) {
			c.setVisible(visible);
		}
	}
}
