/*
 * Runs tick on its own thread, sleeping period milliseconds before each call. start does nothing
 * while a thread exists, and stop interrupts the thread and clears it so a later start creates a
 * new one. An interrupt ends the loop at the next sleep or loop test.
 */
package jaltalio;

public abstract class PeriodicTask {
	private final long period;
	private Thread thread;

	public PeriodicTask(long period) {
		this.period = period;
	}

	public final void start() {
		if (thread == null) {
			thread = new Thread(this::runLoop, getClass().getSimpleName());
			thread.start();
		}
	}

	public final void stop() {
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}

	protected abstract void tick();

	private void runLoop() {
		try {
			while (!Thread.interrupted()) {
				Thread.sleep(period);
				tick();
			}
		} catch (InterruptedException e) {
			// Exit
		}
	}
}
