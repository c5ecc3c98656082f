/*
 * Builds a version-one Peer Review File by hand: an HTML page whose data script holds a Base64 zip
 * of two model files and a log, with a checksum attribute. The file is loaded with PrfLoader and
 * upgraded with PrfUpgrader. A successful upgrade sets the data's name to the legacy version, puts
 * a Base64 zstd tar with the same entries into its comment, and leaves one extra file, the backup,
 * in the directory. If the original file has gone, the upgrade fails and the data stays as it was.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loading a version-one Peer Review File, whose payload is a zip archive, and upgrading it.
 */
class PrfUpgraderTest {
	@TempDir
	Path dir;

	private File writeVersionOne() throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			for (String name : new String[] { "leftmodel/m.mdl", "rightmodel/m.mdl", "data.log" }) {
				out.putNextEntry(new ZipEntry(name));
				// Each entry holds its own name as content, so the unpacked archive can be
				// compared entry by entry.
				out.write(name.getBytes(StandardCharsets.UTF_8));
			}
		}
		String data = Base64.getEncoder().encodeToString(zip.toByteArray());
		String html = "<html><body><div id=\"SimDiffIndex\" version=\"1\" diffMode=\"twoWay\""
				+ " leftModelPath=\"a/m.mdl\" rightModelPath=\"b/m.mdl\">"
				+ "<script id=\"auditTags\" type=\"text/plain\">[]</script>"
				+ "<script id=\"auditData\" type=\"text/plain\">{}</script>"
				+ "<script id=\"data\" type=\"text/plain\" chk=\"" + Sha256Hasher.hashBase64(data) + "\">" + data
				+ "</script></div></body></html>";
		File file = dir.resolve("old.html").toFile();
		Files.writeString(file.toPath(), html);
		return file;
	}

	@Test
	void upgradesVersionOneToTarArchiveAndKeepsBackup() throws Exception {
		PeerReviewData data = PrfLoader.load(writeVersionOne());
		assertNotNull(data);
		assertTrue(PrfUpgrader.upgrade(data));
		assertEquals(PeerReviewData.getLegacyVersion(), data.getName());
		// The upgraded payload is read back from the comment: decode the Base64, then unpack the
		// tar.
		Map<String, byte[]> entries = ZstdTarArchives.unpack(Base64.getDecoder().decode(data.getComment()));
		assertArrayEquals("leftmodel/m.mdl".getBytes(StandardCharsets.UTF_8), entries.get("leftmodel/m.mdl"));
		assertTrue(entries.containsKey("rightmodel/m.mdl") && entries.containsKey("data.log"));
		// The directory holds old.html plus exactly one new file, the backup.
		assertEquals(2, dir.toFile().list().length);
	}

	@Test
	void failedBackupLeavesDataUnchanged() throws Exception {
		File file = writeVersionOne();
		PeerReviewData data = PrfLoader.load(file);
		// Deleting the loaded file leaves nothing to back up, so the upgrade must return false and
		// leave the version name "1".
		Files.delete(file.toPath());
		assertFalse(PrfUpgrader.upgrade(data));
		assertEquals("1", data.getName());
	}
}
