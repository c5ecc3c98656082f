/*
 * Builds and holds the overlays drawn over the SVG viewport: ruler, grid, crosshair, a navigator,
 * and a panel carrying the zoom HUD. The constructor creates each overlay from the shared
 * viewport, the selected element and the diff rectangle map, and callers reach them through the
 * final fields. setOverlaySize must be called with the viewport size so the ruler, grid and
 * crosshair cover it; the navigator and HUD panel are not resized here.
 */
package jaltalio;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JViewport;

/// Overlay layout manager for ruler, crosshair, grid, and HUD.
final class OverlayManager {
    final RulerOverlay rulerOverlay;
    final GridOverlay gridOverlay;
    final CrosshairOverlay crosshairOverlay;
    final JComponent panel;
    final NavigatorOverlay navigator;

    OverlayManager(JViewport viewport,
                          SvgCanvas canvas,
                          SelectedElement selected,
                          Map diffRects) {
        this.rulerOverlay = new RulerOverlay(viewport, selected);
        this.gridOverlay = new GridOverlay(viewport, diffRects);
        this.crosshairOverlay = new CrosshairOverlay();
        this.panel = createPanel();
        // The HUD panel starts hidden until toggleOverlay flips it, while the navigator starts
        // visible.
        this.panel.setVisible(false);
        this.navigator = new NavigatorOverlay(canvas, viewport);
        this.navigator.setVisible(true);
    }

    /// Toggles the HUD panel.
    final void toggleOverlay() {
        panel.setVisible(!panel.isVisible());
        panel.revalidate();
        panel.repaint();
    }

    final void setOverlaySize(int width, int height) {
        rulerOverlay.setBounds(0, 0, width, height);
        gridOverlay.setBounds(0, 0, width, height);
        crosshairOverlay.setBounds(0, 0, width, height);
    }

    private JComponent createPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        // A single cell with full weights fills the panel, so the SOUTHEAST anchor pins the HUD to
        // the bottom-right corner, 12 px in from each edge.
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        gbc.insets = new Insets(0, 0, 12, 12);
        panel.add(new ZoomHud(), gbc);
        panel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        return panel;
    }

    /**
     * Active state comes from the navigator, not from the HUD panel's visibility.
     */
    final boolean isActive() {
        return navigator.isActive();
    }
}
