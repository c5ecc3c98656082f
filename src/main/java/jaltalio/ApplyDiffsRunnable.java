/*
 * Runnable that gives a fixed list of diff items to the controller's applier; RefreshAction queues
 * it after recomputing results.
 */
package jaltalio;

import java.util.List;

class ApplyDiffsRunnable implements Runnable
{
	final RefreshAction owner;

	final List items;

	ApplyDiffsRunnable(RefreshAction owner, List applyEntries)
	{
		this.owner = owner;
		this.items = applyEntries;
	}

	@Override
	public void run()
	{
		owner.controller.getApplier().applyAll(items);
	}

}
