/*
 * A toggle action, bound to Ctrl+H, that turns colour highlighting of changes in the model files
 * on or off. The on/off state is kept in the hiliteModels preference and mirrored in the action's
 * selected value. The work runs as a ModelHiliteTask on its own thread while a ProgressDialog with
 * an indeterminate bar and a cancel option is shown. Failures go to a HiliteErrorTask for
 * reporting.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

public class HiliteChangesAction extends AbstractAction {
  private static final Logger logger = LoggerFactory.getLogger(HiliteChangesAction.class);
  private final JFrame frame;
  private DiffSession context;
  private ModelSource modelProvider;

  public HiliteChangesAction(JFrame frame, DiffSession context, ModelSource modelProvider) {
    super(Localizer.lookupMessage(MessageKey.action_hilite_changes));
    this.frame = frame;
    this.context = context;
    this.modelProvider = modelProvider;
    this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_DOWN_MASK));
    this.putValue("MnemonicKey", KeyEvent.VK_H);
    this.putValue("SwingLargeIconKey", IconLoader.loadIcon("model_16.png", "model_dark_mode_16.png"));
    this.putValue("ShortDescription", Localizer.lookupMessage(MessageKey.tooltip_hilite_changes));
    // The selected value starts from the stored preference, so toggle buttons bound to this action
    // show the saved state.
    this.putValue("SwingSelectedKey", AppPreferences.getInstance().hiliteModels.getValue());
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    // The new state is the inverse of the stored preference, not of the action's selected value.
    // It is saved first and then applied.
    boolean hilite = !AppPreferences.getInstance().hiliteModels.getValue();
    AppPreferences.getInstance().hiliteModels.setValue(Boolean.valueOf(hilite));
    this.setSelected(hilite);
    logger.info("Color hilite models property set to: " + hilite);
    this.hiliteModels(hilite);
  }

  public void clearHiliteColors() {
    if (!ModelFiles.isAvailable()) {
      return;
    }

    String variableName = "simmerge_hiliting_colors_set";

    try {
      // Only the named variable is cleared. A ModelException is logged and not rethrown, so
      // callers never see a failure here.
      ModelFiles.open(this.modelProvider.getModelLocation()).clearVariable(variableName);
    } catch (ModelException e) {
      logger.error("An error occurred while trying to clear hiliting colors vble: " + variableName, e);
    }

  }

  public void hiliteModels(boolean hilite) {
    if (!ModelFiles.isAvailable()) {
      return;
    }

    // Nothing is highlighted when model files are unavailable or when no connection is returned.
    ModelStore connection = this.modelProvider.connect(this.frame);
    if (connection == null) {
      return;
    }

    logger.info("Color highlighting models...");
    // The task compares the first and second sources of the session's diff result, using this
    // connection. The hilite flag chooses between highlighting and removing highlighting, and the
    // same flag picks the dialog title and failure text.
    ModelHiliteTask task = new ModelHiliteTask(this.context, this.context.getDiffResult(), this.context.getSources().getFirst(), this.context.getSources().getSecond(), connection, hilite);
    Thread thread = new Thread(task);
    String title = hilite ? Localizer.lookupMessage(MessageKey.title_hilite_progress) : Localizer.lookupMessage(MessageKey.title_unhilite_progress);
    String failureMessage = hilite ? Localizer.lookupMessage(MessageKey.msg_hilite_failed) : Localizer.lookupMessage(MessageKey.msg_unhilite_failed);
    ProgressDialog dialog = new ProgressDialog(this.frame, title, true);
    dialog.setErrorHandler(new HiliteErrorTask(this, dialog, "Highlight Models", failureMessage, title));
    dialog.getControls().setIndeterminate(true);
    dialog.getControls().setCancelEnabled(true);
    dialog.setRunnable(task);
    BusyState.prepareDialog(dialog);
    // The task is attached to the dialog before the thread starts, and the thread starts before
    // the modal dialog is shown. setVisible blocks until the dialog closes.
    thread.start();
    dialog.setVisible(true);
  }

  public boolean isSelected() {
    // The cast assumes the selected value is always a Boolean, which the constructor and
    // setSelected both store.
    return ((Boolean) this.getValue("SwingSelectedKey")).booleanValue();
  }

  public void setSelected(boolean selected) {
    this.putValue("SwingSelectedKey", Boolean.valueOf(selected));
  }
}
