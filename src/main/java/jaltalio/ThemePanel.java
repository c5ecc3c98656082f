/*
 * Shows setup script presets in a titled, scrolling, single-selection list. Selection changes go
 * to a ThemeSelectionRelay built with this panel. The handler passed in is kept in
 * selectionHandler next to themeList, and both fields are package-visible.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * The list of saved setup script presets of a setup panel. Choosing a preset hands it to the
 * panel, which takes over its script.
 */
class ThemePanel extends JPanel {
	final ThemeList themeList;
	final SetupScriptPanel selectionHandler;

	/** A list of presets that shows their names. */
	static class ThemeList extends JList<ThemeSetting> {
		ThemeList(Collection<ThemeSetting> settings) {
			// The presets are copied into an array here, so later changes to the collection do not
			// show in the list.
			super(settings.toArray(new ThemeSetting[0]));
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			setVisibleRowCount(3);
		}

		ThemeSetting getSelectedSetting() {
			return getSelectedValue();
		}
	}

	ThemePanel(SetupScriptPanel handler, Collection<ThemeSetting> settings) {
		super(new BorderLayout());
		selectionHandler = handler;
		themeList = new ThemeList(settings);
		themeList.addListSelectionListener(new ThemeSelectionRelay(this));
		setBorder(BorderFactory.createTitledBorder(
				Localizer.lookupMessage(MessageKey.script_config_presets_preset_script_border_title)));
		add(new JScrollPane(themeList));
	}
}
