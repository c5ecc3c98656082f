/*
 * Re-validates the company name each time the company-name field's document reports a change.
 */
package jaltalio;

import javax.swing.event.DocumentEvent;

class CompanyNameDocListener extends DocumentAdapter {
	final ReportPreferencesPanel owner;

	CompanyNameDocListener(ReportPreferencesPanel owner) {
		this.owner = owner;
	}

	@Override
	public void documentChanged(DocumentEvent e) {
		owner.validateCompanyName();
	}
}
