/*
 * Cell editor whose component is a view-details button that sends its clicks to the subclass's
 * actionPerformed. The JCheckBox handed to the superclass constructor is replaced by the button
 * right after, so the button is what the table shows while editing.
 */
package jaltalio;

import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Cell editor showing the view-details button; subclasses handle its action.
 */
abstract class ViewDetailsCellEditor extends DefaultCellEditor implements ActionListener {
   final DiffSessionTab owner;

   public ViewDetailsCellEditor(DiffSessionTab owner) {
      super(new JCheckBox());
      this.owner = owner;

      JButton btn = DiffSessionTab.createViewDetailsButton();
      btn.addActionListener(this);
      btn.setToolTipText(Localizer.lookupMessage(MessageKey.tooltip_btn_view_details));
      editorComponent = btn;
   }

   @Override
   public boolean shouldSelectCell(EventObject anEvent) {
      // Returning false keeps a click on the button from also selecting its row.
      return false;
   }
}
