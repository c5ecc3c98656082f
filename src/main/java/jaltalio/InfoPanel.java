/*
 * Side panel that shows an HTML explanation of the selected diff item and can fold down to a
 * single expand button. The constructor builds two cards: a full view with a title label, a
 * collapse button and a scrollable read-only HTML pane, and a collapsed view holding only the
 * expand button. CollapseAction and ExpandAction call setCollapsed to swap the cards and notify
 * registered listeners. showItem remembers the item weakly, sets the title and icon, and calls
 * buildHtml, which chains localized sentences about renames, per-side change kinds, filtering, an
 * optional table from appendDetails, merge guidance with an inline icon, and status notes. refresh
 * runs showItem again on the remembered item.
 */
package jaltalio;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import com.garravik.module.util.FileUtil;
import com.garravik.product.simmerge.MergeSettings;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

public class InfoPanel extends JPanel {

    /**
     * Preferred size of the expanded card, 180 pixels wide and 200 high; no preferred size is set
     * for the collapsed card here.
     */
    private final static Dimension PREFERRED_SIZE = new Dimension(180, 200);

    /**
     * ActionListeners registered through addListener; setCollapsed calls them in registration
     * order after switching cards. The list is untyped, so entries are cast when read.
     */
    private final List listeners = new ArrayList();
    private final JButton collapseButton;
    private final JButton expandButton;
    private final JLabel infoLabel;
    private final JEditorPane infoPane;
    private final PanelCardLayout cardLayout;
    private final JPanel expandedPanel = new JPanel(new GridBagLayout());
    private final JPanel collapsedPanel = new JPanel(new GridBagLayout());

    private boolean collapsed = false;

    /**
     * Last item passed to showItem, held weakly so the panel does not keep a diff item alive; once
     * it is collected, refresh renders the empty state, as for a null item.
     */
    private WeakReference lastItem = new WeakReference(null);
    /**
     * Read while rendering: showDetails decides whether a detail table is added, and isBlockMode
     * decides which kind of table.
     */
    private final MergeSettings merge;

    public InfoPanel(MergeSettings merge) {
        this.merge = merge;

        cardLayout = new PanelCardLayout();

        setLayout(cardLayout);

        // Five-pixel empty margin on the left, bottom and right only, so the title row sits flush
        // with the top edge.
        expandedPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        expandedPanel.setPreferredSize(PREFERRED_SIZE);

        infoLabel = new JLabel(Localizer.lookupMessage(MessageKey.lbl_info_panel));
        // A minimum width of 50 lets the label shrink below its text width inside the GridBag row;
        // the full title stays reachable through the tooltip set in showItem.
        infoLabel.setMinimumSize(new Dimension(50, infoLabel.getMinimumSize().height));

        // Starts empty; showItem replaces the content with the HTML from buildHtml. It is
        // read-only because it only displays generated text.
        infoPane = new JEditorPane("text/html", ""); //$NON-NLS-1$ //$NON-NLS-2$
        infoPane.setEditable(false);
        TextBinding.bind(infoPane);
        JScrollPane scrollPane = createScrollPane(infoPane);

        AbstractAction collapseAction = new CollapseAction(this, null, IconLoader.loadIcon("info_collapse_16.png", "info_collapse_dark_mode_16.png")); //$NON-NLS-1$ //$NON-NLS-2$
        collapseAction.putValue(Action.SHORT_DESCRIPTION, Localizer.lookupMessage(MessageKey.tooltip_hide_info_panel));

        ButtonLabelIcon buttonLabelIcon = new ButtonLabelIcon(new JButton(), Localizer.lookupMessage(MessageKey.lbl_info_panel));

        //create 2-state icon for expand button
        ImageIcon restoreIcon = IconLoader.loadIcon("info_restore_16.png", "info_restore_dark_mode_16.png"); //$NON-NLS-1$ //$NON-NLS-2$
        // The expand button gets a StateIcon built from the restore image and the ButtonLabelIcon,
        // while the collapse button uses a plain image.
        StateIcon stateIcon = new StateIcon(true, new Icon[] { restoreIcon, buttonLabelIcon });

        AbstractAction expandAction = new ExpandAction(this, null, stateIcon);
        expandAction.putValue(Action.SHORT_DESCRIPTION, Localizer.lookupMessage(MessageKey.tooltip_show_info_panel));

        // Both actions were created with a null name, so the buttons show only their icons and
        // take their tooltips from SHORT_DESCRIPTION.
        collapseButton = new JButton(collapseAction);
        expandButton = new JButton(expandAction);

        JToolBar collapseBar = new JToolBar();
        // Non-floatable toolbars give each single button toolbar styling without letting it be
        // dragged out of the panel.
        collapseBar.setFloatable(false);
        JToolBar expandBar = new JToolBar();
        expandBar.setFloatable(false);

        collapseBar.add(collapseButton);
        expandBar.add(expandButton);

        // Row 0, first cell: the title label takes all spare horizontal space and fills it, which
        // pushes the collapse bar to the right.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        expandedPanel.add(infoLabel, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        // gridy 0 with gridx left at RELATIVE puts the collapse bar in the next column of the
        // title row, pinned to the top-right corner of its cell.
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        expandedPanel.add(collapseBar, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(4, 0, 0, 0);
        // gridx 0 with gridy left at RELATIVE places the scroll pane below the last component in
        // column 0, the label. gridwidth 2 spans both columns, weighty 1.0 gives it all spare
        // height, and the 4-pixel top inset separates it from the title row.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        expandedPanel.add(scrollPane, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        // Full weight on both axes lets this single cell fill the collapsed card, and NORTHEAST
        // keeps the expand bar in its top-right corner.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        collapsedPanel.add(expandBar, gridBagConstraints);

        // These card names must match the strings used in setCollapsed for switching to reach
        // these cards.
        add(expandedPanel, "card_expanded"); //$NON-NLS-1$
        add(collapsedPanel, "card_collapsed"); //$NON-NLS-1$
    }

    /**
     * Wraps the component in a scroll pane, applies the focused scroll styling, and sets the
     * preferred height to 100 pixels while keeping the computed preferred width. The 50 by 50
     * minimum lets the GridBag cell shrink it further.
     */
    private JScrollPane createScrollPane(JComponent pane) {
        JScrollPane scrollPane = new JScrollPane(pane);

        LookAndFeelSetup.applyFocusedScrollStyle(scrollPane);

        Dimension preferredSize = new Dimension(scrollPane.getPreferredSize());

        preferredSize.height = 100;

        scrollPane.setPreferredSize(preferredSize);
        scrollPane.setMinimumSize(new Dimension(50, 50));

        return scrollPane;
    }

    /**
     * Renders one item, or clears the panel when item is null: blank title, no icon and empty
     * HTML. The item is remembered before rendering, so refresh can redraw it later, including the
     * null case.
     */
    public void showItem(DiffItem item) {
        this.lastItem = new WeakReference(item);

        String title = ""; //$NON-NLS-1$
        String html = ""; //$NON-NLS-1$
        Icon icon = null;

        if (item != null) {
            // The role is Target when the line has a target element, otherwise Contributor,
            // otherwise null; it is passed with the item to ItemText.getItemLabel.
            ModelRole role = sourceRole(item.getLine());

            title = Localizer.lookupFormattedMessage(MessageKey.lbl_info_panel_about, ItemText.getItemLabel(item, role));
            icon = ItemText.getItemIcon(item);

            html = buildHtml(item);
        }

        infoLabel.setText(title);
        // The tooltip repeats the title because the label can be squeezed down to 50 pixels and
        // cut off.
        infoLabel.setToolTipText(title);
        infoLabel.setIcon(icon);

        infoPane.setText(html);
        // Moving the caret to 0 brings the view back to the start of the new text rather than
        // keeping the previous position.
        infoPane.setCaretPosition(0);
    }

    /**
     * Builds the info text as a single div of HTML in a fixed order: rename sentence, change-kind
     * sentence, filter note, optional detail table, merge guidance, status note. Each part is a
     * localized message appended only when its conditions hold, so any part can be missing.
     * Element names go through describe, which HTML-escapes them.
     */
    private String buildHtml(DiffItem item) {
        StringBuilder sb = new StringBuilder();

        String fontFamily = JapaneseFonts.getFontFamily();
        // Font size is fixed at 9 pixels in the inline style, whatever the Swing font of the pane
        // is.
        String fontSizeString = String.valueOf(9) + "px"; //$NON-NLS-1$

        //build inline CSS style for base font
        sb.append("<div"); //$NON-NLS-1$
        sb.append(" style=\""); //$NON-NLS-1$
        sb.append("font-family:").append(fontFamily).append(';'); //$NON-NLS-1$
        sb.append("font-size:").append(fontSizeString).append(';'); //$NON-NLS-1$
        sb.append("\""); //$NON-NLS-1$
        sb.append(">"); //$NON-NLS-1$

        // element0, element1 and element2 are the primary, target and contributor elements of the
        // line, and any of them may be null. element is the first non-null one, chosen by
        // pickPrimary.
        ExactMatch line = item.getLine();
        ModelElement element0 = line.getPrimaryElement();
        ModelElement element1 = line.getTargetElement();
        ModelElement element2 = line.getContributorElement();
        ModelElement element = pickPrimary(line);

        // A rename sentence is considered only for a primary element that is none of the listed
        // structural types.
        if (element0 != null && element0 instanceof BlockElementPair == false && element0 instanceof Link == false && element0 instanceof GroupElement == false && element0 instanceof RootItem == false && element0 instanceof SeparatorElement == false && element0 instanceof ItemElement == false) {
            String name0 = null;

            // Some elements throw UnsupportedOperationException from getText; name0 then stays
            // null and the rename check is skipped.
            try {
                name0 = element0.getText();
            } catch (final UnsupportedOperationException ex) {
                // no text available; the name stays null
            }

            // && binds tighter than ||, so this means a RefNode, or a TargetNode whose reference
            // is a RefNode. References get no rename sentence.
            boolean isRef = element instanceof RefNode || element instanceof TargetNode && element.getReference() instanceof RefNode;

            if (name0 != null && isRef == false) {
                // A side counts as renamed only if it exists and its text differs from the primary
                // text. Example: primary 'A', target 'B', contributor 'A' gives nameChanged0 only,
                // so the single-side message with the target flavor is used.
                boolean nameChanged0 = element1 != null && name0.equals(element1.getText()) == false;
                boolean nameChanged1 = element2 != null && name0.equals(element2.getText()) == false;

                if (nameChanged0 || nameChanged1) {
                    String name = ItemText.getElementName(element);

                    // If both sides were renamed, one message names all three texts. Otherwise the
                    // single-side message gets the renamed side's text and a flavor word for
                    // target or contributor.
                    if (nameChanged0 && nameChanged1) {
                        sb.append(Localizer.lookupFormattedMessage(MessageKey.infopanel_rename_msg, name, describe(element0), describe(element1), describe(element2)));
                    } else if (nameChanged0) {
                        String flavor = Localizer.lookupMessage(MessageKey.sbstree_flavor_target);

                        sb.append(Localizer.lookupFormattedMessage(MessageKey.infopanel_rename_msg2, name, describe(element0), describe(element1), flavor));
                    } else if (nameChanged1) {
                        String flavor = Localizer.lookupMessage(MessageKey.sbstree_flavor_contrib);

                        sb.append(Localizer.lookupFormattedMessage(MessageKey.infopanel_rename_msg2, name, describe(element0), describe(element2), flavor));
                    }
                }
            }
        }

        ChangeKind state0 = line.getPrimaryChange();
        ChangeKind state1 = line.getSecondaryChange();

        // A forced item is treated as unchanged on both sides, so none of the change-kind branches
        // below matches, and the detail table also receives unchanged states. The merge section
        // further down is skipped for forced items.
        if (item.isForced()) {
            state0 = ChangeKind.UNCHANGED;
            state1 = ChangeKind.UNCHANGED;
        }

        // The branches are checked in order and at most one appends. Example: state0 ADDED with
        // state1 DELETED misses the first two branches because the kinds differ, and lands in the
        // third, which describes element1 with the flavors added then deleted. A pair that no
        // branch covers, such as both UNCHANGED, adds nothing.
        if (ChangeKind.DELETED.equals(state0) && ChangeKind.DELETED.equals(state1)) {
            sb.append(Localizer.lookupFormattedMessage(MessageKey.infopanel_del_both_msg, describe(element0)));
        } else if (ChangeKind.ADDED.equals(state0) && ChangeKind.ADDED.equals(state1)) {
            sb.append(Localizer.lookupFormattedMessage(MessageKey.infopanel_add_both_msg, describe(element1)));
        } else if ((ChangeKind.ADDED.equals(state0) || ChangeKind.DELETED.equals(state0)) && (ChangeKind.ADDED.equals(state1) || ChangeKind.DELETED.equals(state1))) {
            // Here one side was added and the other deleted. The element of the added side is
            // described: the target when state0 is ADDED, the contributor otherwise.
            ModelElement element3 = ChangeKind.ADDED.equals(state0) ? element1 : element2;
            String flavor0 = ""; //$NON-NLS-1$
            String flavor1 = ""; //$NON-NLS-1$

            switch (state0) {
            case ADDED:
                flavor0 = Localizer.lookupMessage(MessageKey.classification_added);
                break;
            case DELETED:
                flavor0 = Localizer.lookupMessage(MessageKey.classification_deleted);
                break;
            default:
                break;
            }

            switch (state1) {
            case ADDED:
                flavor1 = Localizer.lookupMessage(MessageKey.classification_added);
                break;
            case DELETED:
                flavor1 = Localizer.lookupMessage(MessageKey.classification_deleted);
                break;
            default:
                break;
            }

            sb.append(Localizer.lookupFormattedMessage(MessageKey.infopanel_add_del_msg, describe(element3), flavor0, flavor1));
        } else if ((ChangeKind.ADDED.equals(state0) || ChangeKind.DELETED.equals(state0)) && ChangeKind.UNCHANGED.equals(state1) || ChangeKind.UNCHANGED.equals(state0) && (ChangeKind.ADDED.equals(state1) || ChangeKind.DELETED.equals(state1))) {
            String flavor = ChangeKind.UNCHANGED.equals(state0) ? Localizer.lookupMessage(MessageKey.sbstree_flavor_contrib) : Localizer.lookupMessage(MessageKey.sbstree_flavor_target);
            String element3 = ""; //$NON-NLS-1$
            String flavor1 = ""; //$NON-NLS-1$

            // Only one of these two switches matches, because the other state is UNCHANGED and
            // falls through to default. Example: UNCHANGED with ADDED yields 'added' and the
            // contributor element. A deletion on either side describes the primary element.
            switch (state0) {
            case ADDED:
                flavor1 = Localizer.lookupMessage(MessageKey.classification_added);
                element3 = describe(element1);
                break;
            case DELETED:
                flavor1 = Localizer.lookupMessage(MessageKey.classification_deleted);
                element3 = describe(element0);
                break;
            default:
                break;
            }

            switch (state1) {
            case ADDED:
                flavor1 = Localizer.lookupMessage(MessageKey.classification_added);
                element3 = describe(element2);
                break;
            case DELETED:
                flavor1 = Localizer.lookupMessage(MessageKey.classification_deleted);
                element3 = describe(element0);
                break;
            default:
                break;
            }

            sb.append(Localizer.lookupFormattedMessage(MessageKey.infopanel_add_del_msg2, element3, flavor1, flavor));
        } else if (ChangeKind.CHANGED.equals(state0) && ChangeKind.UNCHANGED.equals(state1) || ChangeKind.CHANGED.equals(state1) && ChangeKind.UNCHANGED.equals(state0)) {
            // One side changed attributes and the other is unchanged. The changed side's element
            // and flavor are used, the contributor when state0 is UNCHANGED.
            String flavor = ChangeKind.UNCHANGED.equals(state0) ? Localizer.lookupMessage(MessageKey.sbstree_flavor_contrib) : Localizer.lookupMessage(MessageKey.sbstree_flavor_target);
            String itemdesc = ChangeKind.UNCHANGED.equals(state0) ? describe(element2) : describe(element1);

            sb.append(Localizer.lookupFormattedMessage(MessageKey.infopanel_single_attr_change_msg, itemdesc, flavor));
        } else if (ChangeKind.CHANGED.equals(state0) && ChangeKind.CHANGED.equals(state1)) {
            sb.append(Localizer.lookupFormattedMessage(MessageKey.infopanel_both_attr_change_msg, describe(element1)));
        } else if ((ChangeKind.ADDED.equals(state0) || ChangeKind.DELETED.equals(state0)) && ChangeKind.CHANGED.equals(state1)) {
            String classification = ""; //$NON-NLS-1$
            String element3 = ""; //$NON-NLS-1$

            switch (state0) {
            case ADDED:
                classification = Localizer.lookupMessage(MessageKey.classification_added);
                element3 = describe(element1);
                break;
            case DELETED:
                classification = Localizer.lookupMessage(MessageKey.classification_deleted);
                element3 = describe(element0);
                break;
            default:
                break;
            }

            sb.append(Localizer.lookupFormattedMessage(MessageKey.infopanel_tad_cc, element3, classification));
        } else if ((ChangeKind.ADDED.equals(state1) || ChangeKind.DELETED.equals(state1)) && ChangeKind.CHANGED.equals(state0)) {
            String classification = ""; //$NON-NLS-1$
            String element3 = ""; //$NON-NLS-1$

            switch (state1) {
            case ADDED:
                classification = Localizer.lookupMessage(MessageKey.classification_added);
                element3 = describe(element2);
                break;
            case DELETED:
                classification = Localizer.lookupMessage(MessageKey.classification_deleted);
                element3 = describe(element0);
                break;
            default:
                break;
            }

            sb.append(Localizer.lookupFormattedMessage(MessageKey.infopanel_cad_tc, element3, classification));
        }

        // The line reads as unchanged while its base state differs. The note says whether the
        // whole element or only attributes were filtered, according to isElementFiltered.
        if (line.getState() == NodeState.UNCHANGED && line.getBaseState() != NodeState.UNCHANGED) {
            if (line.isElementFiltered()) {
                sb.append(Localizer.lookupMessage(MessageKey.infopanel_filtered_element));
            } else {
                sb.append(Localizer.lookupMessage(MessageKey.infopanel_filtered_attributes));
            }
        }

        // The detail table is optional and controlled by the merge settings. It receives the
        // states after any forcing above.
        if (merge.showDetails()) {
            appendDetails(sb, line, element1, element2, state0, state1);
        }

        // Merge guidance is given only for items that are not forced, carry merge info and are not
        // suppressed. A blocked item gets only the blocked message. Otherwise a sentence appears
        // only when both a merge action and a destination change kind exist.
        if (!item.isForced() && item.getMergeInfo() != null && !ConflictRules.isSuppressed(item)) {
            if (ConflictRules.isBlocked(item)) {
                sb.append(Localizer.lookupMessage(MessageKey.infopanel_blocked_msg));
            } else {
                if (MergeActions.getMergeAction(item) != null) {
                    ChangeKind destinationState = MergeActions.getChangeKind(item);

                    if (destinationState != null) {
                        String suffix = ""; //$NON-NLS-1$

                        // When choosing the suffix, a direct conflict takes precedence over an
                        // indirect one. The suffix then selects both the icon file and the
                        // message.
                        if (item.isConflict()) {
                            suffix = "_conflict"; //$NON-NLS-1$
                        } else if (ConflictRules.isIndirectConflict(item)) {
                            suffix = "_indirect_conflict"; //$NON-NLS-1$
                        }

                        String chImgUri = null;
                        boolean isImage = true;

                        // Each destination kind picks one of three icon files by suffix and turns
                        // it into a URI string for an img tag. Any other kind sets isImage to
                        // false, and no guidance is appended.
                        switch (destinationState) {
                        case ADDED: {
                            File src = null;

                            switch (suffix) {
                            case "": //$NON-NLS-1$
                                src = IconLoader.loadFile("mc_add_16.png", "mc_add_dark_mode_16.png"); //$NON-NLS-1$ //$NON-NLS-2$
                                break;
                            case "_conflict": //$NON-NLS-1$
                                src = IconLoader.loadFile("mc_add_conflict_16.png", "mc_add_conflict_dark_mode_16.png"); //$NON-NLS-1$ //$NON-NLS-2$
                                break;
                            case "_indirect_conflict": //$NON-NLS-1$
                                src = IconLoader.loadFile("mc_add_indirect_conflict_16.png", "mc_add_indirect_conflict_dark_mode_16.png"); //$NON-NLS-1$ //$NON-NLS-2$
                                break;
                            default:
                                break;
                            }

                            chImgUri = FileUtil.toUriString(src);
                        }
                            break;
                        case DELETED: {
                            File src = null;

                            switch (suffix) {
                            case "": //$NON-NLS-1$
                                src = IconLoader.loadFile("mc_del_16.png", "mc_del_dark_mode_16.png"); //$NON-NLS-1$ //$NON-NLS-2$
                                break;
                            case "_conflict": //$NON-NLS-1$
                                src = IconLoader.loadFile("mc_del_conflict_16.png", "mc_del_conflict_dark_mode_16.png"); //$NON-NLS-1$ //$NON-NLS-2$
                                break;
                            case "_indirect_conflict": //$NON-NLS-1$
                                src = IconLoader.loadFile("mc_del_indirect_conflict_16.png", "mc_del_indirect_conflict_dark_mode_16.png"); //$NON-NLS-1$ //$NON-NLS-2$
                                break;
                            default:
                                break;
                            }

                            chImgUri = FileUtil.toUriString(src);
                        }
                            break;
                        case CHANGED: {
                            File src = null;

                            switch (suffix) {
                            case "": //$NON-NLS-1$
                                src = IconLoader.loadFile("mc_chg_16.png", "mc_chg_dark_mode_16.png"); //$NON-NLS-1$ //$NON-NLS-2$
                                break;
                            case "_conflict": //$NON-NLS-1$
                                src = IconLoader.loadFile("mc_chg_conflict_16.png", "mc_chg_conflict_dark_mode_16.png"); //$NON-NLS-1$ //$NON-NLS-2$
                                break;
                            case "_indirect_conflict": //$NON-NLS-1$
                                src = IconLoader.loadFile("mc_chg_indirect_conflict_16.png", "mc_chg_indirect_conflict_dark_mode_16.png"); //$NON-NLS-1$ //$NON-NLS-2$
                                break;
                            default:
                                break;
                            }

                            chImgUri = FileUtil.toUriString(src);
                        }
                            break;
                        default:
                            isImage = false;
                            break;
                        }

                        if (isImage) {
                            if ("".equals(suffix)) { //$NON-NLS-1$
                                // Without a conflict, the message differs only by whether the item
                                // is still pending.
                                if (!item.isPending()) {
                                    sb.append(Localizer.lookupFormattedMessage(MessageKey.infopanel_apply_msg, "<img src=\"file:///" + chImgUri + "\">")); //$NON-NLS-1$ //$NON-NLS-2$
                                } else {
                                    sb.append(Localizer.lookupFormattedMessage(MessageKey.infopanel_apply_msg2, "<img src=\"file:///" + chImgUri + "\">")); //$NON-NLS-1$ //$NON-NLS-2$
                                }
                            } else if ("_conflict".equals(suffix)) { //$NON-NLS-1$
                                // An item flagged as a direct conflict is checked again for an
                                // indirect one. If both hold, the indirect-conflict text and
                                // warning are used instead of the pending or plain conflict texts.
                                if (ConflictRules.isIndirectConflict(item)) {
                                    sb.append(Localizer.lookupFormattedMessage(MessageKey.infopanel_apply_msg3, "<img src=\"file:///" + chImgUri + "\">")); //$NON-NLS-1$ //$NON-NLS-2$
                                    sb.append(Localizer.lookupMessage(MessageKey.infopanel_apply_msg3_warn));
                                } else if (item.isPending()) {
                                    sb.append(Localizer.lookupFormattedMessage(MessageKey.infopanel_apply_msg4, "<img src=\"file:///" + chImgUri + "\">")); //$NON-NLS-1$ //$NON-NLS-2$
                                    sb.append(Localizer.lookupMessage(MessageKey.infopanel_apply_msg4_warn));
                                } else {
                                    sb.append(Localizer.lookupFormattedMessage(MessageKey.infopanel_apply_msg5, "<img src=\"file:///" + chImgUri + "\">")); //$NON-NLS-1$ //$NON-NLS-2$
                                    sb.append(Localizer.lookupMessage(MessageKey.infopanel_apply_msg5_warn));
                                }
                            } else if ("_indirect_conflict".equals(suffix)) { //$NON-NLS-1$
                                // An indirect conflict alone gets a single message with no
                                // separate warning line.
                                sb.append(Localizer.lookupFormattedMessage(MessageKey.infopanel_apply_indirect_conflict_msg, "<img src=\"file:///" + chImgUri + "\">")); //$NON-NLS-1$ //$NON-NLS-2$
                            }
                        }
                    }
                }
            }
        }

        // Status notes are added for every item, forced or not.
        switch (item.getStatus()) {
        case CHANGED:
            sb.append(Localizer.lookupMessage(MessageKey.infopanel_cc_info_changed_msg));
            break;
        case CONFLICT:
            sb.append(Localizer.lookupMessage(MessageKey.infopanel_cc_info_conflict_msg));
            break;
        default:
            break;
        }

        // Closes the div opened with the inline font style at the top.
        sb.append("</div>"); //$NON-NLS-1$

        return sb.toString();
    }

    /**
     * Appends an attribute table. In block mode with a BlockElementPair primary, it uses a
     * three-way table from describeWith, passing null for any side that is not a BlockElementPair.
     * Otherwise it uses a two-way table of target and contributor. Each table is added only when
     * its matching predicate returns true.
     */
    private void appendDetails(StringBuilder sb, ExactMatch line, ModelElement element1, ModelElement element2, ChangeKind state0, ChangeKind state1) {
        BlockElementPair element0 = line.getPrimaryElement() instanceof BlockElementPair ? (BlockElementPair) line.getPrimaryElement() : null;
        boolean isBlock1 = element1 instanceof BlockElementPair;
        boolean isBlock2 = element2 instanceof BlockElementPair;
        NodeState state = line.getState();

        if (merge.isBlockMode() && element0 != null) {
            boolean showDiff = isElementDiffShown(line.isElementFiltered(), isBlock1, isBlock2, state0, state1, state);

            if (showDiff) {
                String sTable = InfoPanelText.describeWith(element0, isBlock1 ? (BlockElementPair) element1 : null, isBlock2 ? (BlockElementPair) element2 : null);

                sb.append(sTable);
            }
        } else {
            boolean showDiffTable = isAttributeDiffShown(line.isElementFiltered(), isBlock1, isBlock2, state0, state1, state);

            if (showDiffTable) {
                // These casts cannot fail, because isAttributeDiffShown returns true only when
                // both sides are BlockElementPair.
                String sTable = InfoPanelText.describe((BlockElementPair) element1, (BlockElementPair) element2, new DefaultMatchTable());

                sb.append(sTable);
            }
        }
    }

    /**
     * True only when both sides are BlockElementPair and the element is not filtered, and then
     * only if either side is CHANGED or the line state is UNCHANGED. Example: ADDED with DELETED
     * and a line state other than UNCHANGED gives false; CHANGED with UNCHANGED gives true.
     */
    static boolean isAttributeDiffShown(boolean isFiltered, boolean isBlock1, boolean isBlock2, ChangeKind state0, ChangeKind state1, NodeState state2) {
        if (isBlock1 && isBlock2 && !isFiltered) {
            boolean neitherChanged = !(ChangeKind.CHANGED.equals(state0) || ChangeKind.CHANGED.equals(state1));
            boolean isIdentical = state2 == NodeState.UNCHANGED;

            return !neitherChanged || isIdentical;
        }

        return false;
    }

    /**
     * Like isAttributeDiffShown, but needs only one side to be a BlockElementPair. Both branches
     * apply the same test (either side CHANGED, or line state UNCHANGED), so the result is that
     * test whenever the element is unfiltered and at least one side is a block pair.
     */
    static boolean isElementDiffShown(boolean isFiltered, boolean isBlock1, boolean isBlock2, ChangeKind state0, ChangeKind state1, NodeState state2) {
        if (!isFiltered && (isBlock1 || isBlock2)) {
            if (isBlock1 && isBlock2) {
                return isAttributeDiffShown(false, true, true, state0, state1, state2);
            } else {
                boolean neitherChanged = !(ChangeKind.CHANGED.equals(state0) || ChangeKind.CHANGED.equals(state1));
                boolean isIdentical = state2 == NodeState.UNCHANGED;

                return !neitherChanged || isIdentical;
            }
        }

        return false;
    }

    /**
     * Returns the first non-null of the primary, target and contributor elements, or null when all
     * three are missing.
     */
    private ModelElement pickPrimary(ExactMatch line) {
        ModelElement element0 = line.getPrimaryElement();
        ModelElement element1 = line.getTargetElement();
        ModelElement element2 = line.getContributorElement();
        ModelElement element;

        if (element0 != null) {
            element = element0;
        } else if (element1 != null) {
            element = element1;
        } else {
            element = element2;
        }

        return element;
    }

    /**
     * Prefers Target when a target element exists, then Contributor, and returns null when the
     * line has neither.
     */
    private ModelRole sourceRole(ExactMatch item) {
        ModelRole xSource = null;

        ModelElement element1 = item.getTargetElement();
        ModelElement element2 = item.getContributorElement();

        if (element1 != null) {
            xSource = ModelRole.Target;
        } else if (element2 != null) {
            xSource = ModelRole.Contributor;
        }

        return xSource;
    }

    /**
     * Switches the card first, then passes the same event to each listener in registration order,
     * and only after that stores the new flag.
     */
    public void setCollapsed(ActionEvent je, boolean collapsed) {
        cardLayout.show(this, collapsed ? "card_collapsed" : "card_expanded"); //$NON-NLS-1$ //$NON-NLS-2$

        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            ActionListener element = (ActionListener) iter.next();

            element.actionPerformed(je);
        }

        this.collapsed = collapsed;
    }

    /**
     * The label is HTML-escaped before it goes into the generated markup, so characters such as <
     * in a name show as text.
     */
    private String describe(ModelElement obj) {
        StringBuilder sb = new StringBuilder();

        String name = obj.getLabel();

        sb.append(HtmlTextExtractor.escapeHtml(name));

        return sb.toString();
    }

    /**
     * Duplicates are allowed; a listener added twice is called twice by setCollapsed.
     */
    public void addListener(ActionListener ls) {
        listeners.add(ls);
    }

    /**
     * Renders the remembered item again. If it was collected or never set, this clears the panel,
     * as showItem(null) does.
     */
    public void refresh() {
        showItem((DiffItem) lastItem.get());
    }

    /**
     * Applies the minimum only to the expanded card, not to this panel itself, so the collapsed
     * card keeps its own minimum.
     */
    @Override
    public void setMinimumSize(Dimension minimumSize) {
        expandedPanel.setMinimumSize(minimumSize);
    }
}
