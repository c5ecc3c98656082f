/*
 * Writes and reads Zstandard-compressed tar archives, either from a directory tree on disk or from
 * an in-memory map of names to bytes. Both writers go through open, which wraps the target stream
 * in a Zstandard compressor and sets POSIX long-name handling, and through addEntry, which writes
 * one entry with its size declared before its content. unpack reverses pack: it decompresses,
 * walks the tar entries and gathers the file contents into an insertion-ordered map. Every entry's
 * content is held whole in memory at once.
 */
package jaltalio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.zstandard.ZstdCompressorInputStream;
import org.apache.commons.compress.compressors.zstandard.ZstdCompressorOutputStream;

/**
 * Zstandard-compressed tar archives, the payload format of Peer Review Files from version 2 on.
 * Entry names use "/" and are relative to the archive root, e.g. "leftmodel/model.slx".
 */
public class ZstdTarArchives {

	private ZstdTarArchives() {
	}

	/**
	 * Packs every regular file below dir, with its path relative to dir, into tarball.
	 */
	public static void compressDirectory(Path dir, Path tarball) throws IOException {
		List<Path> files;
		// Files.walk holds the directory open until closed, hence the try block; sorting fixes the
		// archive order for a given tree whatever order the walk yields.
		try (Stream<Path> walk = Files.walk(dir)) {
			files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
		}
		// Closing tar writes the tar end blocks and finishes the compressed frame before the file
		// is closed; a file left unclosed would be truncated.
		try (OutputStream out = Files.newOutputStream(tarball); TarArchiveOutputStream tar = open(out)) {
			for (Path file : files) {
				// Backslash separators become "/", so a name like "leftmodel\model.slx" is stored
				// as "leftmodel/model.slx".
				String name = dir.relativize(file).toString().replace('\\', '/');
				addEntry(tar, name, Files.readAllBytes(file));
			}
		}
	}

	/**
	 * Packs the entries, name to content, in map order.
	 */
	public static byte[] pack(Map<String, byte[]> entries) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The tar stream must be closed before toByteArray below, or the tar end blocks and the
		// end of the compressed frame would be missing from the bytes.
		try (TarArchiveOutputStream tar = open(out)) {
			for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
				addEntry(tar, entry.getKey(), entry.getValue());
			}
		}
		return out.toByteArray();
	}

	/**
	 * Unpacks the files of an archive, name to content, in archive order; directories are skipped.
	 */
	public static Map<String, byte[]> unpack(byte[] archive) throws IOException {
		// Insertion order follows the archive; if a name occurs twice, the later content wins but
		// keeps the first position.
		Map<String, byte[]> entries = new LinkedHashMap<>();
		try (InputStream in = new ZstdCompressorInputStream(new ByteArrayInputStream(archive));
				TarArchiveInputStream tar = new TarArchiveInputStream(in)) {
			TarArchiveEntry entry;
			while ((entry = tar.getNextEntry()) != null) {
				if (!entry.isDirectory()) {
					// On a tar input stream, readAllBytes stops at the end of the current entry,
					// not the end of the archive.
					entries.put(entry.getName(), tar.readAllBytes());
				}
			}
		}
		return entries;
	}

	private static TarArchiveOutputStream open(OutputStream out) throws IOException {
		TarArchiveOutputStream tar = new TarArchiveOutputStream(new ZstdCompressorOutputStream(out));
		// With the POSIX mode, names longer than the 100 characters of a plain tar header go into
		// PAX headers instead of making the write fail.
		tar.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
		return tar;
	}

	private static void addEntry(TarArchiveOutputStream tar, String name, byte[] content) throws IOException {
		TarArchiveEntry entry = new TarArchiveEntry(name);
		// The size is written into the header by putArchiveEntry, so it must be set first;
		// closeArchiveEntry fails if the bytes written differ from it.
		entry.setSize(content.length);
		tar.putArchiveEntry(entry);
		tar.write(content);
		tar.closeArchiveEntry();
	}
}
