/*
 * Scroll pane for ElementTypePanel that ignores the size of its content. Its preferred size is
 * always 200 wide by 250 high and its minimum 200 by 200, however many names the list holds.
 */
package jaltalio;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

@SuppressWarnings("serial")
class FixedSizeScrollPane extends JScrollPane {
    final ElementTypePanel owner;

    FixedSizeScrollPane(ElementTypePanel owner, Component c, int vsbPolicy, int hsbPolicy) {
        super(c, vsbPolicy, hsbPolicy);
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        d.height = 250;
        d.width = 200;
        return d;
    }

    @Override
    public Dimension getMinimumSize() {
        // The preferred size serves only as a Dimension to fill in; both of its fields are
        // overwritten.
        Dimension d = super.getPreferredSize();
        d.height = 200;
        d.width = 200;
        return d;
    }
}
