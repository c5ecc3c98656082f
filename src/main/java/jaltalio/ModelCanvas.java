/*
 * Builds a layered Swing view of one SVG diagram. The canvas sits in a scroll pane on the default
 * layer, and the overlays held by OverlayManager sit with the shortcut buttons on the palette
 * layer above it. SvgViewController and KeyBindings drive zooming and scrolling. Every canvas
 * transform change and every viewport change repaints the ruler, grid and navigator overlays.
 * doLayout places all the layers itself, and the first resize to a real size lays them out and
 * fits the diagram.
 */
package jaltalio;

import com.github.weisj.jsvg.SVGDocument;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Map;

import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Pan and zoom view of one SVG diagram: the canvas in a scroll pane, with the selection, change,
 * zoom-area, controls and minimap overlays and the shortcut buttons laid over it. The diagram is
 * fitted to the view the first time it gets a size.
 */
public class ModelCanvas extends JLayeredPane
{
	private static final int INSET = 12;

	private final SvgCanvas canvas;
	private final JScrollPane scrollPane;
	private final OverlayManager overlay;
	private final SvgViewController controller;
	private final ModelViewerShortcutPanel shortcuts;
	private boolean fitted;

	/**
	 * @param svg the diagram
	 * @param selection the selected element, possibly null
	 * @param selections changed elements by diff item, possibly null
	 * @param background diagram background; null keeps the default
	 */
	public ModelCanvas(SVGDocument svg, SelectedElement selection, Map selections, Color background)
	{
		canvas = new SvgCanvas(svg);
		canvas.setFocusable(true);
		if (background != null)
			canvas.setBackground(background);
		scrollPane = new JScrollPane(canvas);
		scrollPane.setBorder(null);
		JViewport viewport = scrollPane.getViewport();
		// The viewport takes the canvas colour, so the area around a diagram smaller than the view
		// matches the diagram background.
		viewport.setBackground(canvas.getBackground());

		overlay = new OverlayManager(viewport, canvas, selection, selections);
		controller = new SvgViewController(svg, canvas, scrollPane, viewport, overlay);
		controller.install();
		new KeyBindings(this, scrollPane, controller).install();
		// The shortcut buttons call straight into the controller and the overlay manager. The
		// minimap button instead goes through toggleMinimap, so its selected state is refreshed as
		// well.
		shortcuts = new ModelViewerShortcutPanel(controller::onSelectionChanged, controller::fitToView,
				overlay::toggleOverlay, this::toggleMinimap);

		// Within one layer the component added first is drawn on top.
		add(shortcuts, PALETTE_LAYER);
		add(overlay.navigator, PALETTE_LAYER);
		add(overlay.panel, PALETTE_LAYER);
		add(overlay.crosshairOverlay, PALETTE_LAYER);
		add(overlay.rulerOverlay, PALETTE_LAYER);
		add(overlay.gridOverlay, PALETTE_LAYER);
		// The scroll pane goes on DEFAULT_LAYER, below every component on the palette layer.
		add(scrollPane, DEFAULT_LAYER);

		// The overlays are drawn from the canvas transform, so they follow every zoom and scroll.
		canvas.addListener(transform -> repaintOverlays());
		viewport.addChangeListener(event -> repaintOverlays());
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e)
			{
				// Fitting waits until the size is above one pixel in each direction and then
				// happens only once. doLayout runs first, so the scroll pane already has its
				// bounds when markReady and fitToView are called.
				if (!fitted && getWidth() > 1 && getHeight() > 1) {
					fitted = true;
					doLayout();
					controller.markReady();
					controller.fitToView();
				}
			}
		});
		// 400 by 300 is the size asked for until the container gives another one.
		setPreferredSize(new Dimension(400, 300));
	}

	/**
	 * Shows a new selection and set of changed elements and zooms to the selection. A filtered view
	 * does not mark the changed elements.
	 */
	public void update(SelectedElement selection, Map selections, boolean filtered)
	{
		// The ruler overlay gets the selection and the grid overlay gets the changed elements;
		// then the view zooms to the selection.
		overlay.rulerOverlay.setSelected(selection);
		overlay.gridOverlay.setDiffRects(selections, filtered);
		controller.fitToSelection();
	}

	private void toggleMinimap()
	{
		overlay.navigator.setVisible(!overlay.navigator.isVisible());
		// The button state is taken from overlay.isActive() after the navigator's visibility has
		// flipped.
		shortcuts.setMinimapSelected(overlay.isActive());
	}

	private void repaintOverlays()
	{
		overlay.rulerOverlay.repaint();
		overlay.gridOverlay.repaint();
		overlay.navigator.repaint();
	}

	@Override
	public void doLayout()
	{
		int width = getWidth();
		int height = getHeight();
		// JLayeredPane places nothing itself by default, so every child is positioned here; the
		// scroll pane and the overlay panel cover the whole area.
		scrollPane.setBounds(0, 0, width, height);
		scrollPane.validate();
		overlay.setOverlaySize(width, height);
		overlay.panel.setBounds(0, 0, width, height);
		Dimension navigator = overlay.navigator.getPreferredSize();
		// The navigator sits INSET pixels from the bottom-left corner: at 400 by 300 with a 120 by
		// 90 navigator, its bounds are (12, 198, 120, 90).
		overlay.navigator.setBounds(INSET, height - navigator.height - INSET, navigator.width, navigator.height);
		Dimension buttons = shortcuts.getPreferredSize();
		// The shortcut buttons sit INSET pixels from the top-right corner, at x equal to the width
		// minus their preferred width minus 12.
		shortcuts.setBounds(width - buttons.width - INSET, INSET, buttons.width, buttons.height);
	}
}
