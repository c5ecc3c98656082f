package jaltalio;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes the stand-alone HTML report of a comparison.
 */
public class LegacyHtmlExporter extends ReportExporter {
	private final DiffSession session;
	private final ModelStore store;
	private final File file;
	private final ReportOptions options;

	public LegacyHtmlExporter(DiffSession session, ModelStore store, File file, ReportOptions options) {
		this.session = session;
		this.store = store;
		this.file = file;
		this.options = options;
	}

	@Override
	protected void export() throws Exception {
		String page = buildPage(session, new ReportContext(store, session), options, null, "");
		Files.write(file.toPath(), page.getBytes(StandardCharsets.UTF_8));
	}
}
