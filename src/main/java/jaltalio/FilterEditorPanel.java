/*
 * Editor for one ElementFilter: it shows the filter's name, an include/exclude choice, and a text
 * area holding one element-type pattern per line, beside an ElementTypePanel of known type names.
 * setFilter loads a filter into these widgets and clears the controller's dirty flag. From then on
 * FilterEditorController, which is attached to the pattern area, and the mouse and Select-button
 * listeners work on the panel's package-visible fields. getPatterns turns the text back into a
 * list of non-blank lines. Confirmation and reset are delegated to the controller.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.component.l10n.messages.ComponentMessageKey;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

@SuppressWarnings("serial")
public class FilterEditorPanel extends JPanel {

    static final Logger log = LoggerFactory.getLogger(FilterEditorPanel.class);

    /**
     * Background color set on the name label in buildNamePanel.
     */
    private static Color labelBackground = new Color(0xE0E0E0);

    private final JLabel nameLabel;
    final JRadioButton includeButton;
    private final JRadioButton excludeButton;
    final ElementTypePanel typeList;
    final JTextArea patternArea;
    /**
     * Field initializers run before the constructor body, so the controller is built while
     * includeButton, patternArea and the other final fields are still unset.
     */
    FilterEditorController controller = new FilterEditorController(this);
    /**
     * Wraps patternArea's text. setFilter refreshes it after replacing the text, guarded against
     * null.
     */
    private TextBinding binding;

    /**
     * Filter currently shown; null until setFilter is first called.
     */
    ElementFilter filter;

    public FilterEditorPanel() {
        String label;
        nameLabel = new JLabel();

        label = Localizer.lookupMessage(MessageKey.attr_filter_apply_mode_include);
        includeButton = new JRadioButton(label);
        label = Localizer.lookupMessage(MessageKey.attr_filter_apply_mode_exclude);
        excludeButton = new JRadioButton(label);

        typeList = new ElementTypePanel();

        patternArea = new JTextArea();
        // The pattern area has to exist before the controller attaches to it and before the text
        // binding is made over it.
        controller.attach(patternArea);
        // One listener instance serves both radio buttons. A click on either one makes the
        // controller apply the mode.
        FilterPanelMouseListener mouseListener = new FilterPanelMouseListener(this);
        binding = TextBinding.bind(patternArea);

        includeButton.addMouseListener(mouseListener);
        excludeButton.addMouseListener(mouseListener);

        // Runs last because it places the widgets created above, and buildModePanel puts the radio
        // buttons into their ButtonGroup.
        layoutPanels();
    }

    /**
     * Name row: a caption, then nameLabel, which spans the rest of the row with 8-pixel side
     * insets. Its text is filled in by setFilter.
     */
    private JPanel buildNamePanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        JLabel label = new JLabel(Localizer.lookupMessage(MessageKey.lbl_filter_name));
        nameLabel.setBackground(labelBackground);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weighty = 1.0;
        panel.add(label, gbc);

        gbc.weighty = 1.0;
        gbc.insets = new Insets(0, 8, 0, 8);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(nameLabel, gbc);
        return panel;
    }

    private JPanel buildHelpPanel() {
        JPanel panel = new JPanel(new GridBagLayout());

        String label, tooltip;
        label = Localizer.lookupMessage(MessageKey.txt_elt_type_help_s);
        JLabel lblHelpS = new JLabel(label);
        // The tooltip uses the same message key as the label, so hovering repeats the line's own
        // text; the same holds for the second line below.
        tooltip = Localizer.lookupMessage(MessageKey.txt_elt_type_help_s);
        lblHelpS.setToolTipText(tooltip);
        label = Localizer.lookupMessage(MessageKey.txt_elt_type_help_q);
        JLabel lblHelpQ = new JLabel(label);
        tooltip = Localizer.lookupMessage(MessageKey.txt_elt_type_help_q);
        lblHelpQ.setToolTipText(tooltip);

        // Each help label takes a whole row (REMAINDER) and stretches horizontally, so the two
        // lines stack one above the other.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        panel.add(lblHelpS, gbc);

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        panel.add(lblHelpQ, gbc);

        return panel;
    }

    private JPanel buildPatternPanel() {
        JPanel panel = new JPanel(new BorderLayout(4, 4));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        String label = Localizer.lookupMessage(MessageKey.lbl_apply_elt_types);
        JLabel lblTypes = new JLabel(label);
        lblTypes.setHorizontalAlignment(SwingConstants.LEFT);
        panel.add(lblTypes, BorderLayout.NORTH);

        JScrollPane scroller = new FilterTextPane(this, patternArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        panel.add(scroller, BorderLayout.CENTER);
        panel.add(buildHelpPanel(), BorderLayout.SOUTH);
        // The Select column sits east of the pattern area, so inside the split pane it lies
        // between the patterns and the type list.
        panel.add(buildButtonBar(), BorderLayout.EAST);

        String tooltip = Localizer.lookupMessage(MessageKey.lbl_apply_elt_types_tooltip);
        lblTypes.setToolTipText(tooltip);
        patternArea.setToolTipText(tooltip);

        return panel;
    }

    private JPanel buildButtonBar() {
        String selectStr = "<< " + Localizer.lookupMessage(ComponentMessageKey.select);
        JButton btnSelect = new JButton(selectStr);
        // AddSelectionListener receives the whole panel, whose typeList and patternArea are
        // package-visible.
        btnSelect.addActionListener(new AddSelectionListener(this));

        JPanel buttonBar = new JPanel();
        buttonBar.setLayout(new BoxLayout(buttonBar, BoxLayout.Y_AXIS));
        buttonBar.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        // A 15-pixel rigid area plus a 20-pixel strut push the Select button 35 pixels below the
        // top of its column.
        buttonBar.add(Box.createRigidArea(new Dimension(0, 15)));
        buttonBar.add(Box.createVerticalStrut(20));
        buttonBar.add(btnSelect);
        return buttonBar;
    }

    /**
     * Splits on newline and drops blank lines; every other line is kept as typed, including
     * surrounding spaces. Example: "a\n\n  \nb" splits into [a, "", "  ", b] and yields [a, b]. An
     * empty area yields an empty list.
     */
    final List getPatterns() {
        String[] patterns = patternArea.getText().split("\n");
        List<String> list = Arrays.stream(patterns).filter(p -> !p.isBlank()).collect(Collectors.toList());
        return list;
    }

    private JPanel buildModePanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        String modeStr = Localizer.lookupMessage(MessageKey.lbl_apply_mode);
        JLabel lblFilterMode = new JLabel(modeStr);

        JLabel includeDescription = new JLabel();
        JLabel excludeDescription = new JLabel();

        String descrip;
        descrip = Localizer.lookupMessage(MessageKey.descrip_apply_mode_include);
        includeDescription.setText(descrip);
        descrip = Localizer.lookupMessage(MessageKey.descrip_apply_mode_exclude);
        excludeDescription.setText(descrip);

        // The group makes the two buttons mutually exclusive, so selecting one in setFilter clears
        // the other.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(includeButton);
        buttonGroup.add(excludeButton);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        panel.add(lblFilterMode, gbc);
        // Each radio button is added without constraints and so gets a default cell. Its
        // description follows with REMAINDER and ends the row.
        panel.add(includeButton);
        panel.add(includeDescription, gbc);
        panel.add(excludeButton);
        panel.add(excludeDescription, gbc);

        return panel;
    }

    private void layoutPanels() {
        setLayout(new GridBagLayout());
        JPanel namePanel = buildNamePanel();
        JPanel patternPanel = buildPatternPanel();
        JPanel modePanel = buildModePanel();

        // SwingConstants.VERTICAL has the same value as JSplitPane.HORIZONTAL_SPLIT, so the
        // pattern panel and the type list sit side by side. A resize weight of 0.5 shares extra
        // width equally between them.
        JSplitPane typeSplit = new JSplitPane(SwingConstants.VERTICAL, patternPanel, typeList);
        typeSplit.setResizeWeight(0.5);

        // minimum size limits how far the splitter can be dragged
        typeList.setMinimumSize(new Dimension(230, 200));
        // Preferred widths of 210 and 230 set the divider's starting position. The 350-pixel
        // heights set the row's starting height.
        patternPanel.setPreferredSize(new Dimension(210, 350));
        typeList.setPreferredSize(new Dimension(230, 350));

        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.insets = new Insets(8, 8, 8, 8);
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        add(namePanel, gbc);

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        add(new JSeparator(), gbc);

        gbc = new GridBagConstraints();
        gbc.insets = new Insets(8, 8, 8, 8);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        add(modePanel, gbc);

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        add(new JSeparator(), gbc);

        // Only the split pane gets weighty 1.0, so it alone absorbs extra height when the dialog
        // grows. The name row, separators and mode row keep their preferred heights.
        gbc = new GridBagConstraints();
        gbc.insets = new Insets(8, 8, 8, 8);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        add(typeSplit, gbc);
    }

    /**
     * Loads a non-null filter into the widgets: the name, the mode (any mode other than Include
     * selects Exclude), and the element types sorted case-insensitively, one per line. Example:
     * {b, A, c} becomes "A\nb\nc". An empty set leaves the area empty.
     */
    public void setFilter(ElementFilter filter) {
        this.filter = filter;
        nameLabel.setText(filter.getName());
        if (filter.getMode() == FilterMode.Include) {
            includeButton.setSelected(true);
        } else {
            excludeButton.setSelected(true);
        }

        Set<String> patterns = filter.getElementTypes();
        List<String> list = new ArrayList<String>(patterns);
        Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
        String patternStr;
        if (list.size() == 1 && list.contains("*")) {
            patternStr = "*";
        } else {
            patternStr = list.stream().collect(Collectors.joining("\n"));
        }
        patternArea.setText(patternStr);
        // Moves the caret to the start so the area shows the first pattern after its text is
        // replaced.
        patternArea.setCaretPosition(0);

        // Cleared after setText, so loading a filter leaves the panel clean rather than edited.
        controller.dirty = false;
        if (binding != null) binding.refresh();
    }

    public boolean isConfirmed() {
        return controller.isConfirmed();
    }

    public void reset() {
        controller.reset();
    }

}
