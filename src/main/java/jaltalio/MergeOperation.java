/*
 * Pairs a fixed operation type with a mutable status that starts as not executed; MergeEntry flips
 * the status as it runs, and MergeApplier refuses operations that have already run.
 */
package jaltalio;

/**
 * The merge of one row into the target model: what it does and whether it has run.
 */
public class MergeOperation {

	/**
	 * The state of the operation's run.
	 */
	public static class Status {
		private ExecutionState state = ExecutionState.NONEXECUTED;

		public ExecutionState getState() {
			return state;
		}

		public void setState(ExecutionState state) {
			this.state = state;
		}
	}

	private final OperationType type;
	private final Status status = new Status();

	public MergeOperation(OperationType type) {
		this.type = type;
	}

	public OperationType getType() {
		return type;
	}

	public Status getStatus() {
		return status;
	}
}
