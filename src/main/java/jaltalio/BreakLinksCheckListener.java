/*
 * Keeps the break-links checkbox, the configure button and the stored preference in step. Each
 * toggle enables the button only while the box is checked, logs the new state and saves it.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BreakLinksCheckListener implements ActionListener {
   final BreakLinksPanel panel;

   BreakLinksCheckListener(BreakLinksPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent aevent) {
      panel.configureButton.setEnabled(panel.breakLinksBox.isSelected());
      BreakLinksPanel.logger.info("BreakLinks set: " + panel.breakLinksBox.isSelected());
      AppPreferences.getInstance().breakLinksPref.setValue(Boolean.valueOf(panel.breakLinksBox.isSelected()));
   }
}
