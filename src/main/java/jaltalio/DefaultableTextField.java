/*
 * Text field that replaces a null background or null border with the one it had when constructed,
 * each controlled by its own flag, and uses its text as its tooltip.
 */
package jaltalio;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.border.Border;

public class DefaultableTextField extends JTextField {
  final Color defaultBackground = getBackground();
  final Border defaultBorder = getBorder();

  /**
   * Field initializers run after the JTextField constructor, so this is still false while the
   * superclass constructor calls setBackground or setBorder. Those early calls pass through
   * unchanged before the default colour and border have been captured.
   */
  private final boolean initialized = true;

  boolean useDefaultBackground = true;
  boolean useDefaultBorder = true;

  public DefaultableTextField() {
    super();
  }

  public DefaultableTextField(String text) {
    super(text);
  }

  public void setUseDefaultBorder(boolean value) {
    useDefaultBorder = value;
  }

  public Border getDefaultBorder() {
    return defaultBorder;
  }

  public void setBackground(Color c) {
    if (!initialized) {
      super.setBackground(c);
      return;
    }
    if (useDefaultBackground && c == null)
      c = defaultBackground;
    super.setBackground(c);
  }

  public void setBorder(Border border) {
    if (!initialized) {
      super.setBorder(border);
      return;
    }
    if (useDefaultBorder && border == null)
      border = defaultBorder;
    super.setBorder(border);
  }

  public String getToolTipText(MouseEvent e) {
    // When the field is empty, it falls back to any tooltip set on the component.
    return getText().isEmpty() ? super.getToolTipText(e) : getText();
  }
}
