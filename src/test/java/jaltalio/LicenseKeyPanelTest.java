/*
 * Puts a key into the first editable text field of a new LicenseKeyPanel, runs validateFields,
 * which must fail, and compares the panel's message with the localized enter-key message.
 * KeyParser is checked alongside: identify reads a key's version or throws KeyDecodeException, and
 * parse rejects even a well-formed key. The licence library is initialised from the lib folder
 * once for the class, before any panel is built.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Component;
import java.io.File;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.garravik.module.licensing.olicense.OLicense;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Key checks of the licence key panel: no key passes, since the licence library refuses every one.
 */
class LicenseKeyPanelTest {
	@BeforeAll
	static void initLibrary() {
		OLicense.initialize(new File("lib"));
	}

	private static String enterKeyMessage() {
		return Localizer.lookupMessage(MessageKey.enter_key_str);
	}

	/** The licence key field is the first editable text field of the panel. */
	private static JTextField keyField(LicenseKeyPanel panel) {
		for (Component component : panel.getComponents()) {
			if (component instanceof JTextField && ((JTextField) component).isEditable()) {
				return (JTextField) component;
			}
		}
		// Only the panel's own children are searched, not nested containers.
		throw new AssertionError("no key field");
	}

	private static String check(String key) {
		LicenseKeyPanel panel = new LicenseKeyPanel();
		keyField(panel).setText(key);
		// Every key in these tests must fail validation, so check asserts that before reading the
		// message.
		assertFalse(panel.validateFields());
		return panel.getMessage();
	}

	@Test
	void emptyKeyAsksForKey() {
		// A key of blanks only counts as empty.
		assertEquals(enterKeyMessage(), check("  "));
	}

	@Test
	void malformedKeyAsksForKey() {
		assertThrows(KeyDecodeException.class, () -> KeyParser.identify("not a key"));
		// A key that cannot be identified gives the same message as an empty one.
		assertEquals(enterKeyMessage(), check("not a key"));
	}

	@Test
	void wellFormedVersion4KeyIsRefusedByLibrary() throws KeyDecodeException {
		// identify reads version 4 from this key; its message differs from the enter-key prompt,
		// so the refusal is reported apart from a format problem.
		assertEquals(4, KeyParser.identify("4ABC-DEF1-2345"));
		String message = check("4ABC-DEF1-2345");
		assertNotNull(message);
		assertNotEquals(enterKeyMessage(), message);
		assertThrows(KeyDecodeException.class, () -> KeyParser.parse("4ABC-DEF1-2345"));
	}

	@Test
	void wellFormedVersion1KeyIsNotAccepted() {
		assertEquals(enterKeyMessage(), check("1ABC-DEF1-2345"));
		// A version 1 key gets the enter-key prompt, and a KeyLicense built from it lacks the
		// feature number checked here.
		assertFalse(new KeyLicense("1ABC-DEF1-2345", "a@b.example").supportsFeature(20261030));
	}
}
