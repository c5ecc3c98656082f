package jaltalio;

/**
 * Wrapper object that wraps a given ProgressReporter and maps the progress reported
 * through it into the range between a minimum and a maximum value of the delegate.
 */
public class ScaledProgressReporter implements ProgressReporter {
	/**
	 * The progress monitor this class is wrapping.
	 */
	private final ProgressReporter delegate;

	/** label supplied to the wrapped delegate. */
	private final String label;

	/** the minimum value of the work, from which completion is measured. */
	private final double minimum;
	
	/** the maximum value of the work, which scales the overall fraction. */
	private final double maximum;
	
	/** if the progress monitor should use the label set for it directly instead of using the parent's label. */
	private final boolean useOwnLabel;
	
	/** value of the progress, and the latest total from setTotal. */
	private double value;
	/**
	 * Stays 0 until setTotal is given a positive value. Until then, value changes are stored but
	 * not forwarded.
	 */
	private double total;
	
	/**
	 * Wraps a progress reporter without a label of its own.
	 *
	 * @param delegate The delegate, which must not be null.
	 * @param minimum the minimum value of the work, from which completion is measured.
	 * @param maximum the maximum value of the work, which scales the overall fraction.
	 */
	public ScaledProgressReporter(ProgressReporter delegate, double minimum, double maximum) {
		// The null label is still sent to the delegate by the full constructor.
		this(delegate, null, minimum, maximum);
	}

	/**
	 * Wraps a progress reporter, transmitting this progress to the delegate as a fraction of
	 * the range between the minimum and the maximum value.
	 *
	 * @param delegate The delegate, which must not be null.
	 * @param label the label to set on the delegate
	 * @param minimum the minimum value of the work, from which completion is measured.
	 * @param maximum the maximum value of the work, which scales the overall fraction.
	 */
	public ScaledProgressReporter(ProgressReporter delegate, String label, double minimum, double maximum) {
		this(delegate, label, minimum, maximum, false);
	}

	/**
	 * More sophisticated constructor that wraps a progress monitor to report progress as the value
	 * divided by the total, mapped into the range between minimum and maximum.
	 *
	 * @param delegate The delegate, which must not be null.
	 * @param label the label to use, if setLabel does not provide one.
	 * @param minimum the minimum value of the work, from which completion is measured.
	 * @param maximum the maximum value of the work, which scales the overall fraction.
	 * @param useOwnLabel if true then the label provided in the parent's setLabel is ignored.
	 */
	public ScaledProgressReporter(
		ProgressReporter delegate,
		String label,
		double minimum,
		double maximum,
		boolean useOwnLabel)
	{
		this.useOwnLabel = useOwnLabel;

		if (delegate == null) {
			// Rejected at once, because every method forwards to the delegate.
			throw new NullPointerException("parent cannot be null");
		}
		this.delegate = delegate;
		this.label = label;
		this.minimum = minimum;
		this.maximum = maximum;
		this.value = 0.0;
		this.total = 0.0;

		// The delegate is reset to the start of this range before any progress arrives. The label
		// is sent even when it is null.
		delegate.setLabel(label);
		delegate.setValue(minimum);
	}

	/**
	 * Relays the label to the delegate, substituting this reporter's own label where required.
	 */
	public void setLabel(String text) {
		// relay the given label unless this reporter uses its own label or no label is given
		String relayed = null;
		
		// A null text falls back to this reporter's own label, which may itself be null.
		if (useOwnLabel || text == null) {
			relayed = label;
		} else {
			relayed = text;
		}
		
		delegate.setLabel(relayed);
	}
	
	/*
	* Adds to the value and reports the resulting fraction to the delegate.
	*/
	public void increment(double delta) {
		// Increments accumulate even while total is zero, and take effect once a total is set.
		this.value += delta;
		reportFraction();
	}

	/*
	* Sets the value and reports the resulting fraction to the delegate.
	*/
	public void setValue(double newValue) {
		this.value = newValue;
		reportFraction();
	}

	/*
	* Sets the total and reports the resulting fraction to the delegate.
	*/
	public void setTotal(double newTotal) {
		this.total = newTotal;
		// Setting the total re-reports the current value, so a value set earlier is published now.
		reportFraction();
	}

	/**
	 * Sends a message to the delegate to set the value when the total is set.
	 */
	private void reportFraction() {
		// With no positive total nothing is sent, which avoids dividing by zero.
		if (total > 0.0) {
			// Example: minimum 20, maximum 60, value 3, total 4 gives 20 + 0.75 * 40 = 50. The
			// value is not clamped: value 8 of total 4 gives 100.
			double absolute = minimum + (value / total) * (maximum - minimum);
			delegate.setValue(absolute);
		}
	}

	/*
	* Forwards the canceled request to the delegate.
	*/
	public boolean isCancelled() {
		// Cancellation comes only from the delegate; this wrapper keeps no flag of its own.
		return delegate.isCancelled();
	}

	/**
	 * Returns the label for this progress reporter, which could be null.
	 * @return The label.  Could be null.
	 */
	public String getLabel() {
		return this.label;
	}	
}
