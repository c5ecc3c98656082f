package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Licence server address checks and where the server settings are stored.
 */
class LicenseServerSettingsTest {
	@Test
	void endpointNeedsHostAndPortInRange() {
		assertEquals(LookupStatus.OK, LicenseLocator.locate(" licsrv:27000 ", null, null).status);
		assertEquals("licsrv", LicenseLocator.locate("licsrv:27000", null, null).host);
		assertEquals(LookupStatus.INVALID, LicenseLocator.locate("licsrv:", null, null).status);
		assertEquals(LookupStatus.INVALID, LicenseLocator.locate(":27000", null, null).status);
		assertEquals(LookupStatus.INVALID, LicenseLocator.locate("licsrv:70000", null, null).status);
		// a malformed flag is not replaced by a valid environment value
		assertEquals(LookupStatus.INVALID, LicenseLocator.locate("licsrv", "other:1", null).status);
	}

	@Test
	void storedServerIsReadBack(@TempDir Path dir) {
		new LicenseFileConfig(dir.toFile()).storeServer(" licsrv.local ", 27000);
		LicenseFileConfig config = new LicenseFileConfig(dir.toFile());
		config.load();
		LookupResult result = LicenseLocator.locate(null, null, config);
		assertEquals(LookupStatus.OK, result.status);
		assertEquals("licsrv.local", result.host);
		assertEquals(27000, result.port);
	}

	@Test
	void fileWithoutServerIsInvalid(@TempDir Path dir) {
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
		panel.save(saved);
		assertEquals("licsrv.local", saved.getServerAddress());
		assertEquals(Integer.valueOf(27000), saved.getServerPort());
		assertEquals("user@example.com", saved.getEmail());
		assertNull(panel.getMessage());
	}

	@Test
	void panelReportsMissingPort() {
		LicenseSettings settings = LicenseSettings.create();
		settings.setServerAddress("licsrv.local");
		settings.setEmail("user@example.com");
		ProductSelectionPanel panel = new ProductSelectionPanel();
		panel.load(settings);
		assertEquals(Localizer.lookupMessage(com.garravik.product.simmerge.l10n.messages.MessageKey.no_license_port_string),
				panel.getMessage());
	}
}
