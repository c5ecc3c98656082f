/*
 * Records a button's hidden-text flag and any explicitly set preferred, minimum and maximum sizes
 * so they can be put back later. ToolBarResizeListener takes these snapshots before measuring
 * buttons, because measuring changes those same properties, and it calls restore afterwards.
 */
package jaltalio;

import java.awt.Dimension;

import javax.swing.AbstractButton;

final class ButtonSnapshot {
  private final AbstractButton button;
  private final boolean hideActionText;
  private final boolean preferredSizeSet;
  private final boolean minimumSizeSet;
  private final boolean maximumSizeSet;
  private final Dimension preferredSize;
  private final Dimension minimumSize;
  private final Dimension maximumSize;

  ButtonSnapshot(AbstractButton button) {
    this.button = button;
    this.hideActionText = button.getHideActionText();
    this.preferredSizeSet = button.isPreferredSizeSet();
    this.minimumSizeSet = button.isMinimumSizeSet();
    this.maximumSizeSet = button.isMaximumSizeSet();
    // Sizes are copied into new Dimension objects, so later changes to the button's sizes do not
    // alter the saved values. A size that was never set explicitly is stored as null.
    this.preferredSize = this.preferredSizeSet ? new Dimension(button.getPreferredSize()) : null;
    this.minimumSize = this.minimumSizeSet ? new Dimension(button.getMinimumSize()) : null;
    this.maximumSize = this.maximumSizeSet ? new Dimension(button.getMaximumSize()) : null;
  }

  final void restore() {
    this.button.setHideActionText(this.hideActionText);
    // Passing null for a size that was not set before lets Swing compute that size again, instead
    // of fixing it to whatever was measured.
    this.button.setPreferredSize(this.preferredSizeSet ? this.preferredSize : null);
    this.button.setMinimumSize(this.minimumSizeSet ? this.minimumSize : null);
    this.button.setMaximumSize(this.maximumSizeSet ? this.maximumSize : null);
  }
}
