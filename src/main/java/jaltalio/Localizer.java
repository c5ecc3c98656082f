package jaltalio;

import com.garravik.component.l10n.messages.CommonMessageKey;
import com.garravik.component.l10n.messages.CommonMessages;
import com.garravik.component.l10n.messages.MessageBundle;
import com.garravik.product.simmerge.l10n.messages.ComplexMessageKey;
import com.garravik.product.simmerge.l10n.messages.ComplexMessages;
import com.garravik.product.simmerge.l10n.messages.MessageKey;
import com.garravik.product.simmerge.l10n.messages.Messages;

import java.util.Locale;
import java.util.MissingResourceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides access to LN resources.  There is one
 * static instance of Localizer per JVM process, which is the intended use
 * for all clients.
 */
public class Localizer {
	/** Logger for this class */
	private static final Logger LOG = LoggerFactory.getLogger(Localizer.class);

	// Locale currently in use
	private Locale locale;

	/** singleton instance of this class, and the current active locale in use */
	private static Localizer instance;

	// the message resources for each group of keys
	private final CommonMessages commonMessages;
	private final Messages messages;
	private final ComplexMessages complexMessages;

	/**
	 * The resolver for the Common resource bundle.
	 */
	private final BundleResolver commonBundle;

	/**
	 * The resolver for the Messages resource bundle.
	 */
	private final BundleResolver bundle;

	/**
	 * The resolver for the ComplexMessages resource bundle.
	 */
	private final BundleResolver complexBundle;

	/**
	 * Gets the singleton instance of this class.
	 * @return The value.
	 */
	public static Localizer getInstance() {
		// Created on first use with the locale detected at that moment. Later preference changes
		// do not affect the existing instance.
		if (instance == null) {
			instance = new Localizer();
		}
		return instance;
	}

	/**
	 * Constructs the class.
	 */
	public Localizer() {
		// Reads the language preference now, so a new instance is needed to pick up a changed
		// preference.
		this(detectLocale());
	}

	/**
	 * Construct the class using a specific locale.
	 *
	 * @param locale The locale.
	 */
	public Localizer(Locale locale) {
		// Each bundle below receives this locale at construction. The field itself is only read by
		// getLocale.
		this.locale = locale;

		this.commonMessages = new CommonMessages(locale);
		this.messages = new Messages(locale);
		this.complexMessages = new ComplexMessages(locale);

		// construct the resolvers
		this.commonBundle = new BundleResolver(this.commonMessages);
		// Each resolver wraps the same bundle object that getMessage reads, so both lookup paths
		// use one source.
		this.bundle = new BundleResolver(this.messages);
		this.complexBundle = new BundleResolver(this.complexMessages);
	}

	/**
	 * Obtains the locale that the LN system would have used to load
	 * strings if invoked, which is based on the current language preferences.
	 *
	 * @return The value.
	 */
	public static Locale detectLocale() {
		// An unset or unrecognized preference becomes Autodetect, which maps to the JVM default
		// locale.
		return UiLanguage.parseOrAutodetect(AppPreferences.get().lastLanguage.getValue()).toLocale();
	}

	/**
	 * Looks up a single message for the given key.
	 * No macros will be expanded.
	 *
	 * @param key the ENUM corresponding to a message in the properties file
	 *
	 * @return the message as a string
	 */
	public String getMessage(Enum key) {
		// find the resources by the class of the key
		MessageBundle resource = null;
		// The key's class selects the bundle. Any other enum type is rejected with a
		// RuntimeException rather than a fallback string.
		if (key.getClass().equals(CommonMessageKey.class)) {
			resource = commonMessages;
		} else if (key.getClass().equals(MessageKey.class)) {
			resource = messages;
		} else if (key.getClass().equals(ComplexMessageKey.class)) {
			resource = complexMessages;
		} else {
			throw new RuntimeException("Enum resource not found: " + key.getClass());
		}

		try {
			return resource.getMessage(key);
		} catch (MissingResourceException mre) {
			LOG.error("Failed to locate message for LN key " + key.name(), mre);
			// A missing entry is logged and the key's name is returned, so callers get visible
			// text instead of an exception.
			return key.name();
		}
	}

	/**
	 * Returns the localized message corresponding to the given key at runtime.
	 *
	 * @param key the key to localize to
	 * @return The value
	 */
	public static String lookupMessage(Enum key) {
		return getInstance().getMessage(key);
	}

	/**
	 * Looks up and formats a message in the localization system.  The message is localized with the given ID
	 * found in the current locale.
	 * If the message cannot be expanded or located, the unformatted message is returned instead.
	 *
	 * @param key the ENUM corresponding to a message in the properties file
	 * @param args the replacement data
	 * @return the formatted string
	 */
	public String formatMessage(Enum key, Object... args) {
		// use the declaring class of the key to decide
		Class declaringClass = key.getDeclaringClass();

		// match up the resolver to use
		BundleResolver resolver = null;
		// Accepts the same three key types as getMessage, matched by the enum's declaring class.
		if (CommonMessageKey.class.equals(declaringClass)) {
			resolver = commonBundle;
		} else if (MessageKey.class.equals(declaringClass)) {
			resolver = bundle;
		} else if (ComplexMessageKey.class.equals(declaringClass)) {
			resolver = complexBundle;
		} else {
			throw new RuntimeException("Enum resource not found: " + declaringClass);
		}

		// replacement strings
		String[] strings = new String[args.length];
		for (int i = 0; i < args.length; ++i) {
			// Each argument is turned into text with String.valueOf, so a null argument appears as
			// "null".
			strings[i] = String.valueOf(args[i]);
		}

		try {
			return resolver.expand(key.name(), strings);
		} catch (MacroException me) {
			LOG.error("Failed to construct message for LN key " + key.name(), me);
			// Any expansion failure falls back to the unexpanded message, so the caller sees raw
			// placeholders instead of an exception.
			return getMessage(key);
		} catch (MacroParseException mpe) {
			LOG.error("Failed to parse message for LN key " + key.name(), mpe);
			return getMessage(key);
		} catch (MissingResourceException mre) {
			LOG.error("Failed to locate message for LN key " + key.name(), mre);
			return getMessage(key);
		}
	}

	/**
	 * Localizes a given message key with a list of arguments.
	 *
	 * @param key the key to localize to
	 * @param args the properties values to supply as replacement data
	 * @return The value.
	 */
	public static String lookupFormattedMessage(Enum key, Object... args) {
		// Uses the shared instance and its locale.
		return getInstance().formatMessage(key, args);
	}

	/**
	 * Obtains the current locale set by this Localizer.
	 * @return The value.
	 */
	public Locale getLocale() {
		return this.locale;
	}
}
