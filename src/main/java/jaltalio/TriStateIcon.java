package jaltalio;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The check box icon of the look and feel, with a bar across its middle while the box is
 * indeterminate.
 */
class TriStateIcon implements Icon {
	private final TriStateCheckBox checkBox;
	private final Icon icon;

	TriStateIcon(TriStateCheckBox checkBox, Icon icon) {
		this.checkBox = checkBox;
		this.icon = icon;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		icon.paintIcon(c, g, x, y);
		if (checkBox.getState() == TriState.INDETERMINATE) {
			int w = getIconWidth();
			int h = getIconHeight();
			g.setColor(checkBox.isEnabled() ? checkBox.getForeground() : UIManager.getColor("CheckBox.disabledText"));
			g.fillRect(x + w / 4, y + h / 2 - 1, w / 2, 2);
		}
	}

	@Override
	public int getIconWidth() {
		return icon.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		return icon.getIconHeight();
	}
}
