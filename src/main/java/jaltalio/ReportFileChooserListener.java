package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * Closes the report dialog on any chooser action. Only Approve writes a file into the shared
 * result.
 */
class ReportFileChooserListener implements ActionListener {
    /**
     * The file chooser that is displayed and gets the file result.
     */
    final JFileChooser chooser;

    /**
     * A one-element array for the result of the file chooser selection.
     */
    final File[] result;

    /**
     * The modal dialog that displays the file chooser.
     */
    final JDialog dialog;
    final ReportAction action;

    /**
     * Sets up the file chooser listener with the components it needs in order to get the selection results from the
     * file chooser.
     * 
     * @param dlg The file chooser dialog that will select the file.
     * @param res One-element buffer for fetching the result back from listener.
     * @param dialog The modal dialog that contains the file chooser dialog.
     */
    ReportFileChooserListener(final ReportAction action, JFileChooser dlg, File[] res, JDialog dialog) {
        this.action = action;
        
        chooser = dlg;
        result = res;
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        String cmd = ev.getActionCommand();
        // Cancel leaves the result untouched, so the caller sees null, but the dialog is still
        // disposed below.
        if (JFileChooser.APPROVE_SELECTION.equals(cmd)) {
            File currentFile = chooser.getSelectedFile();

            // if the file is not supplied with an html extension, then ensure that we supply
            // the extension '.html' as the extension of the file.
            if (currentFile != null && !ReportAction.isHtmlFile(currentFile)) {
                File parentDir = currentFile.getParentFile(); // get the containing directory of the selected file
                if (parentDir == null) {
                    // if what we selected isn't within a directory, then use the current
                    // directory of the file chooser dialog.
                    parentDir = chooser.getCurrentDirectory();
                }

                // generate the file (default to ".html" on the end)
                String basename = currentFile.getName();
                // The extension is appended, not replaced: report.txt becomes report.txt.html and
                // report becomes report.html.
                File newFile = new File(parentDir, basename + ".html");
                currentFile = newFile;
            }

            result[0] = currentFile;
        }

        // Disposing ends the blocking setVisible in chooseReportFile, which then reads the result.
        dialog.dispose();
    }
}
