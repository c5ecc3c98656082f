/*
 * Recolours a StyledTextField when its editable flag or either inactive colour property changes. A
 * read-only field gets the field's default colours, and an editable field gets the text area
 * colours from the look and feel.
 */
package jaltalio;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

class EditableStateListener implements PropertyChangeListener {

    final StyledTextField field;

    EditableStateListener(StyledTextField field) {
      this.field = field;
    }

    public void propertyChange(PropertyChangeEvent evt) {
      if ("editable".equals(evt.getPropertyName())
          || "inactiveBackground".equals(evt.getPropertyName())
          || "inactiveForeground".equals(evt.getPropertyName()))
        updateColors();
    }

    private void updateColors() {
      Color bg = field.getBackground();
      Color fg = field.getForeground();
      if (!field.isEditable()) {
        // Only a null colour or a look-and-feel colour is replaced, so a colour set explicitly by
        // application code is kept.
        if ((bg == null) || (bg instanceof UIResource))
          field.setBackground(field.defaultBackground);
        if ((fg == null) || (fg instanceof UIResource))
          field.setForeground(field.defaultForeground);
      } else {
        // This is an identity test: a colour is swapped only while it is still the exact default
        // object set in the read-only branch.
        if (bg == field.defaultBackground)
          field.setBackground(UIManager.getDefaults().getColor("TextArea.background"));
        if (fg == field.defaultForeground)
          field.setForeground(UIManager.getDefaults().getColor("TextArea.foreground"));
      }
    }
  }
