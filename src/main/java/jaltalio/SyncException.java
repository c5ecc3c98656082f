/*
 * Checked exception that RefreshAction.synchronize throws when checking, flushing or recomputing
 * the models fails.
 */
package jaltalio;

public class SyncException extends Exception
{

	public SyncException()
	{
		super();
	}

	public SyncException(String msg, Throwable e)
	{
		super(msg, e);
	}

	public SyncException(String msg)
	{
		super(msg);
	}

}
