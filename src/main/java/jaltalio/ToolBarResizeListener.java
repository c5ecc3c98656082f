/*
 * Picks one of four toolbar layouts for a panel whenever it is resized, hiding button text and the
 * label step by step as width runs out. When the primary button's font changes, it measures each
 * button with and without text and the panel width each layout needs, then puts the buttons back
 * using ButtonSnapshot. On each resize it compares the panel width with those cached widths and
 * applies a new layout only when the choice changes.
 */
package jaltalio;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

final class ToolBarResizeListener extends ComponentAdapter {
  private final JPanel panel;
  private final JToolBar leadingToolBar;
  private final Component filler;
  private final JToolBar trailingToolBar;
  private final JButton primaryButton;
  private final JLabel label;
  private final JToolBar buttonToolBar;
  /**
   * Both maps are keyed by button. They hold the size with text shown and the compact size with
   * text hidden, and are rebuilt whenever the font changes.
   */
  private final Map preferredSizes = new HashMap();
  private final Map compactSizes = new HashMap();
  /**
   * -1 matches no real layout, so the first call, and the first call after re-measuring, always
   * applies a layout.
   */
  private int currentLayout = -1;
  /**
   * Set while updateLayout runs, so resize events raised by the layout changes it makes do not
   * start a nested run.
   */
  private boolean adjusting;
  private Font lastFont;
  private int fullWidth;
  private int mediumWidth;
  private int smallWidth;

  ToolBarResizeListener(JPanel panel, JToolBar leadingToolBar, Component filler, JToolBar trailingToolBar, JButton primaryButton, JLabel label, JToolBar buttonToolBar) {
    this.panel = panel;
    this.leadingToolBar = leadingToolBar;
    this.filler = filler;
    this.trailingToolBar = trailingToolBar;
    this.primaryButton = primaryButton;
    this.label = label;
    this.buttonToolBar = buttonToolBar;
  }

  @Override
  public void componentResized(ComponentEvent event) {
    this.updateLayout();
  }

  private void updateLayout() {
    // Nothing is done before the panel has a width or the primary button has a font, because the
    // measurements would be meaningless.
    if (!this.adjusting && this.panel.getWidth() > 0 && this.primaryButton.getFont() != null) {
      this.adjusting = true;

      try {
        this.cacheSizes();
        int width = this.panel.getWidth();
        // Full layout needs 60 pixels of slack above its measured width. The medium threshold is
        // kept at least one below the full one, so the layouts stay in order. Example: fullWidth
        // 700, mediumWidth 600, smallWidth 450 give thresholds 760 and 660; width 700 picks 1, 500
        // picks 2, 400 picks 3.
        int fullThreshold = this.fullWidth + 60;
        int mediumThreshold = Math.min(fullThreshold - 1, this.mediumWidth + 60);
        // 0 = full, 1 = compact tool buttons, 2 = label hidden, 3 = primary button compact too
        byte layout;
        if (width >= fullThreshold) {
          layout = 0;
        } else if (width >= mediumThreshold) {
          layout = 1;
        } else if (width >= this.smallWidth) {
          layout = 2;
        } else {
          layout = 3;
        }

        // The early return still runs the finally block, so adjusting is cleared.
        if (layout == this.currentLayout) {
          return;
        }

        this.applyLayout(layout);
        this.currentLayout = layout;
        this.panel.revalidate();
      } finally {
        this.adjusting = false;
      }

    }
  }

  private void cacheSizes() {
    Font font = this.primaryButton.getFont();
    // lastFont starts null and equals(null) is false, so the first call always measures.
    if (font.equals(this.lastFont)) {
      return;
    }

    // Measuring changes button sizes, hidden-text flags and label visibility. The snapshots and
    // saved label state put all of them back in the finally block, even if measuring fails.
    ButtonSnapshot[] snapshots = this.createSnapshots();
    boolean labelVisible = this.label.isVisible();

    try {
      this.preferredSizes.clear();
      this.compactSizes.clear();
      Iterator buttonIterator = this.getToolButtons().iterator();

      while (buttonIterator.hasNext()) {
        AbstractButton button = (AbstractButton) buttonIterator.next();
        this.preferredSizes.put(button, measureButton(button, false, 0));
        // Compact tool buttons get 6 extra pixels of width. The primary button gets none.
        this.compactSizes.put(button, measureButton(button, true, 6));
      }

      this.preferredSizes.put(this.primaryButton, measureButton(this.primaryButton, false, 0));
      this.compactSizes.put(this.primaryButton, measureButton(this.primaryButton, true, 0));
      // measureWidth applies each layout using the maps filled just above, so these calls must
      // come after them.
      this.fullWidth = this.measureWidth(0);
      this.mediumWidth = this.measureWidth(1);
      this.smallWidth = this.measureWidth(2);
      this.lastFont = font;
      // Reset because applying layouts while measuring means the displayed layout no longer
      // matches currentLayout.
      this.currentLayout = -1;
    } finally {
      for (ButtonSnapshot snapshot : snapshots) {
        snapshot.restore();
      }

      this.label.setVisible(labelVisible);
    }

  }

  private void applyLayout(int layout) {
    this.applyButtonSize(this.primaryButton, layout < 3);
    Iterator buttonIterator = this.getToolButtons().iterator();

    while (buttonIterator.hasNext()) {
      AbstractButton button = (AbstractButton) buttonIterator.next();
      this.applyButtonSize(button, layout == 0);
    }

    this.label.setVisible(layout < 2);
    this.trailingToolBar.invalidate();
    this.buttonToolBar.invalidate();
  }

  private void applyButtonSize(AbstractButton button, boolean showText) {
    button.setHideActionText(!showText);
    // A button not measured since the last font change gets null here, which clears its explicit
    // sizes.
    Dimension size = showText ? (Dimension) this.preferredSizes.get(button) : (Dimension) this.compactSizes.get(button);
    // The primary button has all explicit sizes cleared, so it sizes itself from its hidden-text
    // state. Other buttons get the cached size as preferred, minimum and maximum, which fixes
    // their width in the toolbar.
    if (button == this.primaryButton) {
      button.setPreferredSize(null);
      button.setMinimumSize(null);
      button.setMaximumSize(null);
    } else {
      button.setPreferredSize(size);
      button.setMinimumSize(size);
      button.setMaximumSize(size);
    }

  }

  private int measureWidth(int layout) {
    this.applyLayout(layout);
    Insets insets = this.panel.getInsets();
    int labelWidth = 0;
    if (this.label.isVisible()) {
      labelWidth = this.label.getPreferredSize().width;
    }

    // Sums the preferred widths of the panel's parts under the layout just applied: leading and
    // trailing toolbars, filler, label if it is visible in that layout, button toolbar, and the
    // left and right insets. It also adds 150 and subtracts 10.
    return this.leadingToolBar.getPreferredSize().width + 150 - 10 + this.filler.getPreferredSize().width + this.trailingToolBar.getPreferredSize().width + labelWidth + this.buttonToolBar.getPreferredSize().width + insets.left + insets.right;
  }

  private List getToolButtons() {
    // Only AbstractButton children are returned. A new list is built on each call, so callers may
    // change it.
    ArrayList buttons = new ArrayList();
    for (Component component : this.buttonToolBar.getComponents()) {
      if (component instanceof AbstractButton) {
        buttons.add(component);
      }
    }

    return buttons;
  }

  private ButtonSnapshot[] createSnapshots() {
    List buttons = this.getToolButtons();
    // The primary button is snapshotted along with the tool buttons, since cacheSizes measures it
    // too.
    buttons.add(0, this.primaryButton);

    ButtonSnapshot[] snapshots = new ButtonSnapshot[buttons.size()];

    for (int index = 0; index < buttons.size(); ++index) {
      snapshots[index] = new ButtonSnapshot((AbstractButton) buttons.get(index));
    }

    return snapshots;
  }

  private static Dimension measureButton(AbstractButton button, boolean hideText, int extraWidth) {
    button.setHideActionText(hideText);
    // Explicit sizes are cleared so getPreferredSize reports the size Swing computes for the
    // current text state, not a size fixed by an earlier layout.
    button.setPreferredSize(null);
    button.setMinimumSize(null);
    button.setMaximumSize(null);
    Dimension preferred = button.getPreferredSize();
    return new Dimension(preferred.width + extraWidth, preferred.height);
  }
}
