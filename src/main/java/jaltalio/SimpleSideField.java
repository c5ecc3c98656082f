/*
 * Lays out a model path field and a label in a row, with an optional subsystem combo that addList
 * inserts between them. setPath, setLabel and setList fill these controls, and setState does
 * nothing here; subclasses with actions override it.
 */
package jaltalio;

import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The field of one side in the header of the results window: the model, the name it is shown
 * under and, in a combo, the subsystem compared within it.
 */
public class SimpleSideField extends JPanel {
	private final ModelSide side;
	private final JTextField path = new JTextField();
	private final JLabel label = new JLabel();
	/**
	 * Null unless addList has run, in which case setList does nothing.
	 */
	private JComboBox<String> list;

	public SimpleSideField(ModelSide side) {
		this.side = side;
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		FieldStyler.applyFieldStyle(path);
		add(path);
		add(label);
	}

	public ModelSide getSide() {
		return side;
	}

	/**
	 * Adds the combo the subsystems of the side are listed in.
	 */
	protected void addList() {
		list = new JComboBox<>();
		// Index 1 puts the combo right after the path field and before the label.
		add(list, 1);
	}

	/**
	 * Shows the model as its file name, or as its whole path; the tooltip always has the path.
	 */
	void setPath(String modelPath, boolean full) {
		path.setText(full ? modelPath : new File(modelPath).getName());
		path.setToolTipText(modelPath);
		// Moves the caret to 0 so a long path shows its start, not its end.
		path.setCaretPosition(0);
	}

	void setLabel(String value) {
		// Spaces pad the label from its neighbours, and null clears it.
		label.setText(value == null ? "" : " " + value + " ");
	}

	/**
	 * Lists the subsystem compared, in a combo only.
	 */
	void setList(String subsystem) {
		if (list != null) {
			list.removeAllItems();
			list.addItem(subsystem);
		}
	}

	void setState(SideState state) {
	}
}
