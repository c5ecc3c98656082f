package jaltalio;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Relays list selection changes from the ThemePanel's list to the theme selection handler. */
class ThemeSelectionRelay implements ListSelectionListener {
  final ThemePanel owner;

  ThemeSelectionRelay(ThemePanel panel) {
    owner = panel;
  }

  /**
   * Reads the selection from the owner's list rather than from the event, so the handler always
   * gets the list's current setting.
   */
  public void valueChanged(ListSelectionEvent event) {
    ThemeSetting setting = owner.themeList.getSelectedSetting();
    owner.selectionHandler.onSettingSelected(setting);
  }
}
