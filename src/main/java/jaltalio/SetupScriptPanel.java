/*
 * Lets the user switch a setup script on or off and choose between a file path and typed commands,
 * turning that state into a ResourceRef and back. setRef fills the controls from a ref, both in
 * the constructor and when onSettingSelected receives a preset; getRef reads them back. Every
 * change to the check box or radio buttons goes through updateEnabled, so only the inputs of the
 * chosen kind can be edited.
 */
package jaltalio;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import com.garravik.component.l10n.messages.ComponentMessageKey;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * The setup script of one model of a setup dialog: none, a script file or MATLAB commands, which
 * a saved preset can fill in.
 */
class SetupScriptPanel extends JPanel {
	private final JCheckBox useScript = new JCheckBox(Localizer.lookupMessage(MessageKey.checkbox_use_setup_script));
	private final JRadioButton fileButton = new JRadioButton(
			Localizer.lookupMessage(MessageKey.script_config_preset_script_file_label), true);
	private final JRadioButton commandsButton = new JRadioButton(
			Localizer.lookupMessage(MessageKey.script_config_preset_script_commands_label));
	private final JTextField fileField = new JTextField(30);
	private final JButton browseButton = new JButton(Localizer.lookupMessage(ComponentMessageKey.browse));
	private final JTextArea commandsArea = new JTextArea(3, 30);
	/**
	 * Filled from the shared presets, in file order, when the panel is created.
	 */
	private final ThemePanel presets = new ThemePanel(this, SetupPresets.getInstance().all());

	SetupScriptPanel(String title, ResourceRef ref) {
		super(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(title));
		// The group makes file and commands exclusive, so getRef can decide by fileButton alone.
		ButtonGroup group = new ButtonGroup();
		group.add(fileButton);
		group.add(commandsButton);
		fileField.setToolTipText(Localizer.lookupMessage(MessageKey.tooltip_select_script_file));
		commandsArea.setToolTipText(Localizer.lookupMessage(MessageKey.tooltip_type_script_commands));
		browseButton.addActionListener(e -> browse());
		useScript.addActionListener(e -> updateEnabled());
		fileButton.addActionListener(e -> updateEnabled());
		commandsButton.addActionListener(e -> updateEnabled());

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2, 2, 2, 2);
		// REMAINDER ends a grid row, giving the rows: check box; file button, field, browse;
		// commands button, text area; presets.
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(useScript, c);
		c.gridwidth = 1;
		add(fileButton, c);
		c.fill = GridBagConstraints.HORIZONTAL;
		// Only the file field takes extra width; weightx is reset before the browse button so the
		// button keeps its size.
		c.weightx = 1.0;
		add(fileField, c);
		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(browseButton, c);
		c.gridwidth = 1;
		// NORTHWEST keeps the commands button at the top of its row, which the text area makes
		// taller.
		c.anchor = GridBagConstraints.NORTHWEST;
		add(commandsButton, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(new JScrollPane(commandsArea), c);
		c.fill = GridBagConstraints.BOTH;
		add(presets, c);

		// Called last, once every control exists; a null ref starts with the script switched off.
		setRef(ref);
	}

	/**
	 * Takes over the script of the chosen preset.
	 */
	void onSettingSelected(ThemeSetting setting) {
		if (setting != null) {
			// A null setting leaves the panel as it is.
			setRef(setting.toRef());
		}
	}

	/**
	 * @return the chosen setup script, or null when the model uses none
	 */
	ResourceRef getRef() {
		if (! useScript.isSelected()) {
			return null;
		}
		// Example: a file field holding " setup.m " gives the path "setup.m", while commands keep
		// their whitespace. An empty field still gives a File ref with an empty path, which the
		// dialog's apply rejects as a missing file.
		return fileButton.isSelected() ? new ResourceRef(ResourceKind.File, fileField.getText().trim())
				: new ResourceRef(ResourceKind.Commands, commandsArea.getText());
	}

	private void setRef(ResourceRef ref) {
		// With a null ref only the check box is cleared; the old file and command texts stay, so
		// switching the script back on shows them again.
		useScript.setSelected(ref != null);
		if (ref != null) {
			// The ref's path holds either the file path or the command text, depending on its
			// kind, and the input of the other kind is emptied.
			boolean file = ref.getKind() == ResourceKind.File;
			fileButton.setSelected(file);
			commandsButton.setSelected(! file);
			fileField.setText(file ? ref.getPath() : "");
			commandsArea.setText(file ? "" : ref.getPath());
		}
		updateEnabled();
	}

	private void updateEnabled() {
		boolean on = useScript.isSelected();
		fileButton.setEnabled(on);
		commandsButton.setEnabled(on);
		// Example: with the script on and Commands chosen, the file field and browse button are
		// disabled and the text area is enabled.
		fileField.setEnabled(on && fileButton.isSelected());
		browseButton.setEnabled(on && fileButton.isSelected());
		commandsArea.setEnabled(on && commandsButton.isSelected());
		// Presets can be chosen only while a script is in use.
		presets.themeList.setEnabled(on);
	}

	private void browse() {
		// The chooser opens at the path currently in the field.
		JFileChooser chooser = new JFileChooser(fileField.getText());
		chooser.setDialogTitle(Localizer.lookupMessage(MessageKey.m_file_chooser_title));
		chooser.setFileFilter(new FileNameExtensionFilter("MATLAB (*.m)", "m"));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			// Cancelling the chooser leaves the field unchanged.
			fileField.setText(chooser.getSelectedFile().getPath());
		}
	}
}
