/*
 * Looks up the localized captions of the snapshot action: resolve gives the usual caption and
 * label gives the chart-snapshot caption. The class holds no state and cannot be instantiated.
 */
package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Names of the snapshot action: the usual one, and the one for Stateflow charts.
 */
public final class SnapshotState {

	private SnapshotState() {
	}

	public static String resolve() {
		return Localizer.lookupMessage(MessageKey.action_generate_snapshot);
	}

	public static String label() {
		return Localizer.lookupMessage(MessageKey.action_generate_chart_snapshot);
	}
}
