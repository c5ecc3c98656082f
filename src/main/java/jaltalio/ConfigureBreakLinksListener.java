/*
 * Opens the break-links dialog over the panel's owner window when the configure button is pressed.
 * Any exception while building or showing it is logged and reported to the user through a generic
 * localized error message.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

class ConfigureBreakLinksListener implements ActionListener {
   final BreakLinksPanel panel;

   ConfigureBreakLinksListener(BreakLinksPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent aevent) {
      try {
         BreakLinksDialog dlg = new BreakLinksDialog(panel.owner, true);
         BusyState.prepareDialog(dlg);
         dlg.setVisible(true);
      }
      catch ( Exception e ) {
         BreakLinksPanel.logger.error(e.toString());
         ErrorDialogs.show(Localizer.lookupMessage(MessageKey.msg_dlg_generic_unable_to_set_break_links_prefs));
      }
   }
}
