package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Opens the selected document in a standalone window.
 */
final class PopoutAction extends AbstractAction {
    final DocumentTabs owner;

    PopoutAction(DocumentTabs tabs) {
        // The text is empty, so the button shows only the icon, with the tooltip describing it.
        super("", IconLoader.load("popout_16.png", "popout_dark_mode_16.png"));
        owner = tabs;
        putValue(SHORT_DESCRIPTION, Localizer.lookupMessage(MessageKey.tab_popout_tooltip));
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Does nothing when no tab is selected or its document already has a window. Opening goes
        // through the selection listener, which owns the pop-out windows.
        TabDocument doc = owner.selectionListener.current();
        if (doc != null && ! owner.selectionListener.isOpen(doc)) {
            owner.selectionListener.open(doc);
        }
    }

}
