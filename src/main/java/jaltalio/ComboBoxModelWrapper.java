/*
 * Adds a pending-item slot to an existing combo box model. Every list and selection call passes
 * straight to the wrapped model, while the pending item is only stored here. Setting the pending
 * item does not change the selection, and setting the selection does not change the pending item.
 */
package jaltalio;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

class ComboBoxModelWrapper implements PendingComboBoxModel {

    private final ComboBoxModel model;

    /**
     * This value is not one of the model's elements, so getSize and getElementAt never include it,
     * and no list data event reports a change to it.
     */
    private Object pendingItem;

    final EnhancedComboBox owner;

    public ComboBoxModelWrapper(EnhancedComboBox owner, ComboBoxModel model) {
      this.owner = owner;
      this.model = model;
    }

    public void setSelectedItem(Object anItem) {
      model.setSelectedItem(anItem);
    }

    public Object getSelectedItem() {
      return model.getSelectedItem();
    }

    public int getSize() {
      return model.getSize();
    }

    public Object getElementAt(int index) {
      return model.getElementAt(index);
    }

    public void addListDataListener(ListDataListener l) {
      model.addListDataListener(l);
    }

    public void removeListDataListener(ListDataListener l) {
      model.removeListDataListener(l);
    }

    @Override
    public void setPendingItem(Object item) {
      this.pendingItem = item;
    }

    @Override
    public Object getPendingItem() {
      return pendingItem;
    }

  }
