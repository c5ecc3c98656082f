/*
 * Wraps a combo box editor so that its own item is a separate stored value, while the visible
 * component, text selection and action listeners all go to a delegate editor. The shared listener
 * moves to each new delegate and reports Enter and permanent focus loss back to the owner.
 * getDelegateItem reads the text actually shown in the editor.
 */
package jaltalio;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;

class ComboBoxEditorWrapper implements ComboBoxEditor {

    private final ComboBoxEditorListener listener;

    private ComboBoxEditor delegate;

    /**
     * setItem and getItem only touch this field and never the delegate, so the combo box can set
     * an item without replacing the text being edited.
     */
    private Object item;

    final EnhancedComboBox owner;

    public ComboBoxEditorWrapper(EnhancedComboBox owner) {
      this.owner = owner;
      this.listener = new ComboBoxEditorListener(this);
      setDelegate(null);
    }

    public Object getDelegateItem() {
      return delegate.getItem();
    }

    public void setDelegateItem(Object anObject) {
      delegate.setItem(anObject);
    }

    private void setDelegate(ComboBoxEditor newEditor) {
      if (delegate != null) {
        delegate.removeActionListener(listener);
        delegate.getEditorComponent().removeFocusListener(listener);
      }
      // A null argument falls back to the owner's editor field, so that field must already be set
      // when this wrapper is built, because the constructor calls this method with null.
      delegate = newEditor != null ? newEditor : owner.editor;
      delegate.addActionListener(listener);
      delegate.getEditorComponent().addFocusListener(listener);
    }

    public Component getEditorComponent() {
      return delegate.getEditorComponent();
    }

    public void setItem(Object item) {
      this.item = item;
    }

    public Object getItem() {
      return item;
    }

    public void selectAll() {
      delegate.selectAll();
    }

    public void addActionListener(ActionListener l) {
      delegate.addActionListener(l);
    }

    public void removeActionListener(ActionListener l) {
      delegate.removeActionListener(l);
    }

  }
