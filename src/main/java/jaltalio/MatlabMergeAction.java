/*
 * Base for merge actions that run as workers against a model store. Subclasses supply the items, a
 * listener snapshot and the doExecute step. The shared helpers check the workspace's variable
 * mappings, check whether a compared file is loaded in the model, and show a refresh request.
 */
package jaltalio;

import com.garravik.component.l10n.messages.ComponentMessageKey;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

import java.awt.Component;
import java.io.File;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MatlabMergeAction extends Worker {
	private static final Logger log = LoggerFactory
			.getLogger(MatlabMergeAction.class);

	protected final Installation context;
	protected final Component parent;
	protected final MergeOptions options;

	public abstract ListenerSnapshot snapshotListeners();

	public abstract List getItems();

	protected abstract void doExecute(ProgressReporter progressReporter,
			ModelStore model);

	public MatlabMergeAction(Installation context, Component parent, MergeOptions options) {
		this.context = context;
		this.parent = parent;
		this.options = options;
	}

	/**
	 * Only the first mapping whose key is a VariableRef is checked. A conflict is reported when
	 * its source variable is undefined, or when the source exists but the mapped target does not.
	 * Example: source and target both defined gives false; source defined and target missing gives
	 * true. No VariableRef key gives false, and a ModelException counts as a conflict.
	 */
	protected boolean hasConflictingVariable(ModelStore model) {
		if (Workspace.getInstance().getVariableMappings().isEmpty()) {
			return false;
		}
		Map.Entry entry = null;
		for (Object mapElem : Workspace.getInstance().getVariableMappings().entrySet()) {
			Map.Entry mapEntry = (Map.Entry) mapElem;
			if (mapEntry.getKey() instanceof VariableRef) {
				entry = mapEntry;
				break;
			}
		}
		if (entry != null) {
			try {
				if (false) {
					throw (ModelException) null;
				}
				if (!isVariableDefined(((VariableRef) entry.getKey()).getName(),
						model)) {
					return true;
				}
				if (isVariableDefined(((VariableRef) entry.getValue()).getName(),
						model)) {
					return false;
				}
				return true;
			} catch (ModelException e) {
				log.error("Could not determine whether variable exists in MATLAB.");
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * A missing variable and a variable whose class is handle both count as undefined.
	 */
	private boolean isVariableDefined(String variableName, ModelStore model) {
		if (!model.hasVariable(variableName)) {
			return false;
		}
		return !"handle".equals(model.getVariableClass(variableName));
	}

	protected void showRefreshRequest(Component parent) {
		ErrorDialogs.showMessage(
				Localizer.lookupMessage(MessageKey.msg_merge_refresh_request),
				Localizer.lookupMessage(ComponentMessageKey.refresh));
	}

	/**
	 * True when either the left or the right file of the current comparison is loaded in the given
	 * model.
	 */
	protected boolean isInWorkspaceFile(ModelStore model) {
		DiffSession session = Workspace.getInstance().getSession();
		File left = session.getComparison().getLeftFile();
		File right = session
				.getComparison().getRightFile();
		return ModelFiles.isLoaded(left, model) || ModelFiles.isLoaded(right, model);
	}

}
