/*
 * Serialises the review records of the session's diff tree with AuditStatus and splices them
 * between the opening and closing tags of the page's auditData script, leaving the rest of the
 * page text as read. Results go to volatile fields, so a thread other than the one that ran the
 * update can read them afterwards.
 */
package jaltalio;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes the review marks of a Peer Review File's window back into the file, as the content of its
 * auditData script. run never throws: afterwards succeeded tells whether the file was written, and
 * getError gives the failure.
 */
public class ReviewUpdater implements Runnable {
	private static final Logger LOG = LoggerFactory.getLogger(ReviewUpdater.class);

	/**
	 * The lazy middle group stops at the first closing script tag, and DOTALL lets it span lines.
	 * The id must be in double quotes, and whitespace must follow the tag name.
	 */
	private static final Pattern AUDIT_DATA = Pattern.compile(
			"(<script\\s[^>]*\\bid\\s*=\\s*\"auditData\"[^>]*>)(.*?)(</script>)",
			Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

	private final ReviewModel model;
	private final File file;
	private final boolean backup;
	private volatile boolean succeeded;
	private volatile Throwable error;

	/**
	 * @param owner      the window the update is made for
	 * @param model      the Peer Review File shown
	 * @param controller the window whose rows carry the review marks (those of the model's results)
	 * @param file       the file written
	 * @param backup     whether the file as it was is kept beside it, with ".bak" appended
	 */
	public ReviewUpdater(Component owner, ReviewModel model, DiffController controller, File file, boolean backup) {
		this.model = model;
		this.file = file;
		this.backup = backup;
	}

	@Override
	public void run() {
		try {
			DiffItem root = model.getResult().getDiffTree();
			String auditData = AuditStatus.writeRecords(root);
			String page = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			Matcher matcher = AUDIT_DATA.matcher(page);
			if (!matcher.find()) {
				throw new IOException("No review data found in " + file);
			}
			// Joining substrings, rather than replacing through the matcher, keeps any $ or
			// backslash in the records literal.
			String updated = page.substring(0, matcher.start(2)) + auditData + page.substring(matcher.end(2));
			if (backup) {
				// The copy comes before the write, so the .bak holds the file as it was. A failed
				// copy stops the update before the file is touched.
				Files.copy(file.toPath(), new File(file.getPath() + ".bak").toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			Files.write(file.toPath(), updated.getBytes(StandardCharsets.UTF_8));
			AuditStore.getInstance().setModified(false);
			LOG.info("Review marks written to " + file);
			succeeded = true;
		} catch (Throwable t) {
			error = t;
		}
	}

	public boolean succeeded() {
		return succeeded;
	}

	public Throwable getError() {
		return error;
	}
}
