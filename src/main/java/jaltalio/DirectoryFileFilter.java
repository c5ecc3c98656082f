/*
 * Restricts a Swing file chooser's listing to directories under a localized description; the
 * highlighted-models export sets it on its directories-only save dialog.
 */
package jaltalio;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

class DirectoryFileFilter extends FileFilter {
    final ExportHilitedModelsAction action;

    DirectoryFileFilter(ExportHilitedModelsAction action) {
        this.action = action;
    }

    @Override
    public String getDescription() {
        return Localizer.lookupMessage(MessageKey.filechooser_directory);
    }

    @Override
    public boolean accept(File f) {
        // Rejecting plain files keeps them out of the chooser's listing.
        return f.isDirectory();
    }
}
