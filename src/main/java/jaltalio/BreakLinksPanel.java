/*
 * Builds one row holding a break-links checkbox and a configure button, both seeded from the
 * stored preference, then wires each to a listener that receives this panel.
 * BreakLinksCheckListener reads breakLinksBox and configureButton directly, and
 * ConfigureBreakLinksListener opens its dialog over owner, so these fields stay package-visible.
 */
package jaltalio;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BreakLinksPanel extends JPanel {
   static final Logger  logger      = LoggerFactory.getLogger(BreakLinksPanel.class);
   final JCheckBox      breakLinksBox;
   final JButton        configureButton;
   final ParentWindow   owner;

   public BreakLinksPanel(ParentWindow owner) {
      super(new GridBagLayout());
      this.owner = owner;
      setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

      GridBagConstraints gridbagconstraints;
      breakLinksBox = new JCheckBox(Localizer.lookupMessage(MessageKey.checkbox_break_library_links));
      // The box starts from the saved preference, so the panel shows the last stored choice.
      breakLinksBox.setSelected(AppPreferences.getInstance().breakLinksPref.getValue());
      breakLinksBox.setToolTipText(Localizer.lookupMessage(MessageKey.tooltip_btn_checkbox_break_library_links));

      gridbagconstraints = new GridBagConstraints();
      // Column 1 holds the box; the button keeps the default relative gridx and so lands in the
      // next cell of the same row.
      gridbagconstraints.gridx = 1;
      gridbagconstraints.anchor = GridBagConstraints.WEST;
      add(breakLinksBox, gridbagconstraints);

      configureButton = new JButton(Localizer.lookupMessage(MessageKey.configure_with_ellipses));
      configureButton.setToolTipText(Localizer.lookupMessage(MessageKey.tooltip_btn_configure));
      // The button starts disabled when the box is unchecked, the same rule the check listener
      // applies on each toggle.
      configureButton.setEnabled(breakLinksBox.isSelected());
      gridbagconstraints = new GridBagConstraints();
      gridbagconstraints.anchor = GridBagConstraints.WEST;
      // The button's cell takes all spare width, and the WEST anchor keeps both controls packed to
      // the left.
      gridbagconstraints.weightx = 1.0;
      add(configureButton, gridbagconstraints);

      // Listeners are bound last, after both fields are assigned, since each listener reads them
      // through this panel.
      bindListeners();
   }

   private void bindListeners() {
      breakLinksBox.addActionListener(new BreakLinksCheckListener(this));
      configureButton.addActionListener(new ConfigureBreakLinksListener(this));
   }
}
