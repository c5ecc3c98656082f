package jaltalio;

import com.ibm.icu.text.MessageFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Aggregates a number of throwables into a single container.
 * 
 * The message property supports the placeholder {0} for the number of causes
 * upon getMessage/getLocalizedMessage calls.
 */
public class AggregateException extends Exception {

	/**
	 * Causes keep insertion order, duplicates included.
	 */
	private final List<Throwable> causes = new ArrayList<>();

	/**
	 * Adds an existing throwable to the list of problems.
	 * @param cause the throwable
	 * @return this instance for further processing
	 */
	public AggregateException addCause(Throwable cause) {
		this.causes.add(cause);
		return this;
	}

	/**
	 * Returns an unmodifiable view of all contained problems (so far).
	 */
	public List<Throwable> getCauses() {
		// This is a view, so causes added later show up in it.
		return Collections.unmodifiableList(causes);
	}

	/**
	 * Returns a formatted aggregated version of all contained problem messages.
	 */
	@Override
	public String getMessage() {
		return formatMessage(() -> super.getMessage(), c -> c.getMessage());
	}

	/**
	 * Returns a formatted aggregated version of all contained problem local messages.
	 */
	@Override
	public String getLocalizedMessage() {
		return formatMessage(() -> super.getLocalizedMessage(), c -> c.getLocalizedMessage());
	}

	/**
	 * Applies both the literal and local message in an aggregated format.
	 */
	private String formatMessage(Supplier<String> localMessage, Function<Throwable, String> causeMessage) {
		String local = localMessage.get();
		// A null message counts as empty. An empty message is not formatted.
		if (local == null) {
			local = "";
		} else if (!local.isEmpty()) {
			try {
				// Replaces {0} with the number of causes; for example, "{0} errors" with 3 causes
				// gives "3 errors". An invalid pattern leaves the raw text in place.
				local = MessageFormat.format(local, this.causes.size());
			} catch (IllegalArgumentException t) {
				// This happens when the pattern is invalid
			}
		}

		StringBuilder msg = new StringBuilder(local);
		for (Throwable cause : this.causes) {
			String name = cause.getClass().getName();
			String reason = causeMessage.apply(cause);
			// Each cause gets its own indented line, such as "\n  [java.io.IOException] disk
			// full". A null cause message appears as "null".
			msg.append("\n  [")
				.append(name)
				.append("] ")
				.append(reason);
		}

		return msg.toString();
	}

}
