/*
 * Static entry point that creates the output folder and, given a store with screenshots switched
 * on, prints the changed systems of each compared side. Each side loads its model file, prints
 * into its own subfolder and closes the model again when it was not loaded before.
 */
package jaltalio;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes the files of a report into its folder. Screenshots of the changed systems are taken
 * through the MATLAB session into leftscreenshots and rightscreenshots; without a session, or
 * when the options leave screenshots out, the report has none.
 */
public class ReportWriter {
	private static final Logger LOG = LoggerFactory.getLogger(ReportWriter.class);

	private ReportWriter() {
	}

	public static void write(ProgressReporter progress, Report report, ModelStore store, ReportSettings settings,
			File outputDir, ReportOptions options) throws IOException {
		// Created even when no screenshots follow, so the folder always exists on a normal return.
		Files.createDirectories(outputDir.toPath());
		if (store == null || !options.isIncludeScreenshots()) {
			LOG.info("Report written without screenshots");
			return;
		}
		DiffSession session = report.getComparison();
		// Left side first, then right; a failure on the left throws before the right side is
		// tried.
		screenshots(store, session, ModelRole.Target, session.getLeftFile(), new File(outputDir, "leftscreenshots"));
		screenshots(store, session, ModelRole.Contributor, session.getRightFile(), new File(outputDir, "rightscreenshots"));
	}

	/**
	 * Prints each system of the side's model that holds a changed row into the folder, named by
	 * the key the diagram view of a review file looks it up by; a model the session did not hold
	 * is closed again.
	 */
	private static void screenshots(ModelStore store, DiffSession session, ModelRole role, File model, File dir)
			throws IOException {
		Files.createDirectories(dir.toPath());
		try {
			String name = ModelRef.forFile(model).getName();
			// Checked before load, so a model that was already loaded stays open afterwards.
			boolean held = store.isLoaded(name);
			store.load(model);
			// Only systems holding a changed row for this side are printed.
			for (DiffItem parent : PeerReviewSection.changedSystems(PeerReviewSection.changedItems(session.getDiffTree().getRoot()), role)) {
				ModelElement system = TreeNodeSupport.getFlavorNode(parent, role);
				// A system without a key is skipped, since its file could not be named.
				String key = TreeNodeSupport.getPrimaryKey(system);
				// The picture is a tile at the model's origin, where MATLAB places its watermark.
				if (system instanceof TargetNode && key != null)
					store.print(Match2.blockPath(system),
							SvgWriter.withCoordinateSuffix(new File(dir, key + ".svg").toPath(), new Point2D.Double()).toFile());
			}
			if (!held)
				store.close(name, 0);
		} catch (ModelException e) {
			// Model failures are rethrown as IOException naming the model file, with the cause
			// kept.
			throw new IOException("Unable to take the screenshots of " + model, e);
		}
	}
}
