/*
 * Opens a file chooser for the company logo and, when the user approves a file, writes that file's
 * path into the panel's logo-path field.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import com.garravik.component.l10n.messages.ComponentMessageKey;
import com.garravik.module.util.FileUtil;

class BrowseLogoListener implements ActionListener {
	final ReportPreferencesPanel owner;

	BrowseLogoListener(ReportPreferencesPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The chooser starts at whatever path is typed in the field; cancelling leaves the field
		// unchanged.
		JFileChooser chooser = new JFileChooser(new File(owner.logoPathField.getText()));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setDialogTitle(Localizer.lookupMessage(ComponentMessageKey.browse));
		if (chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION) {
			// Setting the text changes the field's document, which the panel watches with a
			// LogoPathDocListener.
			owner.logoPathField.setText(FileUtil.getPathString(chooser.getSelectedFile()));
		}
	}
}
