/*
 * Frame that shows one SVG model in a ModelCanvas filling its content pane. The constructor sets
 * the localized title and icons and calls setContent, which builds a new canvas and applies the
 * given bounds. refresh then reapplies bounds and pushes a new selection to the canvas together
 * with the filtered flag. Whether bounds are actually reapplied depends on the saved-bounds
 * preference read in applyBounds.
 */
package jaltalio;

import com.github.weisj.jsvg.SVGDocument;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

@SuppressWarnings("serial")
public class OfflineModelsViewer extends JFrame
{
	
	private ModelCanvas canvas;
	/**
	 * Becomes true after the first bounds application while saved bounds are enabled, and is never
	 * reset here.
	 */
	private boolean boundsApplied;
	/**
	 * Only read when refresh passes it to the canvas, so setFiltered takes effect at the next
	 * refresh.
	 */
	private boolean filtered = false;
	
	public OfflineModelsViewer(Rectangle bounds, SVGDocument svg, Color background,
			SelectedElement selection, Map selections, String window_name)
	{
	    super();
		setVisible(false);
    	setTitle(Localizer.lookupFormattedMessage(MessageKey.offline_models_viewer_title,
    			window_name));
    	setIconImages(IconLoader.getAppIcons());
    	setContent(bounds, svg, background, selection, selections);
    	setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

	public void setContent(Rectangle bounds, SVGDocument svg, Color background,
			SelectedElement selection, Map selections)
	{
		canvas = new ModelCanvas(svg, selection, selections, background);
		
		JPanel p = new JPanel();
        p.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill =  GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(5, 0, 5, 0);

        // Add the canvas
        c.gridy = 0;
        p.add(canvas, c);
        
        this.setContentPane(p);
        
        applyBounds(bounds);
	}
	
	public void refresh(Rectangle bounds, SelectedElement selection,
			Map selections)
	{
		applyBounds(bounds);
		canvas.update(selection, selections, filtered);
	}

	private void applyBounds(Rectangle bounds)
	{
		// With saved bounds enabled, only the first call moves the window, so later refreshes keep
		// the user's placement; with them disabled, every call resets the bounds and the flag
		// stays untouched.
		if (!isSavedBoundsEnabled() || !boundsApplied)
		{
	        setBounds(bounds);
		}
		
		if (isSavedBoundsEnabled())
		{
			boundsApplied = true;
		}
	}

	private static boolean isSavedBoundsEnabled()
	{
		return Boolean.TRUE.equals(AppPreferences.getCurrent().viewOptions.getValue());
	}
	
	public void requestClose()
	{
		// Sends a closing event rather than disposing directly, so listeners see a normal close
		// and DISPOSE_ON_CLOSE then disposes the frame.
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}
    
	public void setFiltered(boolean filtered)
	{
		this.filtered = filtered;
	}
	
}
