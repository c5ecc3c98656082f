/*
 * Modal dialog shown while a license checkout runs, holding a message and a single Cancel button.
 * The worker thread calls accept when the checkout ends, which hides the dialog. Cancel and the
 * window close button call cancel, which marks the license as requested and then either hides the
 * dialog or, for an exit action, starts a thread that exits the application. LicenseChecker reads
 * isAccepted and isLicenseRequested to tell the outcomes apart.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import com.garravik.component.l10n.messages.ComponentMessageKey;
import com.garravik.product.simmerge.AppExit;
import com.garravik.product.simmerge.ExitStatus;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

@SuppressWarnings("serial")
public class LicenseDialog extends JDialog {

    private final JButton cancelButton;
    /**
     * Written by accept on the worker thread. It is package-visible so LicenseWindowListener can
     * hide a dialog that opens after the checkout has already finished.
     */
    boolean accepted = false;
    /**
     * Set by cancel, and read by accept and by LicenseChecker once the modal dialog returns.
     */
    private boolean licenseRequested = false;
    private final ExitAction request;

    public LicenseDialog(Window owner, ExitAction request) {
        super(owner, Localizer.lookupMessage(MessageKey.license_request), Dialog.ModalityType.APPLICATION_MODAL);
        // A null action defaults to exit, so Cancel then ends the application.
        this.request = request != null ? request : ExitCodes.exit();
        this.cancelButton = new JButton(Localizer.lookupMessage(ComponentMessageKey.cancel));
        // Closing the window does nothing by itself; LicenseWindowListener routes the close to
        // cancel instead.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        cancelButton.addActionListener(new LicenseCancelListener(this));
        addWindowListener(new LicenseWindowListener(this));
        setIconImages(IconLoader.defaultIcons());
        getContentPane().add(buildContent());
        setMinimumSize(new Dimension(300, 100));
        pack();
    }

    private JComponent buildContent() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel.add(buildMessagePanel(), BorderLayout.CENTER);
        panel.add(buildButtonPanel(), BorderLayout.SOUTH);
        return panel;
    }

    private JComponent buildButtonPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        // Glue with weightx 1 takes up the spare width, pushing Cancel to the right edge.
        panel.add(Box.createHorizontalGlue(), gbc);
        gbc = new GridBagConstraints();
        panel.add(cancelButton, gbc);
        return panel;
    }

    private JComponent buildMessagePanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        JLabel label = new JLabel(Localizer.lookupMessage(MessageKey.license_connect));
        panel.add(label, gbc);
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        // The glue cells absorb spare width and height, keeping the message at the top left when
        // the dialog is larger than its content.
        panel.add(Box.createHorizontalGlue(), gbc);
        gbc = new GridBagConstraints();
        gbc.weighty = 1.0;
        panel.add(Box.createVerticalGlue(), gbc);
        return panel;
    }

    public synchronized boolean isAccepted() { return this.accepted; }

    /**
     * Synchronized with isAccepted, so a flag written on the worker thread is seen by the thread
     * that checks it. If Cancel came first and the action is an exit, AppExit.exit with
     * FAILURE_LICENSING is called before the dialog is marked accepted.
     */
    public synchronized void accept() {
        if (licenseRequested && request.isExit()){
            AppExit.exit(ExitStatus.FAILURE_LICENSING);
        }
        this.accepted = true;
        setVisible(false);
    }

    public boolean isLicenseRequested() {
        return licenseRequested;
    }

    final void cancel() {
        this.licenseRequested = true;
        // Disabled so the button cannot trigger cancel a second time.
        cancelButton.setEnabled(false);
        // For a non-exit action, hiding the dialog releases the blocked setVisible call in
        // acquireWithDialog.
        if (!request.isExit()) {
            setVisible(false);
        } else {
            // the exit runs on its own thread so the event thread is not blocked
            new Thread(new LicenseFailureTask(this)).start();
        }
    }
}
