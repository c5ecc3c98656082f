/*
 * Lets the user pick an operation and its files, then starts it. The mode buttons call updateMode,
 * which shows or hides the per-side rows kept in rows and reviewRow and repacks the frame. Start
 * reads only visible fields through pathOf, checks the files and the licence, builds a DiffSession
 * with createSession and hands it to a DiffController before disposing this window. The Break
 * Links and workspace setups arrive through package fields set by their dialogs and are read only
 * when the session is built.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.component.l10n.messages.ComponentMessageKey;
import com.garravik.product.simmerge.AppExit;
import com.garravik.product.simmerge.DiffConfig;
import com.garravik.product.simmerge.DiffWays;
import com.garravik.product.simmerge.ExitStatus;
import com.garravik.product.simmerge.Operation;
import com.garravik.product.simmerge.OperationMode;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * The model selection window, shown at start when no models are given: the operation (compare,
 * merge or load a Peer Review), the model files with their subsystem paths, the Break Links and
 * Compare Workspace setups, and the button that starts the operation in the results window.
 */
public class ParentWindow extends JFrame {
	private static final Logger LOG = LoggerFactory.getLogger(ParentWindow.class);

	/**
	 * Passed unchanged to the DiffSession so the results window can name each model.
	 */
	private final String baseLabel;
	private final String leftLabel;
	private final String rightLabel;
	private final String outputLabel;

	/**
	 * Created by field initializers before the constructor body runs, so they exist when the
	 * constructor puts them in one group that allows a single selection.
	 */
	private final JRadioButton compareButton = modeButton(MessageKey.operation_mode_comparison,
			MessageKey.tooltip_operation_mode_comparison);
	private final JRadioButton mergeButton = modeButton(MessageKey.operation_mode_merge,
			MessageKey.tooltip_operation_mode_merge);
	private final JRadioButton reviewButton = modeButton(MessageKey.operation_mode_load_peer_review,
			MessageKey.tooltip_operation_mode_load_peer_review);
	/**
	 * Model fields exist for all four sides, but subsystem fields only for Base, Left and Right,
	 * because addModelRow skips the subsystem cells for Output.
	 */
	private final Map<ModelSide, JTextField> modelFields = new EnumMap<>(ModelSide.class);
	private final Map<ModelSide, JTextField> subsystemFields = new EnumMap<>(ModelSide.class);
	/**
	 * Each side's label, field, browse button and any subsystem cells, so updateMode can hide or
	 * show a whole row at once.
	 */
	private final Map<ModelSide, List<JComponent>> rows = new EnumMap<>(ModelSide.class);
	private final JTextField reviewField = new JTextField(40);
	private final List<JComponent> reviewRow = new ArrayList<>();
	private final BreakLinksPanel breakLinksPanel = new BreakLinksPanel(this);
	private final WorkspaceComparePanel workspacePanel = new WorkspaceComparePanel(this);
	private final JButton startButton = new JButton(Localizer.lookupMessage(MessageKey.start_merge_dlg_start_button));
	/**
	 * Once showOutput sets it, nothing clears it, and the output row then stays visible in compare
	 * mode too.
	 */
	private boolean outputShown;

	/** The Break Links setup scripts, set by {@link BreakLinksDialog}; null while none were set. */
	TreeTriple breakLinksSetup;
	/** The Compare Workspace setup scripts, set by {@link CompareWorkspaceDialog}; null while none were set. */
	TreeTriple workspaceSetup;

	/**
	 * The labels name the models in the results window; each may be null.
	 */
	public ParentWindow(String baseLabel, String leftLabel, String rightLabel, String outputLabel) {
		super(AppExit.productTitle());
		this.baseLabel = baseLabel;
		this.leftLabel = leftLabel;
		this.rightLabel = rightLabel;
		this.outputLabel = outputLabel;

		ButtonGroup group = new ButtonGroup();
		JPanel modes = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (JRadioButton b : new JRadioButton[] { compareButton, mergeButton, reviewButton }) {
			group.add(b);
			modes.add(b);
			// Each selection change reruns updateMode so the visible rows follow the chosen
			// operation.
			b.addActionListener(e -> updateMode());
		}
		// setSelected fires no action event, so the first layout comes from the updateMode call at
		// the end of the constructor.
		compareButton.setSelected(true);

		JPanel form = new JPanel(new GridBagLayout());
		form.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// The order of these calls fixes the grid's row order: base, target, contributor, output,
		// then the Peer Review file.
		addModelRow(form, ModelSide.Base, MessageKey.lbl_model_base);
		addModelRow(form, ModelSide.Left, MessageKey.lbl_model_target);
		addModelRow(form, ModelSide.Right, MessageKey.lbl_model_contrib);
		addModelRow(form, ModelSide.Output, MessageKey.lbl_model_output);
		addFileRow(form, reviewRow, Localizer.lookupMessage(MessageKey.lbl_peer_review_file), reviewField,
				"Peer Review (*.prf)", "prf");

		JPanel options = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// REMAINDER puts the form and both setup panels each on its own full-width row.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		options.add(form, c);
		options.add(breakLinksPanel, c);
		options.add(workspacePanel, c);

		startButton.addActionListener(e -> start());
		JButton cancelButton = new JButton(Localizer.lookupMessage(ComponentMessageKey.cancel));
		cancelButton.addActionListener(e -> AppExit.exit(ExitStatus.SUCCESS));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(startButton);
		buttons.add(cancelButton);

		getContentPane().add(modes, BorderLayout.NORTH);
		getContentPane().add(options, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(startButton);
		// Closing is handled by the listener below, which ends the application rather than only
		// hiding this frame.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				AppExit.exit(ExitStatus.SUCCESS);
			}
		});
		// Runs after every row and panel exists, since it walks rows, sets panel visibility and
		// packs the frame.
		updateMode();
		setLocationRelativeTo(null);
	}

	private static JRadioButton modeButton(MessageKey text, MessageKey tooltip) {
		JRadioButton button = new JRadioButton(Localizer.lookupMessage(text));
		button.setToolTipText(Localizer.lookupMessage(tooltip));
		return button;
	}

	private void addModelRow(JPanel form, ModelSide side, MessageKey label) {
		// Only the base field shows a hint, as the base model may be left blank for a two-way
		// diff.
		JTextField field = side == ModelSide.Base
				? new HintTextField(Localizer.lookupMessage(MessageKey.hint_base_textfield), false)
				: new JTextField();
		field.setColumns(40);
		modelFields.put(side, field);
		List<JComponent> row = new ArrayList<>();
		rows.put(side, row);
		addFileRow(form, row, Localizer.lookupMessage(label), field, "Simulink (*.mdl, *.slx)", "mdl", "slx");
		if (side != ModelSide.Output) {
			JLabel subsystemLabel = new JLabel(Localizer.lookupMessage(MessageKey.subsystem_colon_space));
			JTextField subsystemField = new JTextField(15);
			subsystemFields.put(side, subsystemField);
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new Insets(2, 2, 2, 2);
			form.add(subsystemLabel, c);
			c.fill = GridBagConstraints.HORIZONTAL;
			form.add(subsystemField, c);
			row.add(subsystemLabel);
			row.add(subsystemField);
		}
		// An empty label with REMAINDER closes the grid row after the row's last cell.
		form.add(new JLabel(), remainder());
	}

	/**
	 * Adds a label, a path field and a button choosing a file of the given extensions.
	 */
	private void addFileRow(JPanel form, List<JComponent> row, String label, JTextField field, String filterName,
			String... extensions) {
		JLabel fieldLabel = new JLabel(label);
		JButton browse = new JButton(Localizer.lookupMessage(ComponentMessageKey.browse));
		browse.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser(field.getText());
			chooser.setFileFilter(new FileNameExtensionFilter(filterName, extensions));
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				field.setText(chooser.getSelectedFile().getPath());
			}
		});
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		// Column 0 starts a new grid row for the label; the cells after it use RELATIVE and so
		// land to its right.
		c.gridx = 0;
		c.anchor = GridBagConstraints.WEST;
		form.add(fieldLabel, c);
		c.gridx = GridBagConstraints.RELATIVE;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		form.add(field, c);
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		form.add(browse, c);
		row.add(fieldLabel);
		row.add(field);
		row.add(browse);
		// The review row has no cells after its button, so it closes its own grid row here; model
		// rows are closed by addModelRow.
		if (row == reviewRow) {
			form.add(new JLabel(), remainder());
		}
	}

	private static GridBagConstraints remainder() {
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		return c;
	}

	public void showCompareMode() {
		compareButton.setSelected(true);
		updateMode();
	}

	public void showMergeMode() {
		mergeButton.setSelected(true);
		updateMode();
	}

	public void showPeerReviewMode() {
		reviewButton.setSelected(true);
		updateMode();
	}

	/**
	 * Shows the output model row also when comparing.
	 */
	public void showOutput() {
		outputShown = true;
		updateMode();
	}

	public void setModel(ModelSide side, String path) {
		modelFields.get(side).setText(path == null ? "" : path);
	}

	public void setSubsystemPath(ModelSide side, String path) {
		subsystemFields.get(side).setText(path == null ? "" : path);
	}

	/**
	 * Shows the rows of the chosen operation: the Peer Review file alone, or the models, with the
	 * output in a merge, and Break Links only in a comparison.
	 */
	private void updateMode() {
		boolean review = reviewButton.isSelected();
		for (Map.Entry<ModelSide, List<JComponent>> e : rows.entrySet()) {
			// Example: in merge mode all four model rows show; in compare mode Output shows only
			// after showOutput; in review mode every model row hides.
			boolean visible = ! review && (e.getKey() != ModelSide.Output || outputShown || mergeButton.isSelected());
			e.getValue().forEach(component -> component.setVisible(visible));
		}
		reviewRow.forEach(component -> component.setVisible(review));
		breakLinksPanel.setVisible(compareButton.isSelected());
		workspacePanel.setVisible(! review);
		startButton.setToolTipText(Localizer.lookupMessage(review ? MessageKey.start_merge_dlg_start_button_load_tooltip
				: compareButton.isSelected() ? MessageKey.start_merge_dlg_start_button_compare_tooltip
						: MessageKey.start_merge_dlg_start_button_tooltip));
		// Repacking lets the frame shrink or grow to the rows now visible.
		pack();
	}

	/**
	 * @return the trimmed path of the side, or null when it is blank or its row is hidden
	 */
	private String pathOf(ModelSide side) {
		String path = modelFields.get(side).getText().trim();
		// Visibility counts, so an output path typed in merge mode is ignored after switching to
		// compare, unless showOutput was called.
		return path.isEmpty() || ! modelFields.get(side).isVisible() ? null : path;
	}

	private String subsystemOf(ModelSide side) {
		// Returns a trimmed string, empty when blank, whether or not the row is visible.
		return subsystemFields.get(side).getText().trim();
	}

	/**
	 * Builds the comparison of the chosen models. Break Links applies only to a comparison, and
	 * each setup takes part only while its box is ticked.
	 *
	 * @throws IOException if a model file is missing
	 */
	DiffSession createSession() throws IOException {
		// Anything but merge, review included, yields COMPARISON.
		OperationMode mode = mergeButton.isSelected() ? OperationMode.MERGE : OperationMode.COMPARISON;
		String basePath = pathOf(ModelSide.Base);
		// A blank or hidden base path means two-way; any base path means three-way.
		DiffWays ways = basePath == null ? DiffWays.TWO_WAY : DiffWays.THREE_WAY;
		AppPreferences prefs = AppPreferences.getInstance();
		TreeTriple breakLinks = null;
		if (mode == OperationMode.COMPARISON && prefs.breakLinksPref.getValue()) {
			// With the preference on but no scripts chosen, an all-null triple still switches
			// Break Links on; the workspace setup below follows the same rule in either mode.
			breakLinks = breakLinksSetup == null ? new TreeTriple(null, null, null) : breakLinksSetup;
		}
		TreeTriple workspaceDiff = null;
		if (prefs.compareWorkspace.getValue()) {
			workspaceDiff = workspaceSetup == null ? new TreeTriple(null, null, null) : workspaceSetup;
		}
		// The output path is null unless its row is visible and filled; the last argument is
		// always null here.
		return new DiffSession(new DiffConfig(mode, ways), basePath, pathOf(ModelSide.Left), pathOf(ModelSide.Right),
				subsystemOf(ModelSide.Base), subsystemOf(ModelSide.Left), subsystemOf(ModelSide.Right),
				pathOf(ModelSide.Output), baseLabel, leftLabel, rightLabel, outputLabel, breakLinks, workspaceDiff, null);
	}

	/**
	 * Starts the chosen operation once its licence is acquired; this window closes once its results
	 * window is shown.
	 */
	private void start() {
		if (reviewButton.isSelected()) {
			File file = new File(reviewField.getText().trim());
			// The file is checked before the licence, so a wrong path never acquires one.
			if (! isFile(file.getPath()) || ! LicenseChecker.ensureLicensed(Operation.LOAD)) {
				return;
			}
			// Unlike the diff branch, this branch does not dispose the window itself.
			PeerReviewLoader.loadPeerReview(file, this);
			return;
		}
		for (ModelSide side : new ModelSide[] { ModelSide.Base, ModelSide.Left, ModelSide.Right }) {
			String path = pathOf(side);
			// Base may be blank, but Left and Right must name files: a blank Left gives a null
			// path, and isFile reports it as an empty path.
			if ((path != null || side != ModelSide.Base) && ! isFile(path)) {
				return;
			}
		}
		// A base model asks for a MERGE licence even in compare mode, so a three-way comparison is
		// licensed as a merge.
		if (! LicenseChecker.ensureLicensed(mergeButton.isSelected() || pathOf(ModelSide.Base) != null
				? Operation.MERGE : Operation.COMPARISON)) {
			return;
		}
		try {
			DiffSession session = createSession();
			// The monitor begins before the results window is built.
			session.getMonitor().begin();
			DiffController controller = new DiffController(session, false);
			controller.setVisible(true);
			// Disposed only after the results window is shown; on any failure this window stays
			// open behind an error.
			dispose();
		} catch (Exception e) {
			LOG.error("Unable to start the comparison", e);
			// String.valueOf turns a missing message into the text null instead of failing.
			ErrorDialogs.showErrorIn(String.valueOf(e.getMessage()), this);
		}
	}

	/**
	 * @return whether the path names a file; shows an error if not
	 */
	private boolean isFile(String path) {
		// A null path, a directory or a missing file all fail this test.
		if (path != null && new File(path).isFile()) {
			return true;
		}
		// A null path is shown as empty in the message.
		ErrorDialogs.showErrorIn(Localizer.lookupFormattedMessage(MessageKey.file_does_not_exist,
				path == null ? "" : path), this);
		return false;
	}
}
