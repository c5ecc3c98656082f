/*
 * Builds a non-editable form showing where a reviewed model comes from: a repository row, then
 * either one fixed model field or left, right and base side fields. The constructor reads merge
 * type, review data and source info from the controller's model. For each side it picks a plain
 * field or a combo and registers it in the inherited sideComponents map. It then lays out the
 * form, fills the sides, and hides the base row unless the merge type has a base. The constructor
 * and populateSides test isFixedModel and hasBase the same way, so paths are set only for sides
 * that were built.
 */
package jaltalio;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.product.simmerge.MergeType;
import com.garravik.product.simmerge.SourceInfo;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

public class SimpleModelPanel extends ModelPanelBase {
    static final Logger log = LoggerFactory.getLogger(SimpleModelPanel.class);
    
    private final JPanel panel;
    /**
     * The controller's model cast to ReviewModel; the cast runs first, so construction fails with
     * a ClassCastException if the controller holds any other model type.
     */
    private final ReviewModel options;
    
    public SimpleModelPanel(DiffController controller) {
    	this.options = (ReviewModel)controller.getModel();
        MergeType mergeType = this.options.getMergeType();
        PeerReviewData reviewData = this.options.getReviewData();
        SourceInfo sourceInfo = this.options.getSourceInfo();
        
        // this panel is the view of all the components
        setLayout(new GridBagLayout());
        
        // this panel is the actual form containing the labels and paths
        this.panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        
        // Always the first row, whether or not the model is fixed.
        addRepositoryRow(panel, "Repository", sourceInfo.repositoryName, sourceInfo.localPath);

        // add the side fields (left, right, base) from top to bottom
        if (isFixedModel()) {
        	// Fixed mode shows the left model as a single styled read-only field and puts nothing
        	// in sideComponents, so populateSides and setBaseVisible are skipped.
        	JTextField leftField = addReadOnlyField(panel, "Model", sourceInfo.leftModel);
        	FieldStyler.applyFieldStyle(leftField);
        }
        else {
        	SimpleSideField leftField;
        	// A null or empty reviewer gives a plain side field, and any other reviewer gives a
        	// combo; the right and base sides follow the same rule using the title and the status.
        	// For example, an empty reviewer string yields SimpleSideField(Left).
        	if (reviewData.getReviewer() == null || reviewData.getReviewer().isEmpty()) {
            	leftField = new SimpleSideField(ModelSide.Left);
            }
            else {
            	leftField = new SimpleSideCombo(ModelSide.Left);
            }
        	addSideField(panel, leftField, Localizer.lookupMessage(MessageKey.lbl_model_target),
        			Localizer.lookupMessage(MessageKey.tooltip_textfield_left_desc), reviewData.getReviewDate());
        	sideComponents.put(ModelSide.Left, leftField);
        	// only 2-way diffs have the left model in the base position
            if (mergeType.isTwoWay()) {
                // The Base key now refers to the same left field object, so base-side calls reach
                // the left field; if the merge type also has a base, the base field put below
                // replaces this entry.
                sideComponents.put(ModelSide.Base, leftField);
            }
            
            SimpleSideField rightField;
            if (reviewData.getTitle() == null || reviewData.getTitle().isEmpty()) {
            	rightField = new SimpleSideField(ModelSide.Right);
            }
            else {
            	rightField = new SimpleSideCombo(ModelSide.Right);
            }
            addSideField(panel, rightField, Localizer.lookupMessage(MessageKey.lbl_model_contrib),
            		Localizer.lookupMessage(MessageKey.tooltip_textfield_right_desc), reviewData.getDescription());
            sideComponents.put(ModelSide.Right, rightField);
            
            // The base row is created only for merge types with a base, which matches the check in
            // populateSides.
            if (mergeType.hasBase()) {
                SimpleSideField baseField;
                if (reviewData.getStatus() == null || reviewData.getStatus().isEmpty()) {
                	 baseField = new SimpleSideField(ModelSide.Base);
                }
                else {
                	baseField = new SimpleSideCombo(ModelSide.Base);
                }
                addSideField(panel, baseField, Localizer.lookupMessage(MessageKey.lbl_model_base),
                		Localizer.lookupMessage(MessageKey.tooltip_textfield_base_desc), reviewData.getVersion());
                sideComponents.put(ModelSide.Base, baseField);
            }
        }
        
        // add the panel that now has the form to the top left of this view
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        // Fills the panel width and ends the grid row, so the glue below sits on its own row
        // beneath the form.
        add(panel, gbc);

        // add empty vertical glue so that it expands and any extra space
        // appears at the bottom of the view
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weighty = 1.0;
        // Weighty 1.0 lets this glue take all spare height, which keeps the form at the top.
        add(Box.createVerticalGlue(), gbc);
        
        // Runs only after every side field is registered and laid out, because it sets their model
        // and list.
        populateSides();
        
        if (!isFixedModel()) {
            // Show base model versions only if needed
            setBaseVisible(mergeType.hasBase());
        }
    }
    
    /**
     * Gives each side its model path from the source info and one review-data string as its list:
     * reviewer to left, title to right, status to base. Base is filled only when the merge type
     * has a base.
     */
    private void populateSides() {
        SourceInfo sourceInfo = options.getSourceInfo();
        PeerReviewData reviewData = options.getReviewData();
        if (!isFixedModel()) {
            setSideModel(ModelSide.Left, sourceInfo.leftModel);
            setSideList(ModelSide.Left, reviewData.getReviewer());
            setSideModel(ModelSide.Right, sourceInfo.rightModel);
            setSideList(ModelSide.Right, reviewData.getTitle());
            if (options.getMergeType().hasBase()) {
                setSideModel(ModelSide.Base, sourceInfo.baseModel);
                setSideList(ModelSide.Base, reviewData.getStatus());
            }
        }
    }
    
    private boolean isFixedModel() {
        // Fixed only when the model is writable and the source is fixed. For example, a read-only
        // model with a fixed source is not fixed here, so it gets the full side fields.
        if (options.isReadOnly() || !options.getSourceInfo().isFixedSource()) {
            return false;
        }
        return true;
    }
    
    /**
     * Shows the name with its local path as tooltip. With a null name, the local path becomes the
     * text and no tooltip is set; with both null, the field is empty.
     */
    private void addRepositoryRow(JPanel panel, String label, String name, String localPath) {
    	String value = name;
    	String tooltip = null;
    	if (name != null) {
    		if (localPath != null) {
    			tooltip = "Local Path: " + localPath;
    		}
    	}
    	else {
    		value = localPath;
    	}
    	addLabeledField(panel, "Repository", value, tooltip);
    }

    private JTextField addReadOnlyField(JPanel panel, String label, String value) {
    	return addLabeledField(panel, label, value, null);
    	
    }
    
    /**
     * Adds one grid row: a label, then a non-editable text field that takes the spare width with
     * the shared fieldInsets. Glue ends the row with REMAINDER, so the next call starts a new row.
     * Returns the text field so callers can style it.
     */
    private JTextField addLabeledField(JPanel panel, String label, String value, String tooltip) {
        // label for the field
        JLabel lbl = new JLabel(label);

        JTextField combo = new JTextField(value);
        combo.setEditable(false);
    	if (tooltip != null) {
    		combo.setToolTipText(tooltip);
    	}
        
    	GridBagConstraints cLabel = new GridBagConstraints();
        cLabel.anchor = GridBagConstraints.WEST;
        panel.add(lbl, cLabel);

        GridBagConstraints cField = new GridBagConstraints();
        cField.anchor = GridBagConstraints.WEST;
        cField.fill = GridBagConstraints.HORIZONTAL;
        cField.weightx = 1.0;
        cField.insets = fieldInsets;
        panel.add(combo, cField);

        // add a glue component to fill up space to the right
        cField = new GridBagConstraints();
        cField.anchor = GridBagConstraints.WEST;
        cField.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(Box.createGlue(), cField);
        
        return combo;
    }

	/**
	 * Side paths here come only from populateSides at construction.
	 */
	@Override
	public void refreshSidePaths() {
		// nothing to do
	}
}
