package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.module.util.DesktopUtil;
import com.garravik.module.util.FileNames;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * The {@code ExportHilitedModelsAction} class handles when the user exports highlighted models into a chosen output
 * directory.
 */
public class ExportHilitedModelsAction extends ModelAction {
    private static final Logger log = LoggerFactory.getLogger(ExportHilitedModelsAction.class);

	/**
	 * Supplies the refresh action used to synchronize before export, and is also handed to the
	 * export task.
	 */
	private DiffController syncer;

	/**
	 * Constructs an instance of the ExportHilitedModelsAction.
	 * 
	 * @param frm The frame component that owns this instance.
	 * @param lib The model file set that contains information about target model files.
	 * @param matlabLocator A method to locate a copy of MATLAB for running the code.
	 * @param syncer The controller used to synchronize the model files.
	 */
	public ExportHilitedModelsAction(JFrame frm, DiffSession lib, ModelSource matlabLocator, DiffController syncer) {
		super(Localizer.lookupMessage(MessageKey.action_export_hilited_models), frm, lib, matlabLocator);
		this.syncer = syncer;

		// set keyboard accelerator and menu mnemonic
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_DOWN_MASK));
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_M);

		// set icon for toolbar button
		putValue(Action.LARGE_ICON_KEY, IconLoader.load("export-highlighted-models_24.png",
                "export-highlighted-models_dark_mode_24.png"));
        putValue(Action.SMALL_ICON, IconLoader.load("export-highlighted-models_16.png",
                "export-highlighted-models_dark_mode_16.png"));
		
		// set tooltip text for toolbar button
		putValue(Action.SHORT_DESCRIPTION, Localizer.lookupMessage(MessageKey.tooltip_action_export_hilited_models));

		// set Enabled state
		setEnabled(true);
	}

	/**
	 * Called when the action is performed to export the highlighted models. This code synchronizes the models if
	 * needed and then asks the user to choose an output directory before generating the models.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {

		// synchronize if needed
		boolean didSync = false;
		// A pending workspace sync or a model open in Simulink forces a sync first. Declining the
		// prompt cancels the whole export.
		if (Workspace.getInstance().isNeedsSync() || isSystemOpen()) {
			// give warning dialog and synchronize
			String msg = Localizer.lookupMessage(MessageKey.export_hilited_models_sync_dlg_msg);
			String title = Localizer.lookupMessage(MessageKey.export_hilited_models_sync_dlg_title);
			int rc = JOptionPane.showConfirmDialog(frame, msg, title, JOptionPane.YES_NO_OPTION,
			        JOptionPane.QUESTION_MESSAGE);
			// OK_OPTION and YES_OPTION share one value, so Yes passes this check. No or closing
			// the dialog returns without syncing.
			if (rc != JOptionPane.OK_OPTION) {
				return;
			}

			try {
				didSync = syncer.refreshAction.synchronize();
			} catch (SyncException ex) {
				log.error("Unable to synchronize model files", ex);
				// When the failure wraps a ModelException, its own description is shown. Any other
				// cause gets the generic message.
				Throwable cause = ex.getCause();
				if (cause instanceof ModelException) {
					ErrorDialogs.showError(ModelFiles.describe((ModelException)cause));
				} else {
					ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.msg_unable_to_synchronize));
				}
				return;
			}

			// False means synchronization was cancelled rather than failed, so the export stops
			// quietly.
			if (!didSync) {
				log.info("Synchronization cancelled, so highlighted model generation was cancelled too.");
				return;
			}
		}

		// Show output directory selection dialog
		File modelDir = model.getModelGroup().getPrimaryFile().getParentFile();
		// The chooser opens in the directory of the primary model file.
		JFileChooser dlg = new JFileChooser(modelDir);
		dlg.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		dlg.setFileFilter(new DirectoryFileFilter(this));
		int rc = dlg.showSaveDialog(frame);
		File outputDir = dlg.getSelectedFile();
		if (rc != JFileChooser.APPROVE_OPTION) {
			log.warn("User clicked 'Cancel' or selected an existing *file* when a directory was expected.  " +
                    "Canceling 'Export Highlighted Models' operation.");
			return;
		} else if (outputDir == null) {
			log.error("ExportHilitedModels outputDir is null; canceling operation.");
			return;
		}

		// A null installation means MATLAB could not be located. Nothing is exported and only the
		// log records it.
		MatlabInstallation installation = matlabLocator.locate(frame);
		if (installation == null) {
			log.info("No compatible MATLAB installation is configured; unable to export highlighted models.");
			return;
		}

		log.info("Exporting highlighted models...");

        // Create the generation task
		HighlightModelsTask script = new HighlightModelsTask(installation, syncer, model, outputDir, didSync);
		// didSync tells the task whether a sync just ran in this action.
		Thread thread = new Thread(script);

		// Execute the function to highlight the models.
		ProgressDialog dlgModal = new ProgressDialog(frame,
                Localizer.lookupMessage(MessageKey.title_export_hilited_model_progress), true);
		dlgModal.setErrorHandler(new ExportHilitedModelsErrorHandler(this, dlgModal, "Highlighting Models"));
		dlgModal.getControls().setCancelEnabled(true);
		dlgModal.getControls().setIndeterminate(true);
		dlgModal.setRunnable(script);
		ComponentStyler.applyStyle(dlgModal);

		// The thread is started before the dialog is shown, because setVisible on a modal dialog
		// does not return until the dialog closes.
		thread.start();
		dlgModal.setVisible(true);

		// This is read only after the modal dialog has closed. Only a successful run opens the
		// output directory.
		if (script.wasSuccessful()) {
			log.info("Highlighted models exported to: " + FileNames.pathOf(outputDir));

			// open the output directory
			DesktopUtil.openDirectory(outputDir);
		}
	}
}
