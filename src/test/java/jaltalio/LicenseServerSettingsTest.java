/*
 * Covers three layers of the network licence setup: LicenseLocator.locate, which turns a
 * "host:port" flag, an environment value or a stored LicenseFileConfig into a LookupResult;
 * LicenseFileConfig and LicenseManager2, which keep server settings in a folder; and the Swing
 * dialog and ProductSelectionPanel that edit them. The dialog test puts a LicenseManager2 on a
 * temporary folder into the registry and answers each dialog from a Swing timer started before the
 * licence check made right after it.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.function.Consumer;

import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Licence server address checks, where the server settings are stored, and the licence settings
 * dialog of a start without a licence.
 */
class LicenseServerSettingsTest {
	/** Answers the licence settings dialog once it shows. */
	private static void answerDialog(Consumer<LicenseSettingsDialog> answer) {
		// A Swing timer fires on the event thread, so the answer can touch the dialog's components
		// there; it polls every 100 ms and stops itself once a showing dialog is found.
		Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof LicenseSettingsDialog && window.isShowing()) {
					timer.stop();
					answer.accept((LicenseSettingsDialog) window);
				}
			}
		});
		timer.start();
	}

	/**
	 * Depth-first search returning the first component of the type, or null; a container of the
	 * type is returned before its children are searched.
	 */
	private static <T extends Component> T find(Container parent, Class<T> type) {
		for (Component child : parent.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	void startWithoutLicenceAsksForSettingsAndStillRefuses(@TempDir Path dir) throws Exception {
		// The registry's store is swapped for one on the temporary folder, so license-v2.ini can
		// be checked there and nothing reaches the real settings.
		LicenseRegistry.getInstance().store = new LicenseManager2(dir.toFile());
		File stored = new File(dir.toFile(), "license-v2.ini");
		// OK with a malformed key keeps the dialog open; the close box stores nothing
		boolean[] keptOpen = { false };
		answerDialog(dialog -> {
			find(find(dialog, LicenseKeyPanel.class), JTextField.class).setText("not a key");
			dialog.onResult(1);
			// Read right after OK and before the close event, so it shows the failed validation
			// left the dialog up.
			keptOpen[0] = dialog.isShowing();
			dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
		});
		// With nothing stored, the check still refuses after the dialog closes.
		assertFalse(new EvaluationLicense(null).coversMaintenanceDate(20261030));
		assertTrue(keptOpen[0]);
		assertFalse(stored.exists());

		// OK on a complete server tab stores the server; a network licence is only checked out later
		LicenseSettings entered = LicenseSettings.create();
		entered.setType(LicenseType.NETWORK);
		entered.setServerAddress("licsrv.local");
		entered.setServerPort(27000);
		entered.setEmail("user@example.com");
		answerDialog(dialog -> {
			ProductSelectionPanel panel = find(dialog, ProductSelectionPanel.class);
			panel.load(entered);
			// The server panel's tab is selected so that OK applies to the server settings just
			// loaded.
			find(dialog, JTabbedPane.class).setSelectedComponent(panel);
			dialog.onResult(1);
		});
		assertFalse(new EvaluationLicense(null).coversMaintenanceDate(20261030));
		// The stored settings are read through a new LicenseManager2 on the same folder, not
		// through the registry's instance.
		LicenseManager2 readBack = new LicenseManager2(dir.toFile());
		readBack.load();
		LicenseSettings settings = LicenseSettings.fromStore(readBack);
		assertEquals("licsrv.local", settings.getServerAddress());
		assertEquals(Integer.valueOf(27000), settings.getServerPort());
		assertTrue(settings.isValid());
	}

	@Test
	void endpointNeedsHostAndPortInRange() {
		// Spaces around the value are trimmed before the host and port are parsed.
		assertEquals(LookupStatus.OK, LicenseLocator.locate(" licsrv:27000 ", null, null).status);
		assertEquals("licsrv", LicenseLocator.locate("licsrv:27000", null, null).host);
		// An empty port, an empty host, or a port of 70000, above the TCP maximum of 65535, each
		// give INVALID.
		assertEquals(LookupStatus.INVALID, LicenseLocator.locate("licsrv:", null, null).status);
		assertEquals(LookupStatus.INVALID, LicenseLocator.locate(":27000", null, null).status);
		assertEquals(LookupStatus.INVALID, LicenseLocator.locate("licsrv:70000", null, null).status);
		// a malformed flag is not replaced by a valid environment value
		assertEquals(LookupStatus.INVALID, LicenseLocator.locate("licsrv", "other:1", null).status);
	}

	@Test
	void storedServerIsReadBack(@TempDir Path dir) {
		// The address is stored with spaces and comes back trimmed through locate.
		new LicenseFileConfig(dir.toFile()).storeServer(" licsrv.local ", 27000);
		LicenseFileConfig config = new LicenseFileConfig(dir.toFile());
		config.load();
		// With no flag and no environment value, locate falls back to the stored config.
		LookupResult result = LicenseLocator.locate(null, null, config);
		assertEquals(LookupStatus.OK, result.status);
		assertEquals("licsrv.local", result.host);
		assertEquals(27000, result.port);
	}

	@Test
	void fileWithoutServerIsInvalid(@TempDir Path dir) {
		// A null address and port 0 leave no server, so the config gives INVALID.
		new LicenseFileConfig(dir.toFile()).storeServer(null, 0);
		LicenseFileConfig config = new LicenseFileConfig(dir.toFile());
		config.load();
		assertNull(config.getServerAddress());
		assertEquals(LookupStatus.INVALID, LicenseLocator.locate(null, null, config).status);
	}

	@Test
	void panelKeepsHostAndEmailApart() {
		LicenseSettings settings = LicenseSettings.create();
		settings.setType(LicenseType.NETWORK);
		settings.setServerAddress("licsrv.local");
		settings.setServerPort(27000);
		settings.setEmail("user@example.com");
		ProductSelectionPanel panel = new ProductSelectionPanel();
		panel.load(settings);
		LicenseSettings saved = LicenseSettings.create();
		// Saving into a second LicenseSettings shows the host, port and email fields are not
		// crossed; a null message means the panel found nothing wrong.
		panel.save(saved);
		assertEquals("licsrv.local", saved.getServerAddress());
		assertEquals(Integer.valueOf(27000), saved.getServerPort());
		assertEquals("user@example.com", saved.getEmail());
		assertNull(panel.getMessage());
	}

	@Test
	void panelReportsMissingPort() {
		LicenseSettings settings = LicenseSettings.create();
		// No port is set, so the panel reports the missing-port message.
		settings.setServerAddress("licsrv.local");
		settings.setEmail("user@example.com");
		ProductSelectionPanel panel = new ProductSelectionPanel();
		panel.load(settings);
		assertEquals(Localizer.lookupMessage(com.garravik.product.simmerge.l10n.messages.MessageKey.no_license_port_string),
				panel.getMessage());
	}
}
