/*
 * Adapts ProgressMonitor calls onto a ProgressTarget. Each adapter owns the fraction start to
 * start+span of the whole range. Within it, progress is count/size, capped at 1. For example, a
 * root with size 200 and count 50 shows 250. Calling withWeight(0.4) at that point gives a child
 * covering 0.25 to 0.65, whose end() sets the value to 650.
 */
package jaltalio;

/**
 * Shows the progress of a task on a {@link ProgressTarget} as a value out of 1000. A weighted child
 * covers its share of the parent's range, starting where the parent stands.
 */
public class ProgressAdapter implements ProgressMonitor {
	private static final int SCALE = 1000;

	private final ProgressTarget target;
	private final double start;
	private final double span;
	private long size;
	private long count;

	public ProgressAdapter(ProgressTarget target) {
		this(target, 0, 1);
	}

	private ProgressAdapter(ProgressTarget target, double start, double span) {
		this.target = target;
		this.start = start;
		this.span = span;
	}

	@Override
	public void begin() {
		// Only a root-range adapter sets the total. Children write into the range the root already
		// set.
		if (start == 0 && span == 1) {
			target.setTotal(SCALE);
		}
		show();
	}

	@Override
	public void end() {
		// Setting count to size marks the task fully done, so a later withWeight on it starts at
		// the end of its range.
		count = size;
		target.setValue((int) Math.round((start + span) * SCALE));
	}

	@Override
	public ProgressMonitor withWeight(double weight) {
		// The child's start is taken from the parent's progress when withWeight is called, so call
		// it after the parent's recordCount for earlier work.
		return new ProgressAdapter(target, position(), span * weight);
	}

	@Override
	public void recordSize(long bytes) {
		size += bytes;
	}

	@Override
	public void recordCount(long amount) {
		count += amount;
		show();
	}

	@Override
	public void recordTime(long milliseconds) {
	}

	@Override
	public boolean isCancelled() {
		return target.isCancelled();
	}

	@Override
	public void setLabel(String label) {
		target.setLabel(label);
	}

	/**
	 * Where this task stands in the whole range: its start plus its share of work done.
	 */
	private double position() {
		// A task with no recorded size counts as 0% done rather than dividing by zero.
		double done = size <= 0 ? 0 : Math.min(1.0, (double) count / size);
		return start + span * done;
	}

	private void show() {
		target.setValue((int) Math.round(position() * SCALE));
	}
}
