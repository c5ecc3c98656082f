/*
 * Enables the company-name field only while its check box is ticked, then re-validates the name so
 * the panel's state follows the box.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CompanyNameToggleListener implements ActionListener {
	final ReportPreferencesPanel owner;

	CompanyNameToggleListener(ReportPreferencesPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.companyNameField.setEnabled(owner.includeCompanyNameBox.isSelected());
		owner.validateCompanyName();
	}
}
