/*
 * Bottom panel of left-aligned labels. Outside review mode it shows a caption and a time label,
 * and it always ends with the differences label, whose tooltip setTooltip sets. The setters only
 * change label text, and refresh makes the new text take effect on screen.
 */
package jaltalio;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.garravik.product.simmerge.DiffConfig;

/**
 * The bar at the bottom of the results window: the comparison time and the number of
 * differences.
 */
public class StatusBar extends JPanel {
	private final JLabel label = new JLabel();
	private final JLabel timeLabel = new JLabel();
	private final JLabel differencesLabel = new JLabel();
	private DiffResult result;

	/**
	 * A review shows no comparison time.
	 */
	public StatusBar(DiffConfig config, boolean reviewMode) {
		// FlowLayout.LEFT packs the labels from the left edge, so they keep their order.
		super(new FlowLayout(FlowLayout.LEFT));
		setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		// In review mode label and timeLabel are never added. setLabel and setTimeText then still
		// change their text, but nothing shows it.
		if (!reviewMode) {
			add(label);
			add(timeLabel);
		}
		add(differencesLabel);
	}

	public void setLabel(String text) {
		label.setText(text);
	}

	public void setTimeText(String text) {
		timeLabel.setText(text);
	}

	public void setDifferencesText(String text) {
		differencesLabel.setText(text);
	}

	public void setTooltip(String text) {
		differencesLabel.setToolTipText(text);
	}

	public void bind(DiffResult result) {
		this.result = result;
	}

	public void refresh() {
		// revalidate lets the layout take up new label widths before the repaint.
		revalidate();
		repaint();
	}
}
