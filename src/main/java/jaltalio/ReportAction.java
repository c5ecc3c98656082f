package jaltalio;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.module.util.DesktopUtil;
import com.garravik.module.util.FileNames;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Provides logic that will generate a report when the user selects the Generate Report action.
 * The user must pick an output file for the report, and the report generation is executed as a
 * background process using the {@link ProgressDialog} component. The report generation uses MATLAB
 * to generate the report, so a MATLAB installation may need to be located in order to generate the report.
 * 
 */
public class ReportAction extends ModelAction {
    private static final Logger log = LoggerFactory.getLogger(ReportAction.class);

    /**
     * The set of changes that have been highlighted in the viewer.
     */
    private final HiliteChangesAction modelSet;
    
    /**
     * Sync action invoked when the model files are out of sync AND the user wants
     * to sync the top model.
     */
    private final RefreshAction reportSync;

    /**
     * Constructs a {@code ReportAction} instance.
     * 
     * @param frm The frame window that will own the report dialogs.
     * @param modelFileSet the set of files used to compute the merge.
     * @param matlabLocator A method to locate a copy of MATLAB for running the code.
     * @param modelSet The set of hilited changes that is shared with the model frames.
     * @param outOfSyncAction The action used to synchronize the model files.
     */
    public ReportAction(JFrame frm, DiffSession modelFileSet, ModelSource matlabLocator,
            HiliteChangesAction modelSet, RefreshAction outOfSyncAction) {
        super(Localizer.lookupMessage(MessageKey.action_generate_report), frm, modelFileSet, matlabLocator);

        // This action synchronizes through the RefreshAction passed in, not through a
        // DiffController.
        this.reportSync = outOfSyncAction;
        this.modelSet = modelSet;

        // set keyboard accelerator and menu mnemonic
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_DOWN_MASK));
        putValue(Action.MNEMONIC_KEY, KeyEvent.VK_R);
        // set icon for toolbar button
        putValue(Action.LARGE_ICON_KEY, IconLoader.load("diff_report_24.png", "diff_report_dark_mode_24.png"));
        putValue(Action.SMALL_ICON, IconLoader.load("diff_report_16.png", "diff_report_dark_mode_16.png"));
        // set tooltip text for toolbar button
        putValue(Action.SHORT_DESCRIPTION, Localizer.lookupMessage(MessageKey.tooltip_action_generate_report));

        // set Enabled state - keep it enabled all the time
        setEnabled(true);
    }

    /**
     * Called when the report action is performed to generate a new report. The report file is added
     * to the list of recent report files, and a file is generated
     * for the output of the report generation process.
     * 
     * @param evt Event data describing the event that was performed.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        
        // Synchronize if needed.  If the user chooses not to synchronize, just return.
        boolean didSync = false;
        // needsSync combines all three triggers: a pending workspace sync, a model open in
        // Simulink, or a source file newer than the last sync.
        if (needsSync()) {
            String msg = Localizer.lookupMessage(MessageKey.report_sync_dlg_msg);
            String title = Localizer.lookupMessage(MessageKey.export_hilited_models_sync_dlg_title);
            int rc =
                    JOptionPane.showConfirmDialog(frame, msg, title, JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
            if (rc != JOptionPane.OK_OPTION) {
                return;
            }
            
            // Synchronize the models
            try {
                didSync = reportSync.synchronize();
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

            // False means synchronization was cancelled, so no report is generated.
            if (!didSync) {
                log.info("Synchronization cancelled, so report generation was cancelled too.");
                return;
            }
        }

        // prompt for the file to save the report as
        File reportFile = chooseReportFile();
        if (reportFile == null) {
            return;
        }
        
        // The file is recorded as recent as soon as it is chosen, before the overwrite prompt
        // below.
        addRecentReportFile(reportFile);

        // if the report file already exists, we will prompt before overwriting the existing file.
        if (reportFile.exists()) {
            // Any existing path triggers this prompt, and only an explicit Yes continues.
            int rc =
                    JOptionPane.showConfirmDialog(frame,
                            Localizer.lookupFormattedMessage(MessageKey.save_overwrite, reportFile.getName()),
                            Localizer.lookupMessage(MessageKey.confirm_save_as), JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
            if (rc != JOptionPane.YES_OPTION) {
                return;
            }
        }
        
        boolean hasR2006b = AppPreferences.get().r2006bPreference.getValue();
        if (hasR2006b == true) {
            // With the R2006b option on, the located MATLAB must pass the compatibility check.
            // Otherwise the user chooses whether to go on without it.
            MatlabInstallation matlab = matlabLocator.locate(frame);
            Path matlabPath = matlab == null ? null : matlab.getRoot();
            if (!SaveHelper.isCompatible(matlabPath)) {
                // MATLAB installation not compatible, so display warning to that effect.

            	String msg = Localizer.lookupMessage(MessageKey.msg_r2006b_required_for_report);
            	String title = Localizer.lookupMessage(MessageKey.title_r2006b_required);
            	int rc =
                        JOptionPane.showConfirmDialog(frame,
                                msg,
                                title,
                                JOptionPane.YES_NO_OPTION, 
                                JOptionPane.QUESTION_MESSAGE);
            	if (rc != JOptionPane.OK_OPTION) {
                    return;
                }
            	else{
            		// Going on turns R2006b off for this report only. The stored preference keeps
            		// its value.
            		hasR2006b = false;
            	}
            }
        }

        // The config depends on whether highlighted changes are selected and on the R2006b
        // decision above.
        ReportConfig config = ReportConfigFactory.create(modelSet.isSelected(), hasR2006b);
        log.info("Generating report...");

        // Generate the report
        ReportTask script = new ReportGenerator(frame, model, matlabLocator, modelSet, reportFile, config, didSync);
        Thread thread = new Thread(script);
        ProgressDialog dlgModal =
                new ProgressDialog(frame, Localizer.lookupMessage(MessageKey.title_report_progress), true);
        dlgModal.setErrorHandler(new ReportErrorHandler(this, dlgModal, "Report generation"));
        dlgModal.getControls().setCancelEnabled(true);
        dlgModal.setRunnable(script);
        ComponentStyler.applyStyle(dlgModal);

        // Started before the modal dialog is shown, since setVisible blocks until the dialog
        // closes.
        thread.start();
        dlgModal.setVisible(true);

        if (script.wasSuccessful()) {
            log.info("HTML report exported to: " + reportFile);

            // open the generated report
            DesktopUtil.openFile(reportFile);
        }
    }

    private boolean needsSync() {
        // Evaluation stops at the first true check, so later checks run only when the earlier ones
        // are false.
        return Workspace.getInstance().isNeedsSync()
                || isSystemOpen()
                || isModelModified();
    }
    /**
     * Determines if any of the source model files have been modified since the last synchronization.
     * 
     * @return Returns true if one or more of the source model files have been updated; otherwise returns false.
     */
    private boolean isModelModified() {
        Date lastSync = model.getSyncState().getLastSyncTime();
        // With no recorded sync there is nothing to compare against, so the models count as
        // unmodified.
        if (lastSync == null) {
            return false;
        }

        long lastSyncTime = lastSync.getTime();
        ModelGroup group = model.getModelGroup();
        return isNewerFile(group.getTargetFile(), lastSyncTime) ||
                isNewerFile(group.getBaseFile(), lastSyncTime) ||
                isNewerFile(group.getContributorFile(), lastSyncTime);
    }
    
    private static boolean isNewerFile(File file, long newerThanTime) {
        // Strictly newer: a file stamped with the same millisecond as the sync does not count.
        // Null or missing files never count.
        return file != null
                && file.isFile()
                && file.lastModified() > newerThanTime;
    }
    
    /**
     * Prompts the user for the file name that the report should be saved as, and returns that
     * file name. Returns null if the user cancels the file selection dialog.
     */
    private File chooseReportFile() {
        // The chooser is embedded in a custom modal dialog so the recommendation note can sit
        // above it. ReportFileChooserListener copies the result out.
        JFileChooser reportDlg = new JFileChooser();
        reportDlg.setDialogType(JFileChooser.SAVE_DIALOG);
        reportDlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
        reportDlg.setDialogTitle(Localizer.lookupMessage(MessageKey.title_dlg_report));
        FileNameExtensionFilter filter =
                new FileNameExtensionFilter(Localizer.lookupMessage(MessageKey.html_file_filter_desc), "html", "htm");
        reportDlg.setFileFilter(filter);

        // get the default directory and file name for the initial display of the dialog
        reportDlg.setCurrentDirectory(defaultReportDirectory());
        File modelFile = model.getModelGroup().getModelFile();
        // Used when there is no model file. Otherwise, if stripExtension yields "plant", the name
        // is plant.html.
        String defaultName = "report.html";
        if (modelFile != null) {
            defaultName = FileNames.stripExtension(modelFile.getName()) + ".html";
        }
        reportDlg.setSelectedFile(new File(defaultName));

        JTextArea note = new JTextArea(Localizer.lookupMessage(MessageKey.report_peer_review_recommendation));
        note.setEditable(false);
        note.setLineWrap(true);
        note.setWrapStyleWord(true);
        note.setOpaque(false);
        note.setFocusable(false);
        note.setRows(4);
        note.setColumns(48);
        note.setFont(UIManager.getFont("Label.font"));

        // Padding of 8 above and below and 12 on each side keeps the note off the chooser's edges.
        note.setBorder(BorderFactory.createEmptyBorder(8, 12, 8, 12));

        JDialog dialog = new JDialog(frame, Localizer.lookupMessage(MessageKey.title_dlg_report), true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // A one-element array lets the listener hand the selection back. It stays null on cancel
        // or when the window is closed.
        final File[] result = new File[1];
        // Ensure the dialog closes once the user presses OK or Cancel
        reportDlg.addActionListener(new ReportFileChooserListener(this, reportDlg, result, dialog));

        JPanel rootPanel = new JPanel(new BorderLayout());
        rootPanel.add(note, BorderLayout.NORTH);
        rootPanel.add(reportDlg, BorderLayout.CENTER);
        dialog.setContentPane(rootPanel);

        // Packed before showing so the dialog fits the note and the chooser. setVisible blocks
        // until the listener disposes the dialog.
        dialog.pack();
        ComponentStyler.applyStyle(dialog);
        dialog.setVisible(true);

        // Null here means the user cancelled or closed the dialog.
        return result[0];
    }

    /**
     * Gets the default directory where reports should be stored.
     * 
     * @return Returns the default directory.
     */
    private File defaultReportDirectory() {
        // if a recent report files is available, then use that as the default directory
        // to recommend to the user.
        String recentFiles = AppPreferences.get().recentReportFiles.getValue();
        if (recentFiles != null && !recentFiles.isEmpty()) {
            // The first entry is the most recent, since addRecentReportFile puts new files at the
            // front. Its parent is used only while it is still a directory.
            String[] recents = recentFiles.split(";");
            String recentFile = recents[0];
            File recentDir = new File(recentFile).getParentFile();
            if (recentDir != null && recentDir.isDirectory()) {
                // return the parent directory of the recent file
                return recentDir;
            }
        }

        // Use the user's home directory.
        File workingDir = new File(System.getProperty("user.home"));
        return workingDir;
    }

    /**
     * Package-visible for ReportFileChooserListener. For example, report.HTML and a.htm pass and
     * report.txt does not.
     */
    static boolean isHtmlFile(File file) {
        // determine if the file ends with extension '.html' or '.htm', ignoring case
        String lastName = FileNames.getExtension(file);
        return lastName.equalsIgnoreCase("htm") || lastName.equalsIgnoreCase("html");
    }

    private void addRecentReportFile(File reportFile) {
        // At most ten entries are kept, and older ones drop off the end.
        final int maxFiles = 10;
        
        String file = FileNames.pathOf(reportFile);

        // if the recent report files preference is empty, then leave it empty
        // (or we'll end up with a stray leading delimiter)
        String getValue = AppPreferences.get().recentReportFiles.getValue();
        String[] curFiles;
        if (getValue.isEmpty()) {
            curFiles = new String[0];
        } else {
            curFiles = getValue.split(";");
        }

        List<String> fileList = new ArrayList<String>();
        fileList.addAll(Arrays.asList(curFiles));

        // move the file to the top of the list of recent files
        fileList.remove(file);
        fileList.add(0, file);

        StringBuilder newFiles = new StringBuilder();
        for (int ixList = 0; ixList < fileList.size(); ++ixList) {
            if (ixList >= maxFiles) {
                break;
            }
            newFiles.append(fileList.get(ixList));
            // Every entry, the last included, ends with ';', and split drops the trailing empty
            // string when reading. For example, "a;b;" holds two files.
            newFiles.append(";");
        }

        AppPreferences.get().recentReportFiles.setValue(newFiles.toString());
    }
}
