/*
 * Sizes a card container by its one visible card, and falls back to CardLayout's own sizing when
 * no card is visible.
 */
package jaltalio;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

/**
 * A card layout whose size is that of the card shown, not of the largest card, so a collapsed
 * panel takes only the room of its small card.
 */
class PanelCardLayout extends CardLayout {

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Component card = visibleCard(parent);
		return card == null ? super.preferredLayoutSize(parent) : card.getPreferredSize();
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		Component card = visibleCard(parent);
		return card == null ? super.minimumLayoutSize(parent) : card.getMinimumSize();
	}

	/**
	 * CardLayout shows a card by making it the only visible child, so the first visible child is
	 * the shown one; null means an empty container or no card shown.
	 */
	private static Component visibleCard(Container parent) {
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				return c;
			}
		}
		return null;
	}
}
