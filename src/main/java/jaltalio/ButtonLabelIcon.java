/*
 * Paints a button's text turned a quarter turn counter-clockwise, using the button's current font
 * and foreground colour. Width and height are those of the horizontal text swapped, and they are
 * measured again on each call, so a font change takes effect.
 */
package jaltalio;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A text drawn upright, read from bottom to top, in the font and colour of a button, so a narrow
 * collapsed panel can still show its title on its button.
 */
class ButtonLabelIcon implements Icon {
	private final JButton button;
	private final String text;

	ButtonLabelIcon(JButton button, String text) {
		this.button = button;
		this.text = text;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Works on a copy of the graphics context, so the translate and rotate below do not carry
		// over to the caller's painting.
		Graphics2D g2 = (Graphics2D) g.create();
		FontMetrics fm = button.getFontMetrics(button.getFont());
		g2.setFont(button.getFont());
		g2.setColor(button.getForeground());
		// Moving the origin to the bottom-left plus the ascent, then rotating by -90 degrees,
		// makes the baseline run upward from the bottom of the icon.
		g2.translate(x + fm.getAscent(), y + getIconHeight());
		g2.rotate(-Math.PI / 2);
		g2.drawString(text, 0, 0);
		g2.dispose();
	}

	@Override
	public int getIconWidth() {
		return button.getFontMetrics(button.getFont()).getHeight();
	}

	@Override
	public int getIconHeight() {
		return button.getFontMetrics(button.getFont()).stringWidth(text);
	}
}
