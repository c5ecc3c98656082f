/*
 * Checks that an English Localizer returns a plain message text by its key, and that formatMessage
 * puts its first argument into the message pattern's placeholder.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class LocalizerTest {

	@Test
	void englishTextAndFormattedMessage() {
		Localizer localizer = new Localizer(Locale.ENGLISH);
		assertEquals("SimMerge", localizer.getMessage(MessageKey.simmerge));
		assertEquals("The element selected in Simulink is hidden by the active filter. Clear the filter to show it?",
				localizer.formatMessage(MessageKey.msg_element_filtered, "Simulink"));
	}
}
