/*
 * Wraps an ActionListener as a Swing Action with a name and icon. Each event is forwarded
 * unchanged to the wrapped listener.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class DelegatingAction extends AbstractAction {
  private final ActionListener delegate;

  public DelegatingAction(ActionListener delegate, String name, Icon icon) {
    super(name, icon);
    this.delegate = delegate;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.delegate.actionPerformed(event);
  }
}
