/*
 * Pushes the text shown in the wrapped editor into the owning combo box through commitValue when
 * the user presses Enter in the editor or focus leaves it permanently.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class ComboBoxEditorListener implements ActionListener, FocusListener {

    final ComboBoxEditorWrapper editor;

    ComboBoxEditorListener(ComboBoxEditorWrapper editor) {
      this.editor = editor;
    }

    public void focusGained(FocusEvent e) {}

    public void focusLost(FocusEvent e) {
      // A temporary focus loss, such as the window losing activation, does not commit anything.
      if (!e.isTemporary())
        editor.owner.commitValue(editor.getDelegateItem());
    }

    public void actionPerformed(ActionEvent e) {
      editor.owner.commitValue(editor.getDelegateItem());
    }
  }
