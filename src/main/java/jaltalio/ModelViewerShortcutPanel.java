/*
 * Builds a narrow vertical strip of four icon buttons with localized tooltips, each running the
 * caller's Runnable when clicked, on a rounded background whose color follows the dark or light
 * theme. The constructor stacks the buttons between fixed struts and caps the width, and
 * paintComponent draws the rounded fill itself. Only the minimap button is kept in a field, so its
 * selected look can be synced later through setMinimapSelected.
 */
package jaltalio;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

final class ModelViewerShortcutPanel extends JPanel
{
	private final ShortcutButton minimapButton;

	ModelViewerShortcutPanel(final Runnable zoomBoxAction,
			final Runnable centerViewAction, final Runnable viewControlsAction,
			final Runnable minimapAction)
	{
		super();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// Left non-opaque so the area outside the rounded corners drawn in paintComponent shows
		// what lies beneath instead of a rectangular background.
		setOpaque(false);
		setBorder(null);
		int leftRightPadding = 2;
		int buttonEdgeSize = 32;
		setBorder(BorderFactory.createEmptyBorder(0, leftRightPadding, 0, leftRightPadding));

		JButton zoomBoxButton = new ShortcutButton(IconLoader.load("mv_zoom_region.png"));
		zoomBoxButton.setToolTipText(Localizer.lookupMessage(MessageKey.model_viewer_shortcuts_card_zoom));
		zoomBoxButton.addActionListener(event -> zoomBoxAction.run());

		JButton centerViewButton = new ShortcutButton(IconLoader.load("mv_zoom_fit_screen.png"));
		centerViewButton.setToolTipText(Localizer.lookupMessage(MessageKey.model_viewer_shortcuts_card_fit_view));
		centerViewButton.addActionListener(event -> centerViewAction.run());

		JButton viewControlsButton = new ShortcutButton(IconLoader.load("mv_view_controls.png"));
		viewControlsButton.setToolTipText(Localizer.lookupMessage(MessageKey.model_viewer_shortcuts_card_controls_show_hide));
		viewControlsButton.addActionListener(event -> viewControlsAction.run());

		minimapButton = new ShortcutButton(IconLoader.load("mv_minimap.png"));
		minimapButton.setToolTipText(Localizer.lookupMessage(MessageKey.model_viewer_shortcuts_pin_minimap));
		// The minimap button starts selected; callers keep it in step with the minimap through
		// setMinimapSelected.
		minimapButton.setSelected(true);
		minimapButton.addActionListener(event -> minimapAction.run());

		add(Box.createVerticalStrut(4));
		add(zoomBoxButton);
		add(Box.createVerticalStrut(2));
		add(centerViewButton);
		add(Box.createVerticalStrut(2));
		add(viewControlsButton);
		add(Box.createVerticalStrut(2));
		add(minimapButton);
		add(Box.createVerticalStrut(4));

		// Caps width at 32 + 2 * 2 = 36 pixels, one button plus side padding, while leaving height
		// unbounded.
		setMaximumSize(new Dimension(buttonEdgeSize + (2 * leftRightPadding), Integer.MAX_VALUE));
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		// Works on a copy so the antialiasing hint and fill color do not leak into later painting;
		// the copy is disposed at the end.
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(DisplayConfig.isDarkTheme() ? ToolbarColors.darkFill : ToolbarColors.lightFill);
		int cornerRadiusPixels = 8;
		g2d.fillRoundRect(0, 0, getWidth(), getHeight(), cornerRadiusPixels, cornerRadiusPixels);
		g2d.dispose();
	}

	public void setMinimapSelected(boolean selected)
	{
		minimapButton.setSelected(selected);
	}
}
