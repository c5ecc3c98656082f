/*
 * Only mouseClicked does anything; the other mouse callbacks are left empty. On a click it reads
 * the system selection as a string and splices it into the field's text at the caret.
 */
package jaltalio;

import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  MiddleClickPasteListener
 *  <p>
 *  Pastes the system selection buffer at the caret of a text field when it
 *  is middle-clicked, on platforms where users expect that behaviour.
 */

public class MiddleClickPasteListener implements MouseListener {
  private static final Logger logger = LoggerFactory.getLogger(MiddleClickPasteListener.class);
  private final JTextField textField;

  public MiddleClickPasteListener(JTextField textField) {
    this.textField = textField;
  }

  @Override
  public void mouseReleased(MouseEvent event) {
  }

  @Override
  public void mousePressed(MouseEvent event) {
  }

  @Override
  public void mouseExited(MouseEvent event) {
  }

  @Override
  public void mouseEntered(MouseEvent event) {
  }

  @Override
  public void mouseClicked(MouseEvent event) {
    // Button 2 is the middle mouse button. Other buttons and platforms that are not Unix-like are
    // ignored.
    if (com.garravik.module.platform.PlatformInfo.isUnixLike() && event.getButton() == 2) {
      try {
        Object data = this.textField.getToolkit().getSystemSelection().getData(DataFlavor.stringFlavor);
        if (data instanceof String) {
          String pasted = (String) data;
          int caret = this.textField.getCaretPosition();
          String text = this.textField.getText();
          // The field's whole text is replaced with the old text around the caret plus the pasted
          // string. For example, text "abcd" with the caret at 2 and selection "X" becomes
          // "abXcd".
          String newText = text.substring(0, caret) + pasted + text.substring(caret, text.length());
          this.textField.setText(newText);
        }
      } catch (Exception e) {
        logger.warn("Unable to paste", e);
      }

    }
  }
}
