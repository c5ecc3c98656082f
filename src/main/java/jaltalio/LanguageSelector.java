/*
 * Builds an application-modal dialog with a combo box of UI languages, preselected from the last
 * saved language, and Select and Cancel buttons. While shown it blocks input to the rest of the
 * application. Only Select stores the chosen item in selection before disposing, so Cancel or
 * closing the window leaves it null for getSelection.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import com.garravik.component.l10n.messages.ComponentMessageKey;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Modal dialog in which the user picks the application language. It starts on the language
 * saved last; {@link #getSelection()} gives the choice, or null when the user cancelled.
 */
@SuppressWarnings("serial")
public class LanguageSelector extends JDialog {

	private final JComboBox<UiLanguage> languages = new JComboBox<>(UiLanguage.values());
	private UiLanguage selection;

	public LanguageSelector(Window owner) {
		super(owner, Localizer.lookupMessage(MessageKey.select_language_for_simmerge),
				Dialog.ModalityType.APPLICATION_MODAL);
		// Closing only disposes the dialog and sets nothing, which is how closing counts as
		// cancelling.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// parseOrAutodetect turns the stored preference text into the language shown first.
		languages.setSelectedItem(UiLanguage.parseOrAutodetect(
				AppPreferences.getInstance().lastLanguage.getValue()));
		languages.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				// The renderer shows a localized label in place of each value, while the combo
				// still holds UiLanguage values, so the cast in the Select action holds.
				return super.getListCellRendererComponent(list, labelOf((UiLanguage) value), index,
						isSelected, cellHasFocus);
			}
		});

		JButton okButton = new JButton(Localizer.lookupMessage(ComponentMessageKey.select));
		okButton.addActionListener(e -> {
			// The choice is read only here, so browsing the list without confirming changes
			// nothing.
			selection = (UiLanguage) languages.getSelectedItem();
			dispose();
		});
		JButton cancelButton = new JButton(Localizer.lookupMessage(ComponentMessageKey.cancel));
		cancelButton.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);

		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(new JLabel(Localizer.lookupMessage(MessageKey.select_language_for_simmerge)), BorderLayout.NORTH);
		content.add(languages, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		// Enter triggers Select.
		getRootPane().setDefaultButton(okButton);
		// pack runs before setLocationRelativeTo so that centring on the owner uses the final
		// size.
		pack();
		setLocationRelativeTo(owner);
	}

	private static String labelOf(UiLanguage language) {
		// English and Japanese get their own labels; every other value is shown with the bilingual
		// autodetect label.
		switch (language) {
		case English:
			return Localizer.lookupMessage(MessageKey.english);
		case Japanese:
			return Localizer.lookupMessage(MessageKey.japanese);
		default:
			return Localizer.lookupMessage(MessageKey.autodetect_bilingual);
		}
	}

	/**
	 * The language chosen, or null when the dialog was cancelled or closed.
	 */
	public UiLanguage getSelection() {
		return selection;
	}
}
