/*
 * A static set of disabled review flags, filled by apply from configuration properties; read
 * builds per-model settings holding its complement.
 */
package jaltalio;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The review configuration of a model: the review switches that are on for it. Every switch is on
 * unless the configuration file applied at start-up turns it off with "review.&lt;switch&gt;=false",
 * as in "review.enabled=false".
 */
public class ReviewConfig {
	private static final Logger LOG = LoggerFactory.getLogger(ReviewConfig.class);
	/**
	 * Shared by all instances and empty at first, so every flag is on until apply turns some off.
	 */
	private static final EnumSet<ReviewFlag> disabled = EnumSet.noneOf(ReviewFlag.class);

	private final Settings settings;

	private ReviewConfig(Settings settings) {
		this.settings = settings;
	}

	/**
	 * Takes the review switches that the settings of the configuration file give.
	 */
	public static void apply(Properties properties) {
		for (ReviewFlag flag : ReviewFlag.values()) {
			// The key is "review." plus the flag name lower-cased in the root locale, so a flag
			// named FOO is read from review.foo whatever the default locale.
			String value = properties.getProperty("review." + flag.name().toLowerCase(Locale.ROOT));
			if (value != null) {
				// parseBoolean ignores case and treats anything but "true" as false, so
				// review.foo=yes also disables the flag; a later apply can turn it on again.
				if (Boolean.parseBoolean(value.trim())) {
					disabled.remove(flag);
				} else {
					disabled.add(flag);
				}
				LOG.info("Review setting " + flag + ": " + value.trim());
			}
		}
	}

	/**
	 * @return the configuration of the model, or null when there is no model
	 */
	public static ReviewConfig read(TargetNode model) {
		// Each call takes a new complement of the current set, so a later apply leaves settings
		// already read unchanged; the model is only checked for null.
		return model == null ? null : new ReviewConfig(new Settings(EnumSet.complementOf(disabled)));
	}

	public Settings getSettings() {
		return settings;
	}

	/**
	 * The switches that are on.
	 */
	public static class Settings {
		private final Set<ReviewFlag> enabled;

		Settings(Set<ReviewFlag> enabled) {
			this.enabled = enabled;
		}

		public boolean isEnabled(ReviewFlag flag) {
			return enabled.contains(flag);
		}
	}
}
