package jaltalio;

import java.awt.event.ItemEvent;

import javax.swing.JToggleButton;

/**
 * A toggle button model with a third, indeterminate state.
 */
public  class TriStateButtonModel extends JToggleButton.ToggleButtonModel {
	  private TriState state;
	  
	  public TriStateButtonModel(TriState state) {
	    this.state = TriState.DESELECTED;
	    setState(state);
	  }
	  
	  public TriStateButtonModel() {
	    this(TriState.DESELECTED);
	  }
	  
	  @Override
	  public void setEnabled(boolean enabled) {
	    super.setEnabled(enabled);
	    // Re-applies the boolean selection after an enable change, keeping it in step with state.
	    syncSelected();
	  }
	  
	  @Override
	  public void setSelected(boolean selected) {
	    setState(selected ? TriState.SELECTED : TriState.DESELECTED);
	  }
	  
	  /**
	   * Armed and pressed are ignored. Clicks reach the model only through toggle, called from
	   * TriStateCheckBox's listener and action.
	   */
	  @Override
	  public void setArmed(boolean armed) {
	  }
	  
	  @Override
	  public void setPressed(boolean pressed) {
	  }
	  
	  /**
	   * Toggles the state the way a click does: a checked box is cleared, and a clear or indeterminate one is
	   * checked.
	   */
	  void toggle() {
	    TriState next = TriState.SELECTED;
	    // Indeterminate counts as not checked, so a click on it selects.
	    if (state == TriState.SELECTED) {
	      next = TriState.DESELECTED;
	    }
	    setState(next);
	  }
	  
	  public void setState(TriState state) {
	    this.state = state;
	    syncSelected();
	    // Indeterminate maps to a false boolean, which may leave it unchanged and fire nothing.
	    // Events are sent here instead, but only while enabled.
	    if (state == TriState.INDETERMINATE && isEnabled()) {
	      fireStateChanged();
	      fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, 3));
	    }
	  }
	  
	  /**
	   * Mirrors the tri-state into the underlying boolean model.
	   */
	  private void syncSelected() {
	    super.setSelected(state == TriState.SELECTED);
	  }
	  
	  public TriState getState() {
	    return state;
	  }
	}
