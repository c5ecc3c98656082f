package jaltalio;

/**
 * The progress reporter a {@link Worker} hands its job: it answers whether the worker was
 * cancelled; the progress values are not kept.
 */
class WorkerReporter implements ProgressReporter {
	private final Worker worker;

	WorkerReporter(Worker worker) {
		this.worker = worker;
	}

	@Override
	public void setLabel(String text) {
	}

	@Override
	public void increment(double delta) {
	}

	@Override
	public void setValue(double percent) {
	}

	@Override
	public void setTotal(double total) {
	}

	@Override
	public boolean isCancelled() {
		return worker.checkCancelled();
	}
}
