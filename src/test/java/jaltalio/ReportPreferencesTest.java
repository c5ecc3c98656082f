/*
 * Runs one comparison, then writes an HTML report twice from the same session through
 * ReportGenerator, switching the includeCompanyName preference between the runs. The first report
 * must contain the escaped company name, and the second must contain none of it. AppPreferences is
 * one shared instance, so values set here stay in force for later tests in the same JVM.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garravik.product.simmerge.DiffConfig;
import com.garravik.product.simmerge.DiffWays;
import com.garravik.product.simmerge.OperationMode;

/**
 * The company name of the report preferences appears in the next report, and only while it is to
 * be included.
 */
class ReportPreferencesTest {
	@TempDir
	Path dir;

	private String report(DiffSession session) throws Exception {
		File file = dir.resolve("report.html").toFile();
		// Each report overwrites the same file, so each read sees only the latest report.
		ReportTask task = new ReportGenerator(null, session, null, null, file, ReportConfigFactory.create(false, false), false);
		task.run();
		// The report is read only after the task reports success.
		assertTrue(task.wasSuccessful());
		return Files.readString(file.toPath());
	}

	@Test
	void companyNameOfThePreferencesIsInTheReport() throws Exception {
		DiffSession session = new DiffSession(new DiffConfig(OperationMode.COMPARISON, DiffWays.TWO_WAY), null,
				"src/test/resources/compare/left.mdl", "src/test/resources/compare/right.mdl", "", "", "", null, null,
				null, null, null, null, null, null);
		assertTrue(session.run(null, null, null));
		AppPreferences prefs = AppPreferences.getInstance();
		prefs.companyName.setValue("Acme & Sons");
		prefs.includeCompanyName.setValue(true);
		// The ampersand must appear as an entity, so the report escapes the name.
		assertTrue(report(session).contains("Acme &amp; Sons"));
		prefs.includeCompanyName.setValue(false);
		// With inclusion off, no part of the name may remain.
		assertFalse(report(session).contains("Acme"));
	}
}
