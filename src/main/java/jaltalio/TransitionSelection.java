package jaltalio;

/**
 * A selected transition: its label and its two ends, each null when the end is empty.
 */
public class TransitionSelection extends StateflowSelection {
	private final String label;
	private final EndpointRef source;
	private final EndpointRef destination;

	public TransitionSelection(BlockPath path, String label, EndpointRef source, EndpointRef destination) {
		super(path);
		this.label = label;
		this.source = source;
		this.destination = destination;
	}

	public String getLabel() {
		return label;
	}

	public EndpointRef getSource() {
		return source;
	}

	public EndpointRef getDestination() {
		return destination;
	}
}
