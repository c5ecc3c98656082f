/*
 * Sends every kind of document change (insert, remove and attribute change) to the panel's
 * updateState, so the panel reconsiders its state after any edit.
 */
package jaltalio;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener
{
	final AuditingPanel owner;

	DocumentChangeListener(AuditingPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		owner.updateState();
	}
	
	@Override
	public void insertUpdate(DocumentEvent e)
	{
		owner.updateState();
	}
	
	@Override
	public void changedUpdate(DocumentEvent e)
	{
		owner.updateState();
	}
}
