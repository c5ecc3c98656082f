/*
 * Opens CompareWorkspaceDialog for the panel's parent window when the configure button is clicked,
 * after BusyState has prepared the dialog.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

class ConfigureWorkspaceListener implements ActionListener {
  final WorkspaceComparePanel panel;

  ConfigureWorkspaceListener(WorkspaceComparePanel panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    try {
      CompareWorkspaceDialog dialog = new CompareWorkspaceDialog(this.panel.parent, true);
      BusyState.prepareDialog(dialog);
      dialog.setVisible(true);
    } catch (Exception e) {
      ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.msg_dlg_generic_unable_to_set_compare_workspace_prefs));
    }

  }
}
