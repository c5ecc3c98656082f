/*
 * Text field that shows a hint when it is empty and unfocused. The hint is stored as real text, so
 * getText hides it by reporting an empty string. The focus handlers swap colours and put the hint
 * back, and setText shows the hint again when the text is cleared outside focus. A persistent
 * field keeps the hint colour even while being edited.
 */
package jaltalio;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import javax.swing.text.DefaultCaret;

public class HintTextField extends DefaultableTextField implements FocusListener {

  private final Color hintColor = Color.GRAY, textColor = Color.BLACK;

  private final String hint;
  private final boolean persistent;
  private boolean focused;

  public HintTextField(String hint, boolean persistent) {
    super(hint);
    this.hint = hint;
    this.persistent = persistent;
    this.focused = false;
    super.addFocusListener(this);
    super.setForeground(hintColor);
  }

  @Override
  public void setForeground(Color c) {
    if (c == null && getText().isEmpty() && !focused)
      c = hintColor;
    super.setForeground(c);
  }

  public void focusGained(FocusEvent e) {
    if (!isEditable())
      return;
    // getText reports the hint as empty, so this clears the displayed hint when focus arrives.
    if (this.getText().isEmpty())
      super.setText("");
    if (!persistent && this.getForeground().equals(hintColor))
      super.setForeground(textColor);
    focused = true;
  }

  public void focusLost(FocusEvent e) {
    if (this.getText().isEmpty()) {
      ((DefaultCaret) this.getCaret())
          .setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
      super.setText(hint);
      ((DefaultCaret) this.getCaret())
          .setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
      super.setForeground(hintColor);
    } else if (!persistent && this.getForeground().equals(hintColor))
      super.setForeground(textColor);
    focused = false;
  }

  public String getText() {
    String t = super.getText();
    // Text that the user types and that equals the hint is also reported as empty.
    return t.equals(hint) ? "" : t;
  }

  public void setText(String t) {
    super.setText(t);
    // Setting null, or empty text while unfocused, puts the hint back by running the focus-lost
    // logic directly.
    if (t == null || (t.isEmpty() && !focused))
      focusLost(null);
  }

  public String getToolTipText(MouseEvent e) {
    return getText().isEmpty() ? null : getText();
  }
}
