package jaltalio;

import com.formdev.flatlaf.extras.FlatInspector;
import com.formdev.flatlaf.extras.FlatUIDefaultsInspector;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.Border;

/** Class that supports focused installation of look and feel changes. */
public class LookAndFeelSetup {
  /**
   * Performs preparation steps that are necessary after the user's Look and Feel configuration has
   * been established.
   */
  public static void installLookAndFeel() {
    // Without a display there is no Swing UI to style, so DisplayConfig setup and all UIManager
    // defaults are skipped.
    if (GraphicsEnvironment.isHeadless()) {
      return;
    }

    DisplayConfig.setUp();

    // Developer inspectors, disabled by default.
    if (inspectorEnabled) {
      FlatInspector.install("ctrl shift alt X");
      FlatUIDefaultsInspector.install("ctrl shift alt Y");
    }

    // The Japanese fonts are applied only when the default locale's language is Japanese.
    if (LocaleMatcher.isSameLanguage(Locale.JAPANESE)) {
      JapaneseFonts.apply();
    }

    UIManager.put("TabbedPane.tabType", "card");
    UIManager.put("TabbedPane.showTabSeparators", true);

    // Select only the tree node itself rather than the whole row.
    UIManager.put("Tree.wideSelection", false);

    // Draw grid lines in tables.
    UIManager.put("Table.showHorizontalLines", true);
    UIManager.put("Table.showVerticalLines", true);

    Dimension spacing = new Dimension(1, 1);
    // Leaves a one-pixel gap between cells both horizontally and vertically.
    UIManager.put("Table.intercellSpacing", spacing);
  }

  private static boolean inspectorEnabled = false;

  public static void applyDialogBorder(JDialog dialog) {
    if (DisplayConfig.useDialogBorder()) {
      // A 2-pixel, rounded, mid-grey (110, 110, 110) line border around the dialog's root pane.
      final Border outterBorder = BorderFactory.createLineBorder(new Color(110, 110, 110), 2, true);
      dialog.getRootPane().setBorder(outterBorder);
    }
  }

  public static void applyFocusedScrollStyle(JScrollPane component) {
    // Setting FlatLaf.style replaces any earlier style string on the component. This variant also
    // draws the focused border in the normal component border colour.
    component.putClientProperty("FlatLaf.style", "focusWidth: 0; focusedBorderColor: $Component.borderColor");
  }

  public static void applyUnfocusedScrollStyle(JScrollPane component) {
    component.putClientProperty("FlatLaf.style", "focusWidth: 0");
  }
}
