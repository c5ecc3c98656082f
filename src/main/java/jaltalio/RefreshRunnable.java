/*
 * Runnable that refreshes the text area of its ModelView's editor when run.
 */
package jaltalio;

class RefreshRunnable implements Runnable
{
	final ModelView owner;
	RefreshRunnable(ModelView owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.editor.textArea.refresh();
	}
}
