/*
 * Combo box model that also holds one pending item alongside its selection.
 */
package jaltalio;

import javax.swing.ComboBoxModel;

public interface PendingComboBoxModel extends ComboBoxModel {
  public void setPendingItem(Object newPending);

  public Object getPendingItem();
}
