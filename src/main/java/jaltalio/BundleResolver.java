package jaltalio;

import com.garravik.component.l10n.messages.MessageBundle;

/**
 * A class for looking up and expanding macros in a given message bundle.
 */
class BundleResolver extends MacroExpander {
	/**
	 * The bundle this resolver reads.
	 */
	private final MessageBundle messages;

	/**
	 * Constructs a BundleResolver to read from the given bundle.
	 * @param messages the bundle wrapped to read messages from.
	 */
	public BundleResolver(MessageBundle messages) {
		this.messages = messages;
	}

	/**
	 * {@inheritDoc}.
	 */
	protected String lookupMacro(String key) {
		// A null key is rejected before the bundle is consulted.
		if (key == null) {
			throw new NullPointerException("key cannot be null");
		}
		// Macro names are looked up by plain string in the wrapped bundle.
		return this.messages.getString(key);
	}
}
