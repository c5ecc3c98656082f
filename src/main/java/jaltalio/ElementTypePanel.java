/*
 * Shows every name from DiffRoot.allNames() in a multi-select list, sorted case-insensitively,
 * under a localized caption with a tooltip. The list sits in a FixedSizeScrollPane in the panel's
 * center. getSelectedTypes returns whatever the user has highlighted.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

@SuppressWarnings("serial")
public class ElementTypePanel extends JPanel {

    /**
     * Preferred size given to the whole panel at the end of layoutPanel.
     */
    private static final Dimension listSize = new Dimension(220, 220);

    JList list;

    public ElementTypePanel() {
        // initialize list model
        DefaultListModel listModel = new DefaultListModel<String>();
        list = new JList<String>(listModel);
        // add known element names in sorted order
        List<String> list = new ArrayList<String>(DiffRoot.allNames());
        Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
        for (String name : list) {
            listModel.addElement(name);
        }
        // Must run after the field is assigned, because layoutPanel wraps the list field in the
        // scroll pane.
        layoutPanel();
    }

    /**
     * Returns the highlighted names in list order, which is alphabetical, or an empty list when
     * nothing is selected.
     */
    public List getSelectedTypes() {
        return list.getSelectedValuesList();
    }

    private void layoutPanel() {
        setLayout(new BorderLayout(4, 4));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        String label = Localizer.lookupMessage(MessageKey.lbl_elt_types_in_model);
        JLabel lblTypes = new JLabel(label);
        label = Localizer.lookupMessage(MessageKey.lbl_elt_types_in_model_tooltip);
        lblTypes.setToolTipText(label);
        lblTypes.setHorizontalAlignment(SwingConstants.LEFT);
        add(lblTypes, BorderLayout.NORTH);

        JScrollPane scrollList = new FixedSizeScrollPane(this, list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        add(scrollList, BorderLayout.CENTER);
        setPreferredSize(listSize);
    }
}
