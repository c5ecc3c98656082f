/*
 * Shared singleton action that opens the options dialog, set up with a Ctrl+T accelerator, an F
 * mnemonic, small and large icons and a tooltip. Each trigger builds a new OptionsDialog over the
 * window found from the event source, gives it both icons as window images, initializes and
 * prepares it, then shows it. disableModal must be called before a trigger for that dialog to be
 * non-modal.
 */
package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

import java.awt.Component;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class FiltersEditorAction extends AbstractAction
{
	public static final FiltersEditorAction INSTANCE = new FiltersEditorAction();

	/**
	 * Read on every trigger, so disableModal affects only dialogs opened after it; nothing sets it
	 * back to true.
	 */
	private boolean modal = true;

	private FiltersEditorAction()
	{
		super(Localizer.lookupMessage(MessageKey.open_filters_action_name));

		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK));
		putValue(MNEMONIC_KEY, KeyEvent.VK_F);
		putValue(LARGE_ICON_KEY, IconLoader.load( "filters_editor_24.png", "filters_editor_dark_mode_24.png" ));
		putValue(SMALL_ICON,     IconLoader.load( "filters_editor_16.png", "filters_editor_dark_mode_16.png" ));
		putValue(SHORT_DESCRIPTION, Localizer.lookupMessage(MessageKey.open_filters_action_tooltip));
	}
	
	/**
	 * Disable the "modal" property of the options dialog.
	 */
	public void disableModal()
	{
		modal = false;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Stays null when the event source is not a Component, so the dialog then opens without a
		// parent window.
		Window busyParent = null;
		if (e.getSource() instanceof Component)
			busyParent = BusyState.findWindow((Component)e.getSource());
		OptionsDialog d = new OptionsDialog(busyParent, modal);
		// Both values were stored from IconLoader.load, which yields ImageIcon, so the casts hold;
		// giving both sizes lets the window pick the fitting one.
		d.setIconImages(Arrays.asList(new Image[] {
			((ImageIcon) getValue(SMALL_ICON)).getImage(),
			((ImageIcon) getValue(LARGE_ICON_KEY)).getImage() }));
		// initialize runs before prepareDialog and setVisible, so the dialog's content exists
		// before it is prepared and shown.
		d.initialize();
		BusyState.prepareDialog(d);
		d.setVisible(true);
	}
}
