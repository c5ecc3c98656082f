/*
 * Adds merge flags, an elapsed time and one DataMapping per model to the shared merge context, and
 * exposes the flags through MergeState.
 */
package jaltalio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MergeOptions extends MergeContextBase implements MergeState {
	private static final Logger log = LoggerFactory.getLogger(MergeOptions.class);

	private boolean forceMerge = false;
	private boolean autoResolve = false;
	private boolean keepBoth = false;
	private long elapsedTime = 0;
	/**
	 * Each mapping is created once per instance, and the getters return that same object, so
	 * callers change it in place.
	 */
	private final DataMapping leftMapping = new DataMapping();
	private final DataMapping rightMapping = new DataMapping();
	private final DataMapping baseMapping = new DataMapping();
	public MergeOptions() {
	}

	@Override
	public void reset() {
		// Clears only the inherited state and the elapsed time; forceMerge, autoResolve, keepBoth
		// and the three mappings keep their values across a reset.
		super.reset();
		elapsedTime = 0;
	}
	

	public long getElapsedTime() {
		return elapsedTime;
	}

	public void setElapsedTime(long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	@Override
	public boolean isForceMerge() {
		return forceMerge;
	}

	public void setForceMerge(boolean forceMerge) {
		this.forceMerge = forceMerge;
	}

	@Override
	public boolean isAutoResolve() {
		return autoResolve;
	}

	public void setAutoResolve(boolean autoResolve) {
		this.autoResolve = autoResolve;
	}
	
	@Override
	public boolean isKeepBoth() {
		return keepBoth;
	}

	public void setKeepBoth(boolean keepBoth) {
		this.keepBoth = keepBoth;
	}

	/**
	 * @return the data mapping of the left model
	 */
	public DataMapping getLeftMapping() {
		return leftMapping;
	}

	/**
	 * @return the data mapping of the right model
	 */
	public DataMapping getRightMapping() {
		return rightMapping;
	}

	/**
	 * @return the data mapping of the base model
	 */
	public DataMapping getBaseMapping() {
		return baseMapping;
	}
}
