/*
 * A text field of width 20 whose validation fails when no host value is present.
 */
package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Licence server host field; the host must not be blank.
 */
final class AddressInput extends InputPanel.TextInput {
	AddressInput() {
		super(20);
	}

	@Override
	ValidationResult validate() {
		// A null value gives the missing-address error. Any other value passes, which is signalled
		// by a null result.
		return getValue() == null ? error(MessageKey.no_license_address_string) : null;
	}
}
