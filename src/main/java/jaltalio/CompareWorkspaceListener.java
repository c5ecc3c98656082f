/*
 * Handles clicks on the panel's compare checkbox. The configure button is enabled only while the
 * box is ticked, the new state is logged, and it is stored in the compareWorkspace preference.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CompareWorkspaceListener implements ActionListener {
  final WorkspaceComparePanel panel;

  CompareWorkspaceListener(WorkspaceComparePanel panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.panel.configureButton.setEnabled(this.panel.compareCheckBox.isSelected());
    WorkspaceComparePanel.logger.info("Compare workspace set: " + this.panel.compareCheckBox.isSelected());
    AppPreferences.getInstance().compareWorkspace.setValue(Boolean.valueOf(this.panel.compareCheckBox.isSelected()));
  }
}
