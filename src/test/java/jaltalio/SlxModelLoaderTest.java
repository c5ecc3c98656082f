/*
 * Checks that ModelLoader reads .slx zip packages. A packaged model must give the tree that
 * MdlModelLoaderTest.checkTree expects. Packages built by hand, with a malformed or incomplete
 * block diagram part, must fail with a ModelException whose message names the part. packageWith
 * writes the content types entry and the diagram entry into a new zip in the temporary directory.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads .slx packages as the command line does.
 */
class SlxModelLoaderTest {

	@TempDir
	Path dir;

	@Test
	void loadsModelTree() throws Exception {
		MdlModelLoaderTest.checkTree(ModelLoader.load(MdlModelLoaderTest.resource("loadtest.slx"), null));
	}

	/**
	 * A package holding only a block diagram part with the given text.
	 */
	private Path packageWith(String diagram) throws IOException {
		// Each call uses the same name, but every test gets its own directory.
		Path file = dir.resolve("bad.slx");
		// Resources close in reverse order: the zip closes first and writes its central directory,
		// and without that the file could not be read as a zip.
		try (OutputStream os = Files.newOutputStream(file); ZipOutputStream zip = new ZipOutputStream(os)) {
			// The content types entry declares /simulink/blockdiagram.xml, the part name the error
			// message is expected to contain.
			zip.putNextEntry(new ZipEntry("[Content_Types].xml"));
			zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
					+ "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
					+ "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
					+ "<Override PartName=\"/simulink/blockdiagram.xml\" "
					+ "ContentType=\"application/vnd.mathworks.simulink.mdl+xml\"/></Types>")
					.getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("simulink/blockdiagram.xml"));
			zip.write(diagram.getBytes(StandardCharsets.UTF_8));
		}
		return file;
	}

	@Test
	void malformedPartIsReportedWithPosition() throws Exception {
		Path file = packageWith("<ModelInformation>\n<Model>\n<P Name=\"Version\">9.3</Model>\n</ModelInformation>\n");
		String message = assertThrows(ModelException.class, () -> ModelLoader.load(file.toFile(), null)).getMessage();
		assertTrue(message.contains("[Line 3:") && message.contains("/simulink/blockdiagram.xml"), message);
	}

	@Test
	void missingSystemPartIsReported() throws Exception {
		// The model refers to a system part named system_root that the package does not hold.
		Path file = packageWith("<ModelInformation><Model><System Ref=\"system_root\"/></Model></ModelInformation>");
		String message = assertThrows(ModelException.class, () -> ModelLoader.load(file.toFile(), null)).getMessage();
		assertTrue(message.contains("Missing system part system_root"), message);
	}
}
