/*
 * Forwards cell rendering to a delegate renderer, which is the owner's renderer field when none is
 * given, and draws the owner's placeholder in place of the value passed for a negative index.
 */
package jaltalio;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ComboBoxRendererWrapper implements ListCellRenderer {

    private ListCellRenderer delegate;

    final EnhancedComboBox owner;

    public ComboBoxRendererWrapper(EnhancedComboBox owner) {
      this.owner = owner;
      setDelegate(null);
    }

    final void setDelegate(ListCellRenderer newRenderer) {
      delegate = newRenderer != null ? newRenderer : owner.renderer;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus) {
      // Swing paints a combo box's closed display area with index -1. That cell shows the
      // placeholder instead of the selected value, while rows in the list keep their own values.
      if (index < 0) {
        Object samplePlaceholder = owner.getPlaceholder();
        return delegate.getListCellRendererComponent(list, samplePlaceholder, index, isSelected,
            cellHasFocus);
      } else
        return delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }

  }
