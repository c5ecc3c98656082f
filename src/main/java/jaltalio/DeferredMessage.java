/*
 * Lets messages be compared and hashed before they are localized: two are equal when they have the
 * same key object and argument arrays that match element by element.
 */
package jaltalio;

import java.util.Arrays;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

// Deferred message: a MessageKey plus the args to pass to
// Localizer.lookupFormattedMessage.

final class DeferredMessage {
    /**
     * The args array is stored as given, not copied.
     */
    final MessageKey key;
    final String[] args;

    /**
     * Called with no args, it stores an empty array, which equals any other empty one.
     */
    DeferredMessage(MessageKey key, String... args) {
        this.key = key;
        this.args = args;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DeferredMessage)) return false;
        DeferredMessage m = (DeferredMessage) o;
        // Keys are compared by reference and args by content.
        return key == m.key && Arrays.equals(args, m.args);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals. The key must not be null here.
        return key.hashCode() * 31 + Arrays.hashCode(args);
    }
}
