/*
 * Mouse listener on the include and exclude radio buttons. Each click on either one calls the
 * panel controller's applyMode with true.
 */
package jaltalio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FilterPanelMouseListener extends MouseAdapter {
    final FilterEditorPanel panel;

    FilterPanelMouseListener(FilterEditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        panel.controller.applyMode(true);
    }
}
