/*
 * An input panel around a combo box that lists the products available for the load operation on
 * the current platform. Nothing is selected at first. The renderer shows each product through
 * LicenseFormatter, and validate reports an error until a product is chosen.
 */
package jaltalio;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

import com.garravik.module.platform.Platform;
import com.garravik.product.simmerge.Operation;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Selector of the product of a network licence, among the products a licence server can grant;
 * one must be selected.
 */
final class SubtypeSelector extends InputPanel<Product2> {
	@SuppressWarnings("serial")
	SubtypeSelector() {
		super(new JComboBox<>());
		@SuppressWarnings("unchecked")
		JComboBox<Product2> combo = (JComboBox<Product2>) getComponent();
		// Any platform other than Windows is treated as Linux.
		OperatingSystem os = Platform.isWindows() ? OperatingSystem.WINDOWS : OperatingSystem.LINUX;
		for (Object option : ProductBundles.productsFor(Operation.LOAD, os)) {
			// Each option must be a LockOption, or the cast throws.
			combo.addItem(((LockOption) option).product);
		}
		// Clears the selection that the first addItem sets, so the user must choose a product.
		combo.setSelectedItem(null);
		combo.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
					boolean focused) {
				// A null value, the empty selection, is rendered as a single space, which keeps
				// the row as tall as a normal entry.
				String text = value == null ? " " : LicenseFormatter.format((Product2) value);
				return super.getListCellRendererComponent(list, text, index, selected, focused);
			}
		});
	}

	@Override
	Product2 getValue() {
		return (Product2) ((JComboBox<?>) getComponent()).getSelectedItem();
	}

	@Override
	void setValue(Product2 value) {
		((JComboBox<?>) getComponent()).setSelectedItem(value);
	}

	@Override
	ValidationResult validate() {
		// Returns null when a product is selected, and the no-product error otherwise.
		return getValue() == null ? error(MessageKey.no_product_selected) : null;
	}
}
