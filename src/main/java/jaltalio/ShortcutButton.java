/*
 * Draws a fixed-size, borderless icon button that paints a translucent rounded square behind its
 * icon while it is selected or under the mouse.
 */
package jaltalio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Flat 32 pixel square icon button of the viewer's shortcut column. A selected button is drawn on a
 * rounded highlight.
 */
final class ShortcutButton extends JButton
{
	private static final int EDGE = 32;
	private static final Color SELECTED_FILL = new Color(128, 128, 128, 90);

	ShortcutButton(Icon icon)
	{
		super(icon);
		setContentAreaFilled(false);
		setBorderPainted(false);
		setFocusPainted(false);
		setOpaque(false);
		// Minimum, preferred and maximum sizes are all set, so layouts such as BoxLayout can
		// neither stretch nor shrink the button.
		Dimension size = new Dimension(EDGE, EDGE);
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
	}

	@Override
	public void setSelected(boolean selected)
	{
		super.setSelected(selected);
		// Repaints so the highlight appears or disappears as soon as the selection changes.
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		if (isSelected() || getModel().isRollover()) {
			// Drawn on a copy so antialiasing and colour do not carry over into
			// super.paintComponent, which runs afterwards and puts the icon on top of the
			// highlight.
			Graphics2D g2d = (Graphics2D) g.create();
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setColor(SELECTED_FILL);
			g2d.fillRoundRect(1, 1, getWidth() - 2, getHeight() - 2, 6, 6);
			g2d.dispose();
		}
		super.paintComponent(g);
	}
}
