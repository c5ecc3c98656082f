/*
 * Modal dialog with two tabs: a licence key panel, and a server panel pre-filled from the stored
 * settings when they are of network type. Tab switches and each panel's "message" changes refresh
 * the header from the selected panel. "selection" changes make that panel revalidate.
 * enterSettings blocks in setVisible until the dialog closes, then reports the stored flag.
 * onResult sets that flag only after handing the selected panel's configuration to LicenseManager.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import com.garravik.product.simmerge.AppExit;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * The licence settings dialog, shown when no licence is found: a licence key, or a licence server
 * with the product selection. The header shows the message of the chosen tab's checks; OK stores
 * that tab's settings once they pass, while Cancel and the close box store nothing.
 */
@SuppressWarnings("serial")
public class LicenseSettingsDialog extends ConfigDialog {
	private final JTabbedPane tabs = new JTabbedPane();
	private boolean stored = false;

	LicenseSettingsDialog() {
		super(AppExit.getParentWindow(), Localizer.lookupMessage(MessageKey.license_setup),
				Dialog.ModalityType.APPLICATION_MODAL);
		ProductSelectionPanel serverPanel = new ProductSelectionPanel();
		LicenseSettings settings = LicenseRegistry.getInstance().getSettings();
		if (settings.getType() != null && settings.getType().isNetworkLicense()) {
			serverPanel.load(settings);
		}
		addTab(MessageKey.configtype_license_key, new LicenseKeyPanel());
		addTab(MessageKey.configtype_network, serverPanel);
		tabs.addChangeListener(e -> showMessage());
		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(tabs);
		showMessage();
		pack();
		setLocationRelativeTo(getOwner());
	}

	private void addTab(MessageKey title, LicensePanel panel) {
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		// Validated before the panel is added, so its message already exists when showMessage
		// first reads the selected tab.
		panel.refresh();
		tabs.addTab(Localizer.lookupMessage(title), panel);
		panel.addPropertyChangeListener("message", e -> showMessage());
		panel.addPropertyChangeListener("selection", e -> panel.refresh());
	}

	private LicensePanel selectedPanel() {
		return (LicensePanel) tabs.getSelectedComponent();
	}

	private void showMessage() {
		String message = selectedPanel().getMessage();
		// An empty message is shown as a single space, and the warning icon appears only while
		// there is a message.
		getHeader().setTitleAndMessage(tabs.getTitleAt(tabs.getSelectedIndex()), message == null ? " " : message);
		getHeader().setIcon(message == null ? null : UIManager.getIcon("OptionPane.warningIcon"));
	}

	/**
	 * OK keeps the dialog open while the chosen tab has a message.
	 */
	@Override
	protected void onResult(int result) {
		// Result 1 is handled as OK; any other result skips storing and goes straight to the
		// default handling.
		if (result == 1) {
			if (selectedPanel().getMessage() != null) {
				return;
			}
			LicenseManager.getInstance().setConfiguration(selectedPanel().getConfiguration());
			stored = true;
		}
		super.onResult(result);
	}

	/**
	 * Asks the user for licence settings and waits for the answer.
	 *
	 * @return Whether settings were stored; false after Cancel or closing the window
	 */
	public static boolean enterSettings() {
		LicenseSettingsDialog dialog = new LicenseSettingsDialog();
		dialog.setVisible(true);
		return dialog.stored;
	}
}
