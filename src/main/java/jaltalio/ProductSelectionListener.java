/*
 * Reacts only to ItemEvent.SELECTED (state 1) from the panel's two mode buttons, so one switch
 * within the button group refreshes the card view and fires a single selection change.
 */
package jaltalio;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ProductSelectionListener implements ItemListener {
   final ProductSelectionPanel panel;

   ProductSelectionListener(ProductSelectionPanel panel) {
      this.panel = panel;
   }

   @Override
   public void itemStateChanged(ItemEvent event) {
      if (event.getStateChange() == 1) {
         this.panel.updateCardView();
         this.panel.fireSelectionChanged();
      }

   }
}
