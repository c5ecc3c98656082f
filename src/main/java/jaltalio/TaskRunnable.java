/*
 * Wraps an EventTask together with the view it acts on, so the task can run as a Runnable.
 */
package jaltalio;

/**
 * Runs an event task on its view.
 */
class TaskRunnable implements Runnable {
	final ModelTreeView view;
	final EventTask task;

	TaskRunnable(ModelTreeView view, EventTask task) {
		this.view = view;
		this.task = task;
	}

	@Override
	public void run() {
		task.run(view);
	}
}
