/*
 * Edits three setup scripts, for the base, left and right models, in stacked panels and hands the
 * result to a subclass. The subclass supplies getSetup, read once while the dialog is built to
 * fill the panels, and setSetup, called only by apply after every chosen script file has been
 * found to exist. Cancel closes without storing anything.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import com.garravik.component.l10n.messages.ComponentMessageKey;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * A dialog that sets the setup scripts MATLAB runs for the base, left and right models before a
 * step of the comparison. OK keeps them in the model selection window for the next comparison.
 */
abstract class SetupScriptDialog extends JDialog {
	final ParentWindow owner;
	private final SetupScriptPanel basePanel;
	private final SetupScriptPanel leftPanel;
	private final SetupScriptPanel rightPanel;

	SetupScriptDialog(ParentWindow owner, boolean modal, String title) {
		super(owner, title, modal);
		this.owner = owner;
		// getSetup is overridden and called from this constructor, so subclass fields are not yet
		// assigned when it runs; an override may rely on owner, set just above, but not on its own
		// fields.
		TreeTriple setup = getSetup();
		basePanel = new SetupScriptPanel(Localizer.lookupMessage(MessageKey.titled_border_base_model),
				setup == null ? null : setup.getBase());
		// Left shows the triple's target and right its contributor; apply builds the new triple in
		// the same base, left, right order.
		leftPanel = new SetupScriptPanel(Localizer.lookupMessage(MessageKey.titled_border_left_model),
				setup == null ? null : setup.getTarget());
		rightPanel = new SetupScriptPanel(Localizer.lookupMessage(MessageKey.titled_border_right_model),
				setup == null ? null : setup.getContributor());

		JPanel panels = new JPanel();
		panels.setLayout(new BoxLayout(panels, BoxLayout.Y_AXIS));
		panels.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panels.add(basePanel);
		panels.add(leftPanel);
		panels.add(rightPanel);

		JButton ok = new JButton(Localizer.lookupMessage(ComponentMessageKey.apply));
		ok.addActionListener(e -> apply());
		JButton cancel = new JButton(Localizer.lookupMessage(ComponentMessageKey.cancel));
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);

		getContentPane().add(panels, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter in the dialog runs apply.
		getRootPane().setDefaultButton(ok);
		ComponentStyler.apply(this);
		pack();
	}

	/** @return the scripts this dialog edits, null when none were set */
	abstract TreeTriple getSetup();

	abstract void setSetup(TreeTriple setup);

	/**
	 * Keeps the scripts and closes, unless a script file does not exist.
	 */
	void apply() {
		ResourceRef[] refs = { basePanel.getRef(), leftPanel.getRef(), rightPanel.getRef() };
		for (ResourceRef ref : refs) {
			// Only file scripts are checked; command scripts and unused panels (null) always pass.
			// The first missing file shows an error and leaves the dialog open with nothing
			// stored.
			if (ref != null && ref.getKind() == ResourceKind.File && ! new File(ref.getPath()).isFile()) {
				ErrorDialogs.showError(Localizer.lookupFormattedMessage(MessageKey.file_does_not_exist, ref.getPath()));
				return;
			}
		}
		// A triple is stored even when all three scripts are switched off.
		setSetup(new TreeTriple(refs[0], refs[1], refs[2]));
		dispose();
	}
}
