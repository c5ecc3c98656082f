/*
 * Builds the legend dialog of the results window on demand. When the legend listener fires, it
 * reads the current colour scheme and lays out one label for each highlight kind: addition,
 * deletion, change and conflict. Each label carries a 16-pixel swatch in that kind's colour, and
 * the labels are shown in a plain modal message dialog over the controller.
 */
package jaltalio;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Holds the legend of the results window: what the colours of the rows mean, each shown as a
 * colour icon beside its name.
 */
class LegendHolder {
	final DiffController controller;

	/**
	 * Shows the legend in a dialog over the window.
	 */
	final ActionListener legend = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			ColorScheme cs = ColorScheme.getInstance();
			// Zero rows with one column means the grid grows by one row per entry, with 4 pixels
			// between rows.
			JPanel panel = new JPanel(new GridLayout(0, 1, 0, 4));
			panel.add(entry(MessageKey.legend_hilite_add, cs.addition));
			panel.add(entry(MessageKey.legend_hilite_delete, cs.deletion));
			panel.add(entry(MessageKey.legend_hilite_change, cs.delta));
			panel.add(entry(MessageKey.legend_hilite_conflit, cs.conflict));
			JOptionPane.showMessageDialog(controller, panel, Localizer.lookupMessage(MessageKey.title_legend),
					JOptionPane.PLAIN_MESSAGE);
		}
	};

	LegendHolder(DiffController controller) {
		this.controller = controller;
	}

	private static JLabel entry(MessageKey key, ColorScheme.Entry color) {
		return new JLabel(Localizer.lookupMessage(key), new ColorIcon(16, 16, color.getColor()), SwingConstants.LEADING);
	}
}
