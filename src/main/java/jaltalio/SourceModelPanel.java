/*
 * Builds the form that shows and edits a diff session's model sources: a repository row, a fixed
 * model field or left, right and base side fields, and an output row when the model group has
 * output. Each side gets a plain field when the group's model list for that side is empty, and a
 * combo otherwise. All fields share one ModelActions. After layout, updateSideStates sets each
 * side read-only or enabled, and updatePaths fills paths and lists. Both apply the same
 * isFixedModel, hasBase and hasOutput tests used when creating the fields. refreshSidePaths later
 * copies the group's current file paths into the side fields.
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

public class SourceModelPanel extends ModelPanelBase {
    static final Logger log = LoggerFactory.getLogger(SourceModelPanel.class);
    
    private final JPanel panel;
    /**
     * The diff session each helper reads again for merge type, source info and model group.
     */
    private final DiffSession options;
    
    public SourceModelPanel(DiffController controller, DiffSession options) {
        this.options = options;
        MergeType mergeType = this.options.getMergeType();
        SourceInfo sourceInfo = this.options.getSourceInfo();
        // One ModelActions, built from the controller, is shared by every side field created
        // below.
        ModelActions actions = new ModelActions(controller);
        
        // this panel is the view of all the components
        setLayout(new GridBagLayout());
        
        // this panel is the actual form containing the labels and paths
        this.panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        
        ModelGroup modelGroup = this.options.getModelGroup();
        
        // Always the first row, whether or not the model is fixed.
        addRepositoryRow(panel, "Repository", sourceInfo.repositoryName, sourceInfo.localPath);

        // add the side fields (left, right, base) from top to bottom
        if (isFixedModel()) {
        	// Fixed mode shows the left model as one styled read-only field and registers no side
        	// field for it, so later state and path updates touch only the output side.
        	JTextField leftField = addReadOnlyField(panel, "Model", sourceInfo.leftModel);
        	FieldStyler.applyFieldStyle(leftField);
        }
        else {
        	SideModelField leftField;
        	// An empty left model list gives a plain field, and any entries give a combo that
        	// updatePaths later hands that same list. The right and base sides follow this rule
        	// with their own lists.
        	if (modelGroup.getLeftModels().isEmpty()) {
            	leftField = new SideModelField(ModelSide.Left, actions, this.options);
            }
            else {
            	leftField = new SideModelCombo(ModelSide.Left, actions, this.options);
            }
        	addSideField(panel, leftField, Localizer.lookupMessage(MessageKey.lbl_model_target),
        			Localizer.lookupMessage(MessageKey.tooltip_textfield_left_desc), modelGroup.getLeftLabel());
        	sideComponents.put(ModelSide.Left, leftField);
        	// only 2-way diffs have the left model in the base position
            if (mergeType.isTwoWay()) {
                // The Base key now refers to the same left field object; if the merge type also
                // has a base, the base field put below replaces this entry.
                sideComponents.put(ModelSide.Base, leftField);
            }
            
            SideModelField rightField;
            if (modelGroup.getRightModels().isEmpty()) {
            	rightField = new SideModelField(ModelSide.Right, actions, this.options);
            }
            else {
            	rightField = new SideModelCombo(ModelSide.Right, actions, this.options);
            }
            addSideField(panel, rightField, Localizer.lookupMessage(MessageKey.lbl_model_contrib),
            		Localizer.lookupMessage(MessageKey.tooltip_textfield_right_desc), modelGroup.getRightLabel());
            sideComponents.put(ModelSide.Right, rightField);
            
            // The base row exists only for merge types with a base; the state and path updates
            // check the same condition.
            if (mergeType.hasBase()) {
                SideModelField baseField;
                if (modelGroup.getBaseModels().isEmpty()) {
                	 baseField = new SideModelField(ModelSide.Base, actions, this.options);
                }
                else {
                	baseField = new SideModelCombo(ModelSide.Base, actions, this.options);
                }
                addSideField(panel, baseField, Localizer.lookupMessage(MessageKey.lbl_model_base),
                		Localizer.lookupMessage(MessageKey.tooltip_textfield_base_desc), modelGroup.getBaseLabel());
                sideComponents.put(ModelSide.Base, baseField);
            }
        }
        
        // The output row does not depend on fixed mode, so a fixed model with output shows both
        // the single model field and an output field.
        boolean hasOutput = modelGroup.isOutput();
        if (hasOutput) {
            // The output side always uses a plain field, never a combo.
            SideModelField outputField = new SideModelField(ModelSide.Output, actions, this.options);
            addSideField(panel, outputField, Localizer.lookupMessage(MessageKey.lbl_model_output),
            		Localizer.lookupMessage(MessageKey.tooltip_textfield_output_desc), modelGroup.getOutputLabel());
            sideComponents.put(ModelSide.Output, outputField);

        }

        // add the panel that now has the form to the top left of this view
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        add(panel, gbc);

        // add empty vertical glue so that it expands and any extra space
        // appears at the bottom of the view
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weighty = 1.0;
        add(Box.createVerticalGlue(), gbc);
        
        // setup side field state
        updateSideStates(hasOutput);
        // States are set before paths, and both run only after all side fields exist, using the
        // hasOutput value computed once above.
        updatePaths(hasOutput);
        
        if (!isFixedModel()) {
            // Show base model versions only if needed
            setBaseVisible(mergeType.hasBase());
        }
    }
    
    private void updateSideStates(boolean hasOutput) {
        if (!isFixedModel()) {
            // Left is read-only only for an auto merge without output. For example, an auto merge
            // with an output file leaves left enabled, and so does every non-auto merge.
            boolean leftReadOnly = options.getMergeType().isAutoMerge() && !hasOutput;
            setSideState(ModelSide.Left, leftReadOnly ? SideState.READ_ONLY : SideState.ENABLED);
            setSideState(ModelSide.Right, SideState.ENABLED);
            if (options.getMergeType().hasBase()){
                setSideState(ModelSide.Base, SideState.ENABLED);
            }
        }
        if (hasOutput) {
            // The output field is read-only in every case.
            setSideState(ModelSide.Output, SideState.READ_ONLY);
        }
    }

    private void updatePaths(boolean hasOutput) {
        SourceInfo sourceInfo = options.getSourceInfo();
        ModelGroup modelGroup = options.getModelGroup();
        
        if (!isFixedModel()) {
            setSideModel(ModelSide.Left, sourceInfo.leftModel);
            setSideList(ModelSide.Left, modelGroup.getLeftModels());
            setSideModel(ModelSide.Right, sourceInfo.rightModel);
            setSideList(ModelSide.Right, modelGroup.getRightModels());
            if (options.getMergeType().hasBase()) {
                setSideModel(ModelSide.Base, sourceInfo.baseModel);
                setSideList(ModelSide.Base, modelGroup.getBaseModels());
            }
        }
        if (hasOutput) {
            // Relies on getOutputFile returning a file whenever isOutput is true; a null file here
            // throws a NullPointerException.
            setSideModel(ModelSide.Output, modelGroup.getOutputFile().getPath());
        }
    }

   
    
    private boolean isFixedModel() {
        // Fixed only when the session is writable and the source is fixed; a read-only session
        // with a fixed source gets the full side fields.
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
     * Adds one grid row: a label, a non-editable text field that takes the spare width with the
     * shared fieldInsets, and glue that ends the row with REMAINDER. Returns the text field.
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

	@Override
	public void refreshSidePaths() {
		SourceInfo sourceInfo = options.getSourceInfo();

		// Only the fixed-source flag is checked here, not the read-only flag that isFixedModel
		// also uses; the output path is not refreshed.
		if (!sourceInfo.isFixedSource()) {
			if (options.getMergeType().hasBase()) {
				// The base path is set first and only for merge types with a base; left and right
				// follow.
				setSidePath(ModelSide.Base, options.getModelGroup().getBaseFile().getPath());
			}
			setSidePath(ModelSide.Left, options.getModelGroup().getLeftFile().getPath());
			setSidePath(ModelSide.Right, options.getModelGroup().getRightFile().getPath());
		}
	}
}
