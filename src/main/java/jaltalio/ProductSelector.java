/*
 * Drop-down that chooses the network licence model and shows each choice with a localized label.
 */
package jaltalio;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Selector of the network licence model; one must be selected.
 */
final class ProductSelector extends InputPanel<LicenseModel> {
	@SuppressWarnings("serial")
	ProductSelector() {
		super(new JComboBox<>(LicenseModel.values()));
		JComboBox<?> combo = (JComboBox<?>) getComponent();
		// Starts with no selection, so validate reports an error until the user picks a model.
		combo.setSelectedItem(null);
		combo.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
					boolean focused) {
				// The empty selection is drawn as a single space. Every model is drawn with its
				// localized message.
				String text = value == null ? " " : Localizer.lookupMessage(labelOf((LicenseModel) value));
				return super.getListCellRendererComponent(list, text, index, selected, focused);
			}
		});
	}

	private static MessageKey labelOf(LicenseModel model) {
		switch (model) {
			case NAMED_USER:
				return MessageKey.network_subtype_named_user;
			case NODE_LOCKED:
				return MessageKey.network_subtype_node_locked;
			case WGF_NAMED_USER:
				return MessageKey.network_subtype_wgf_named_user;
			case WGF_NODE_LOCKED:
				return MessageKey.network_subtype_wgf_node_locked;
			default:
				// Every LicenseModel not named above falls back to this label.
				return MessageKey.network_subtype_simdiff_review_float;
		}
	}

	@Override
	LicenseModel getValue() {
		return (LicenseModel) ((JComboBox<?>) getComponent()).getSelectedItem();
	}

	@Override
	void setValue(LicenseModel value) {
		((JComboBox<?>) getComponent()).setSelectedItem(value);
	}

	@Override
	ValidationResult validate() {
		// Null means valid. The error is given only while nothing is selected.
		return getValue() == null ? error(MessageKey.no_network_subtype_selected) : null;
	}
}
