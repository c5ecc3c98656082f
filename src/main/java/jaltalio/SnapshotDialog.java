/*
 * Builds a non-modal dialog, titled by the diff item, that shows two screenshots side by side in
 * scrolling panes. One constructor takes image bytes and optional background colours. The other
 * reads files, converting SVG to PNG first, and keeps the default backgrounds. Both pass icons,
 * possibly null, to build, which lays out the panes and sizes the dialog.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Shows the left and right screenshots of one diff item side by side. A missing side shows an empty
 * pane.
 */
class SnapshotDialog extends JDialog
{
	/**
	 * @param left PNG bytes of the left side, possibly null
	 * @param right PNG bytes of the right side, possibly null
	 * @param leftColor background of the left pane, possibly null
	 * @param rightColor background of the right pane, possibly null
	 */
	SnapshotDialog(JFrame frame, DiffSource source, DiffItem item, byte[] left, byte[] right,
			Color leftColor, Color rightColor)
	{
		// The false argument makes the dialog non-modal, so the owner frame stays usable while it
		// is open.
		super(frame, String.valueOf(item), false);
		// Null bytes give a null icon, which leaves that side's label empty.
		build(left == null ? null : new ImageIcon(left), right == null ? null : new ImageIcon(right),
				leftColor, rightColor);
	}

	/**
	 * @param left screenshot file of the left side (PNG, or SVG converted here), possibly null
	 * @param right screenshot file of the right side, possibly null
	 */
	SnapshotDialog(JFrame frame, DiffSource source, DiffItem item, File left, File right)
			throws IOException, SvgParseException
	{
		super(frame, String.valueOf(item), false);
		// If reading or converting either file fails, construction stops with that exception.
		build(load(left), load(right), null, null);
	}

	/**
	 * Returns null for a null file, so a missing side gives an empty pane instead of an error.
	 */
	private static ImageIcon load(File file) throws IOException, SvgParseException
	{
		if (file == null)
			return null;
		byte[] data = Files.readAllBytes(file.toPath());
		// The extension test ignores case, so ".SVG" is converted too. Any other file is handed to
		// ImageIcon as it is.
		if (file.getName().toLowerCase().endsWith(".svg"))
			data = KeyMapper.toPngBytes(data);
		return new ImageIcon(data);
	}

	private void build(ImageIcon left, ImageIcon right, Color leftColor, Color rightColor)
	{
		// One row of two columns with a 4-pixel horizontal gap, so both panes share the width
		// equally.
		JPanel panes = new JPanel(new GridLayout(1, 2, 4, 0));
		panes.add(pane(left, leftColor));
		panes.add(pane(right, rightColor));
		getContentPane().add(panes, BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(new Dimension(1000, 600));
		// This runs after setSize, so the dialog is centred using its final size.
		setLocationRelativeTo(getOwner());
	}

	private static JScrollPane pane(ImageIcon icon, Color background)
	{
		JLabel label = new JLabel(icon, SwingConstants.CENTER);
		JScrollPane pane = new JScrollPane(label);
		// Without a colour the label stays non-opaque and the pane keeps the look and feel's
		// background. With a colour, both the label and the viewport are painted, so the area
		// around a small image matches.
		if (background != null) {
			label.setOpaque(true);
			label.setBackground(background);
			pane.getViewport().setBackground(background);
		}
		return pane;
	}
}
