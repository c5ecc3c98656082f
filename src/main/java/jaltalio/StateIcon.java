/*
 * Combines several icons into one, stacked vertically or laid in a row. Width and height are
 * recomputed from the parts on every call. paintIcon moves the drawing origin forward by each
 * part's height or width.
 */
package jaltalio;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Several icons drawn as one, one below the other or side by side.
 */
class StateIcon implements Icon {
	private final boolean vertical;
	private final Icon[] icons;

	StateIcon(boolean vertical, Icon[] icons) {
		this.vertical = vertical;
		this.icons = icons;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		for (Icon icon : icons) {
			// In vertical mode each part is centred horizontally, e.g. a 10-pixel-wide part in a
			// 30-pixel-wide stack is drawn at x + 10.
			icon.paintIcon(c, g, x + (vertical ? (getIconWidth() - icon.getIconWidth()) / 2 : 0), y);
			if (vertical) {
				y += icon.getIconHeight();
			} else {
				x += icon.getIconWidth();
			}
		}
	}

	@Override
	public int getIconWidth() {
		int width = 0;
		for (Icon icon : icons) {
			// Vertical width is the widest part and horizontal width is the sum, e.g. parts 16 and
			// 20 wide give 20 or 36.
			width = vertical ? Math.max(width, icon.getIconWidth()) : width + icon.getIconWidth();
		}
		return width;
	}

	@Override
	public int getIconHeight() {
		int height = 0;
		for (Icon icon : icons) {
			// Height mirrors width: the sum of the parts when vertical, the tallest part when
			// horizontal.
			height = vertical ? height + icon.getIconHeight() : Math.max(height, icon.getIconHeight());
		}
		return height;
	}
}
