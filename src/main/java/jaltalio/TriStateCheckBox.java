package jaltalio;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseListener;

import javax.swing.ActionMap;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ActionMapUIResource;

/**
 * <b>TriStateCheckBox</b> is a <code>JCheckBox</code> with an additional
 * third state &quot;indeterminate&quot;.
 * 
 * You can set the third state with {@link #setState(TriState)} and retrieve it with
 * {@link #getState()}.
 * 
 * The implementation of the indeterminate state is done by setting an instance
 * of a subclass of {@link ToggleButtonModel} as <code>ButtonModel</code>.
 */
public final class TriStateCheckBox extends JCheckBox {
  private final ChangeListener focusListener = new FocusEnabledListener(this);
  
  public TriStateCheckBox() {
    this((String) null);
  }
  
  public TriStateCheckBox(String text) {
    this(text, null, TriState.DESELECTED);
  }
  
  public TriStateCheckBox(String text, Icon icon, TriState initial) {
    super(text, icon);
    setModel(new TriStateButtonModel(initial));
    // This goes through super because this class's addMouseListener drops every listener,
    // including any the look and feel adds. Only this one drives clicks.
    super.addMouseListener(new ClickListener(this));
    ActionMap am = new ActionMapUIResource();
    // On the keyboard, 'released' clicks through fireClick and 'pressed' does nothing, matching
    // the mouse path.
    am.put("released", new ClickAction(this));
    am.put("pressed", null);
    SwingUtilities.replaceUIActionMap(this, am);
    Icon checkBoxIcon = UIManager.getIcon("CheckBox.icon");
    setIcon(new TriStateIcon(this, checkBoxIcon));
  }
  
  /**
   * Returns the button's state, one of the values in {@link TriState}
   */
  public TriState getState() {
    return getStateModel().getState();
  }
  
  /**
   * Sets the button's state, one of the values in {@link TriState}
   */
  public void setState(TriState state) {
    getStateModel().setState(state);
  }
  
  @Override
  public void setModel(ButtonModel newModel) {
    super.setModel(newModel);
    // The superclass constructor installs a plain ToggleButtonModel before focusListener is
    // assigned. The type check keeps the still-null listener off it.
    if (model instanceof TriStateButtonModel) {
      model.addChangeListener(focusListener);
    }
  }
  
  @Override
  public void addMouseListener(MouseListener l) {
  }
  
  /**
   * Changes the state of the button as if a user had done so with the mouse,
   * and performs the standard action listener notification afterwards.
   */
  protected void fireClick() {
    // A disabled box ignores clicks without toggling or firing.
    if (!getModel().isEnabled()) {
      return;
    }
    grabFocus();
    getStateModel().toggle();
    // Modifiers come from the event being dispatched, whether mouse, key or action, so listeners
    // see the keys held during the click. They are 0 otherwise.
    int modifiers = 0;
    AWTEvent currentEvent = EventQueue.getCurrentEvent();
    if (currentEvent instanceof InputEvent) {
      modifiers = ((InputEvent) currentEvent).getModifiers();
    } else if (currentEvent instanceof ActionEvent) {
      modifiers = ((ActionEvent) currentEvent).getModifiers();
    }
    fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getText(), System.currentTimeMillis(),
        modifiers)); 
  }
  
  public TriStateButtonModel getStateModel() {
    // Throws ClassCastException if setModel was given a model that is not a TriStateButtonModel.
    return ((TriStateButtonModel) super.getModel());
  }
}
