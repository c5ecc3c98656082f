package jaltalio;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * General helper for paths using root node-skipping or not
 * 
 * */
public abstract class TreePathBuilder {
	private static final Logger log = LoggerFactory.getLogger(TreePathBuilder.class);

	
	public abstract MergeState getState();
	
	/**
	 * The first path entry is dropped only when the merge state reports itself empty.
	 */
	private boolean shouldSkipRoot() {
		return getState().isEmpty();
	}
	
	protected String buildPath(DiffItem diff, ModelRole flavor) {
		ArrayList<DiffItem> path = new ArrayList<DiffItem>();
		for (DiffItem item = diff; item != null; item = item.getParent()) {
			path.add(0, item);
		}
		int firstNonRoot = shouldSkipRoot() ? 1: 0;
		StringBuilder bld = new StringBuilder();
		for (int i = firstNonRoot; i < path.size(); i++) {
			DiffItem item = path.get(i);
			String part = null;
			switch (flavor) {
			case Contributor:
				ModelElement contribElem = item.getNode().getContributorElement();
				// If the element is absent in this role, the whole path is null.
				if (contribElem == null) {
					return null;
				}
				part = contribElem.getLabel();
				break;
			case Target:
				ModelElement targetElem = item.getNode().getTargetElement();
				if (targetElem == null) {
					return null;
				}
				part = targetElem.getLabel();
				break;
			case Base:
				ModelElement origElem = item.getNode().getBaseElement();
				if (origElem == null) {
					return null;
				}
				part = origElem.getLabel();
				break;			
			// Leaves part null, so the check below logs again and returns null.
			default:
				log.error("Unexpected TreeFlavor value: " + flavor);
				break;
			}
			if (part == null) {
				log.error("Null label while computing path for node: " + diff.getNode().getElement().getLabel());
				return null;
			}
			bld.append(part);
			// Not last element
			if (i < path.size() - 1) {
				bld.append("/");
			}
		}
		return bld.toString();
	}

	/**
	 * @param diff diff item to get path for
	 * @return target path of the item (null if path incomputable)
	 */
	public String getTargetPath(DiffItem diff) {
		return buildPath(diff, ModelRole.Target);
	}
	
	public String getContributorPath(DiffItem diff) {
		return buildPath(diff, ModelRole.Contributor);
	}

	/**
	 * @param targetPath if equal to contributorPrefix (and the root is skipped), the "r_" or "right_" prefix is stripped from the contributor path
	 * @param contributorPrefix value compared with targetPath
	 * */
	protected String getStrippedPath(DiffItem diff, String targetPath, String contributorPrefix) {
		String contributorPath = getContributorPath(diff);
		// targetPath must be non-null, and so must the contributor path when this branch is taken.
		// For example, "r_model/sub" becomes "model/sub"; only one prefix is removed.
		if (shouldSkipRoot() && targetPath.equals(contributorPrefix)) {
			if (contributorPath.startsWith("r_")) {
				return contributorPath.substring("r_".length());
			}
			if (contributorPath.startsWith("right_")) {
				return contributorPath.substring("right_".length());
			}
		}
		return contributorPath;
	}
	
}
