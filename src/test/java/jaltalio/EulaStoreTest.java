/*
 * Accepts a EULA file name in one EulaStore, saves it to an ini file and reopens the file,
 * checking that the acceptance persists and holds only for that exact name.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EulaStoreTest {

	@TempDir
	Path dir;

	@Test
	void acceptanceIsRememberedByFileName() {
		File file = dir.resolve("eula.ini").toFile();
		EulaStore store = EulaStore.open(file);
		assertFalse(store.isAccepted("EULA_2026.txt"));
		store.accept("EULA_2026.txt");
		// save writes the acceptance to the file that the second open reads.
		store.save();

		EulaStore reloaded = EulaStore.open(file);
		assertTrue(reloaded.isAccepted("EULA_2026.txt"));
		// A EULA under a new file name must be accepted again.
		assertFalse(reloaded.isAccepted("EULA_2027.txt"));
	}
}
