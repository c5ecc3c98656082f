/*
 * Creates the merge action for one diff item, given the installation, parent component and merge
 * options.
 */
package jaltalio;

import java.awt.Component;

public interface MergeActionFactory {
	public MatlabMergeAction createAction(Installation context,
			DiffItem diffItem, Component parent, MergeOptions options);
}
