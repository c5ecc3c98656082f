/*
 * Writes the report's differences. changedItems walks the context's tree depth first and keeps the
 * rows whose match is not unchanged, and a numbered table lists them with progress steps and
 * cancel checks. With no rows it says the models are identical instead. With an archive and
 * screenshots enabled, changedSystems groups the rows by enclosing system or chart and embeds each
 * group's two pictures as base64 SVG images.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.garravik.module.util.Pair;

/**
 * The list of differences: one row per changed element with its path, its change and its state;
 * with the screenshots of a review archive, the pictures of the systems and charts that hold them.
 */
public class PeerReviewSection extends ReportSection {
	private final ProgressMonitor progress;
	private final PeerReviewArchive archive;

	public PeerReviewSection(DiffSource config, ReportContext context, ProgressMonitor progress,
			ProgressReporter rptProgress, ReportOptions options, PeerReviewArchive archive) {
		super(context, options);
		this.progress = progress;
		this.archive = archive;
	}

	@Override
	public Element toElement() {
		Element section = new Element();
		section.setClass("differences");
		section.addChild(new Heading(2, new TextNode("Differences")));

		List<DiffItem> items = changedItems(context.getRoot());
		// Progress is sized to the rows, checked for cancel before each row and finished after the
		// last.
		progress.start(items.size());
		Table table = new Table();
		table.setClass("differences-table");
		table.startRow();
		table.addCell(new TextNode("#"));
		table.addCell(new TextNode("Element"));
		table.addCell(new TextNode("Change"));
		table.addCell(new TextNode("State"));
		int number = 0;
		for (DiffItem item : items) {
			progress.checkCanceled();
			table.startRow();
			// Pre-increment numbers rows from 1.
			table.addCell(new TextNode(Integer.toString(++number)));
			table.addCell(new TextNode(pathOf(item)));
			// The lowercased change kind doubles as the cell's class, so each kind can be styled
			// apart.
			table.addCell(new TextNode(item.getChangeKind().name()), classAttributes(item.getChangeKind().name().toLowerCase()));
			table.addCell(new TextNode(item.getState().name()));
			progress.step();
		}
		progress.finish();
		// The table is built even when empty but added only when there are rows.
		if (items.isEmpty()) {
			section.addChild(new Paragraph(new TextNode("The models are identical.")));
		} else {
			section.addChild(table);
			if (archive != null && options.isIncludeScreenshots()) {
				section.addChild(systemChanges(items));
			}
		}
		return section;
	}

	/**
	 * The left and right pictures of each system or chart holding a changed row, as the archive
	 * renders or keeps them.
	 */
	private Element systemChanges(List<DiffItem> items) {
		Element changes = new Element();
		changes.setClass("system-changes");
		changes.addChild(new Heading(2, new TextNode("System changes")));
		StateflowRenderer renderer = new StateflowRenderer();
		// Systems are found from the target side only; both sides' pictures are then drawn for
		// each.
		for (DiffItem system : changedSystems(items, ModelRole.Target)) {
			changes.addChild(new Heading(3, new TextNode(pathOf(system))));
			for (ModelRole role : new ModelRole[] { ModelRole.Target, ModelRole.Contributor }) {
				Pair picture = archive.renderScreenshot(system, role, renderer);
				// A side without a picture is skipped, so a system heading may stand with two, one
				// or no images.
				if (picture != null) {
					// The pair's second part holds the SVG bytes; the alt text says left for
					// target and right for contributor.
					changes.addChild(new Image("data:image/svg+xml;base64," + Base64.getEncoder().encodeToString((byte[]) picture.second),
							Map.of("class", "screenshot", "alt", role == ModelRole.Target ? "left" : "right")));
				}
			}
		}
		// One renderer serves every picture and is released after the loop.
		renderer.dispose();
		return changes;
	}

	@Override
	public Footer getFooter() {
		return null;
	}

	/**
	 * The rows below root whose own element changed, in tree order.
	 */
	static List<DiffItem> changedItems(DiffItem root) {
		List<DiffItem> items = new ArrayList<>();
		if (root != null) {
			// The root row itself is never listed; a null root gives an empty list.
			for (Object child : root.getChildren()) {
				collect((DiffItem) child, items);
			}
		}
		return items;
	}

	/**
	 * The rows of the systems and charts that hold the changed rows, as found for the role, each
	 * once, in tree order.
	 */
	static Set<DiffItem> changedSystems(List<DiffItem> items, ModelRole role) {
		Set<DiffItem> systems = new LinkedHashSet<>();
		for (DiffItem item : items) {
			// Rows with no such parent for the role are dropped; the linked set keeps each system
			// once, in first-seen order.
			DiffItem system = TreeNodeSupport.findParentWithId(item, role);
			if (system != null) {
				systems.add(system);
			}
		}
		return systems;
	}

	private static void collect(DiffItem item, List<DiffItem> items) {
		// Children are visited whatever the parent's state, so an unchanged parent is left out
		// while its changed children still appear.
		if (item.getMatch().getState() != NodeState.UNCHANGED) {
			items.add(item);
		}
		for (Object child : item.getChildren()) {
			collect((DiffItem) child, items);
		}
	}

	/**
	 * The path of the item's element in its model.
	 */
	static String pathOf(DiffItem item) {
		// String.valueOf turns a null path into the text null.
		return String.valueOf(DiffUtils.elementOf(item.getMatch()).getPath());
	}
}
