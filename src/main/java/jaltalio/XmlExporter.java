package jaltalio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Exports the differences of a comparison to an XML file through the document renderer and its
 * sections.
 */
public class XmlExporter {
	private final ReportContext context;
	private final ReportOptions options;
	private final ProgressMonitor progress;

	public XmlExporter(ReportContext context, ReportOptions options, ProgressMonitor progress) {
		this.context = context;
		this.options = options;
		this.progress = progress;
	}

	public void run(File file) throws Exception {
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new DocRenderer(context, options).write(new XmlWriter(writer, true), progress);
		}
	}
}
