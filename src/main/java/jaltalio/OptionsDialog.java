/*
 * Lets the user edit filters and preferences on copies, with nothing saved until OK. initialize
 * must run once before the dialog is shown: it copies the store's element filters into the list
 * and builds the tabs. New, edit and delete work on the list, and delete records the names it
 * removes. OK validates and saves the panels, then saveFilters matches each listed filter to its
 * file by the name on the file's first line.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.component.l10n.messages.ComponentMessageKey;
import com.garravik.product.simmerge.SimMerge;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * The options dialog: the filters of the {@link FilterStore}, created, edited and deleted in a
 * {@link FilterConfigDialog}, and the preferences panels. OK saves the preferences and writes the
 * filters into the "filters" folder of the configuration directory, which {@link FilterRegistry}
 * loads at start; a results window that owns the dialog then filters its tree again.
 */
@SuppressWarnings("serial")
public class OptionsDialog extends JDialog {
	private static final Logger LOG = LoggerFactory.getLogger(OptionsDialog.class);

	private final Window owner;
	/**
	 * Holds copies, so edits made here reach the store only through saveFilters.
	 */
	private final DefaultListModel<ElementFilter> filterModel = new DefaultListModel<>();
	private final JList<ElementFilter> filterList = new JList<>(filterModel);
	private final List<PreferencesPanel> panels = new ArrayList<>();
	/** The names of the filters deleted since the dialog opened. */
	private final Set<String> deleted = new HashSet<>();

	public OptionsDialog(Window owner, boolean modal) {
		super(owner, Localizer.lookupMessage(MessageKey.filters_editor_window_title),
				modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		this.owner = owner;
	}

	/**
	 * Builds the tabs from the filters and preferences as they are now.
	 */
	public void initialize() {
		for (Filter filter : FilterStore.getInstance().getFilters()) {
			if (filter instanceof ElementFilter) {
				// Only ElementFilters are listed; other filters stay in the store untouched.
				filterModel.addElement(copyOf((ElementFilter) filter));
			}
		}
		// The renderer shows the filter name instead of the object's toString.
		filterList.setCellRenderer(new javax.swing.DefaultListCellRenderer() {
			@Override
			public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean selected, boolean focus) {
				return super.getListCellRendererComponent(list, ((Filter) value).getName(), index, selected, focus);
			}
		});
		JButton newButton = new JButton(Localizer.lookupMessage(MessageKey.filter_create_area_title));
		newButton.addActionListener(e -> createFilter());
		JButton editButton = new JButton(Localizer.lookupMessage(MessageKey.filter_edit_area_title));
		editButton.addActionListener(e -> editFilter());
		JButton deleteButton = new JButton(Localizer.lookupMessage(ComponentMessageKey.clear));
		deleteButton.addActionListener(e -> deleteFilter());
		JPanel filterButtons = new JPanel();
		filterButtons.add(newButton);
		filterButtons.add(editButton);
		filterButtons.add(deleteButton);
		JPanel filterTab = new JPanel(new BorderLayout());
		filterTab.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		filterTab.add(new JScrollPane(filterList), BorderLayout.CENTER);
		filterTab.add(filterButtons, BorderLayout.SOUTH);

		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab(Localizer.lookupMessage(MessageKey.filters_editor_area_title), filterTab);
		ReportPreferencesPanel reportPanel = new ReportPreferencesPanel(owner);
		// load fills the panel from the stored preferences before it is shown.
		reportPanel.load();
		panels.add(reportPanel);
		tabs.addTab(Localizer.lookupMessage(MessageKey.reports_preferences_title), reportPanel);

		JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
		okButton.addActionListener(e -> ok());
		JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		// Cancel only closes the dialog: the copies and the deleted names are dropped, and no file
		// changes.
		cancelButton.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(cancelButton);
		getRootPane().setDefaultButton(okButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	private static ElementFilter copyOf(ElementFilter filter) {
		ElementFilter copy = new ElementFilter(filter.getName());
		// The copy gets its own rule list, holding the same rule objects.
		copy.getRules().addAll(filter.getRules());
		return copy;
	}

	private void createFilter() {
		String name = JOptionPane.showInputDialog(this, Localizer.lookupMessage(MessageKey.filter_create_lbl_name),
				Localizer.lookupMessage(MessageKey.filter_create_area_title), JOptionPane.QUESTION_MESSAGE);
		// A cancelled prompt gives null, and a blank name is ignored as well.
		if (name == null || name.isBlank()) {
			return;
		}
		for (int i = 0; i < filterModel.size(); i++) {
			// The trimmed name must differ from every listed name; the test is case-sensitive.
			if (filterModel.get(i).getName().equals(name.trim())) {
				ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.msg_dlg_filter_name_exist));
				return;
			}
		}
		ElementFilter filter = new ElementFilter(name.trim());
		// The filter joins the list only when the editor was confirmed.
		if (showEditor(filter)) {
			filterModel.addElement(filter);
			filterList.setSelectedValue(filter, true);
		}
	}

	private void editFilter() {
		ElementFilter filter = filterList.getSelectedValue();
		if (filter != null) {
			showEditor(filter);
			// The editor's result is not needed here; repaint shows a changed name.
			filterList.repaint();
		}
	}

	/**
	 * @return false when the editor was cancelled, which puts the filter back as it was
	 */
	private boolean showEditor(ElementFilter filter) {
		FilterConfigDialog dialog = new FilterConfigDialog(this);
		dialog.setFilter(filter);
		dialog.pack();
		BusyState.prepareDialog(dialog);
		dialog.setVisible(true);
		return dialog.isConfirmed();
	}

	private void deleteFilter() {
		ElementFilter filter = filterList.getSelectedValue();
		if (filter != null) {
			filterModel.removeElement(filter);
			// The name is recorded so that its file can be deleted on OK; a filter created again
			// under that name keeps the file.
			deleted.add(filter.getName());
		}
	}

	/**
	 * Saves the preferences panels and the filters, then closes the dialog and refreshes the tree
	 * of the results window that owns it.
	 */
	private void ok() {
		// Every panel is checked before any is saved, so one invalid input saves nothing and
		// leaves the dialog open.
		for (PreferencesPanel panel : panels) {
			if (!panel.isInputValid()) {
				return;
			}
		}
		for (PreferencesPanel panel : panels) {
			panel.save();
		}
		// Preferences are saved before the filters, so if writing the filters fails, the
		// preferences stay saved while the dialog stays open.
		AppPreferences.getInstance().save();
		try {
			saveFilters();
		} catch (IOException | FilterException e) {
			LOG.error("Cannot save the filters", e);
			ErrorDialogs.showError(e.getMessage());
			return;
		}
		dispose();
		// Only an owner that is a results window filters its tree again.
		if (owner instanceof DiffController) {
			((DiffController) owner).refresh();
		}
	}

	/**
	 * Writes every filter of the list into its file of the filters folder (a new filter into a new
	 * file), deletes the files of the deleted filters, and makes the list the store's filters.
	 */
	private void saveFilters() throws IOException, FilterException {
		File dir = new File(SimMerge.getConfigDir(), "filters");
		// createDirectories does nothing when the folder already exists.
		Files.createDirectories(dir.toPath());
		List<Filter> filters = FilterStore.getInstance().getFilters();
		// listFiles returns null when the folder cannot be read, and that case is treated as no
		// files.
		File[] files = dir.listFiles((d, name) -> name.endsWith(".txt"));
		Set<String> fileNames = new HashSet<>();
		List<File> existing = new ArrayList<>();
		for (File file : files == null ? new File[0] : files) {
			String name = readName(file);
			// A file is removed only when its name was deleted and not listed again.
			if (deleted.contains(name) && !isListed(name)) {
				Files.delete(file.toPath());
				filters.removeIf(f -> f.getName().equals(name));
			} else {
				// Names are kept in lower case, so a new file name is chosen against the existing
				// ones regardless of case.
				fileNames.add(file.getName().toLowerCase());
				existing.add(file);
			}
		}
		for (int i = 0; i < filterModel.size(); i++) {
			ElementFilter filter = filterModel.get(i);
			File file = null;
			// There is no break, so when several files carry the name, the last one found is used.
			for (File f : existing) {
				if (filter.getName().equals(readName(f))) {
					file = f;
				}
			}
			if (file == null) {
				file = new File(dir, FilterStore.uniqueFileName(fileNames, filter.getName()));
			}
			FilterStore.getInstance().saveFilter(filter, file);
			// Removing by name and then appending replaces the old filter with the edited copy,
			// placed at the end of the list.
			filters.removeIf(f -> f.getName().equals(filter.getName()));
			filters.add(filter);
		}
		// Drops deleted filters that had no file, which the file loop could not reach.
		for (String name : deleted) {
			if (!isListed(name)) {
				filters.removeIf(f -> f.getName().equals(name));
			}
		}
	}

	private boolean isListed(String name) {
		for (int i = 0; i < filterModel.size(); i++) {
			if (filterModel.get(i).getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	/** The filter name on the first line of a filter file, or null. */
	private static String readName(File file) throws IOException {
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		// An empty file gives null, which equals no filter name.
		return lines.isEmpty() ? null : lines.get(0).trim();
	}
}
