/*
 * Swing action that collapses the given InfoPanel when triggered, passing the triggering event on
 * to setCollapsed with true.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class CollapseAction extends AbstractAction {

    final InfoPanel panel;

    CollapseAction(InfoPanel panel, String name, Icon icon) {
        super(name, icon);

        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent je) {
        panel.setCollapsed(je, true);
    }

}
