/*
 * Builds a row holding a "compare workspace" checkbox and a configure button, both backed by the
 * compareWorkspace preference. The listeners it attaches read its package-private fields. One
 * keeps the button's enabled state and the preference in step with the checkbox; the other opens
 * the configuration dialog.
 */
package jaltalio;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

public class WorkspaceComparePanel extends JPanel {
  static final Logger logger = LoggerFactory.getLogger(WorkspaceComparePanel.class);
  final JCheckBox compareCheckBox;
  final JButton configureButton;
  final ParentWindow parent;

  public WorkspaceComparePanel(ParentWindow parent) {
    super(new GridBagLayout());
    this.parent = parent;
    // Empty border: 5 pixels top, bottom and right, none on the left.
    this.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
    this.compareCheckBox = new JCheckBox(Localizer.lookupMessage(MessageKey.checkbox_compare_workspace));
    // The checkbox starts from the stored preference, and the button's enabled state below follows
    // it, so both match before any click.
    this.compareCheckBox.setSelected(AppPreferences.getInstance().compareWorkspace.getValue());
    this.compareCheckBox.setToolTipText(Localizer.lookupMessage(MessageKey.tooltip_btn_checkbox_compare_workspace));
    GridBagConstraints checkBoxConstraints = new GridBagConstraints();
    checkBoxConstraints.gridx = 1;
    checkBoxConstraints.anchor = GridBagConstraints.WEST;
    this.add(this.compareCheckBox, checkBoxConstraints);
    this.configureButton = new JButton(Localizer.lookupMessage(MessageKey.configure_with_ellipses));
    this.configureButton.setToolTipText(Localizer.lookupMessage(MessageKey.tooltip_btn_configure));
    this.configureButton.setEnabled(this.compareCheckBox.isSelected());
    GridBagConstraints buttonConstraints = new GridBagConstraints();
    // gridx is left at its default (RELATIVE), so the button goes in the cell after the checkbox.
    // weightx 1.0 gives this column all the extra width, and the WEST anchor keeps the button
    // against the checkbox.
    buttonConstraints.anchor = GridBagConstraints.WEST;
    buttonConstraints.weightx = 1.0D;
    this.add(this.configureButton, buttonConstraints);
    // Listeners are attached last, after compareCheckBox, configureButton and parent are assigned,
    // since the listeners read those fields.
    this.addListeners();
  }

  private void addListeners() {
    this.compareCheckBox.addActionListener(new CompareWorkspaceListener(this));
    this.configureButton.addActionListener(new ConfigureWorkspaceListener(this));
  }
}
