/*
 * Form for a network license: server address and port, a choice between automatic and manual
 * product selection, and an email field. The two radio buttons share a ButtonGroup, and isManual
 * reads the manual button, so that one choice decides which card cardPanel shows, which keys
 * getFieldKeys reports, which checks validateFields runs and what save writes. load and save copy
 * values between the widgets and LicenseSettings, and in automatic mode save clears the subtype
 * and product. ProductSelectionListener keeps the card in step with clicks, while the constructor,
 * load and reset call updateCardView directly.
 */
package jaltalio;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

public class ProductSelectionPanel extends LicensePanel {
   private final AddressInput addressPanel = new AddressInput();
   private final PortInput portPanel = new PortInput();
   private final ProductSelector productPanel = new ProductSelector();
   private final SubtypeSelector subtypePanel = new SubtypeSelector();
   private final EmailInput emailPanel = new EmailInput();
   private final JRadioButton automaticButton = new JRadioButton(Localizer.lookupMessage(MessageKey.product_selection_automatic));
   private final JRadioButton manualButton = new JRadioButton(Localizer.lookupMessage(MessageKey.product_selection_manual));
   private final JPanel cardPanel = new JPanel(new CardLayout());
   /**
    * Built by a static factory during field initialisation, before the constructor runs;
    * buildManualPanel later places it in the automatic card.
    */
   private final JPanel automaticInfoPanel = createAutomaticPanel();

   public ProductSelectionPanel() {
      addPanel(addressPanel);
      addPanel(portPanel);
      addPanel(productPanel);
      addPanel(subtypePanel);
      addPanel(emailPanel);
      String reviewName = com.garravik.product.simmerge.Edition.REVIEW.getDisplayName();
      String teamName = com.garravik.product.simmerge.Edition.TEAM.getDisplayName();
      automaticButton.setToolTipText(
         Localizer.lookupFormattedMessage(MessageKey.tooltip_product_selection_automatic, reviewName, teamName));
      manualButton.setToolTipText(Localizer.lookupMessage(MessageKey.tooltip_product_selection_manual));
      ButtonGroup group = new ButtonGroup();
      group.add(automaticButton);
      group.add(manualButton);
      // Automatic is selected before the listener is attached, so no selection event fires here;
      // updateCardView at the end shows the matching card.
      automaticButton.setSelected(true);
      ProductSelectionListener listener = new ProductSelectionListener(this);
      automaticButton.addItemListener(listener);
      manualButton.addItemListener(listener);
      this.buildLayout();
      // Fixes the preferred size computed from the finished layout.
      this.setPreferredSize(this.getPreferredSize());
      this.updateCardView();
   }

   @Override
   public LicenseType getLicenceType() {
      return LicenseType.NETWORK;
   }

   public void load(LicenseSettings settings) {
      this.addressPanel.setValue(settings.getServerAddress());
      this.portPanel.setValue(settings.getServerPort());
      this.emailPanel.setValue(settings.getEmail());
      // In manual mode the button change may fire the listener; the explicit updateCardView below
      // covers the case where the selection did not change.
      if (settings.getMode() == ActivationMode.MANUAL) {
         manualButton.setSelected(true);
         // productPanel holds the network subtype and subtypePanel the product selection, matching
         // the casts in save.
         this.productPanel.setValue(settings.getNetworkSubtype());
         this.subtypePanel.setValue(settings.getProductSelection());
      } else {
         automaticButton.setSelected(true);
      }

      this.updateCardView();
      this.refresh();
   }

   public void save(LicenseSettings settings) {
      settings.setType(LicenseType.NETWORK);
      // Mode is derived from the manual button; in automatic mode both subtype and product are
      // written as null.
      settings.setMode(this.isManual() ? ActivationMode.MANUAL : ActivationMode.AUTOMATIC);
      settings.setServerAddress(this.addressPanel.getValue());
      settings.setServerPort(this.portPanel.getValue());
      settings.setEmail(this.emailPanel.getValue());
      if (this.isManual()) {
         settings.setNetworkSubtype((LicenseModel)this.productPanel.getValue());
         settings.setProductSelection((Product2)this.subtypePanel.getValue());
      } else {
         settings.setNetworkSubtype((LicenseModel)null);
         settings.setProductSelection((Product2)null);
      }

   }

   /**
    * Address, port, mode and email are always reported; the subtype and product keys are added
    * only in manual mode.
    */
   @Override
   protected Set getFieldKeys() {
      Set keys = super.getFieldKeys();
      keys.add(LicenseConfiguration.KEY_SERVER_ADDRESS);
      keys.add(LicenseConfiguration.KEY_SERVER_PORT);
      keys.add(LicenseConfiguration.KEY_PRODUCT_SELECTION);
      keys.add(LicenseConfiguration.KEY_EMAIL);
      if (this.isManual()) {
         keys.add(LicenseConfiguration.KEY_NETWORK_SUBTYPE);
         keys.add(LicenseConfiguration.KEY_PRODUCT);
      }

      return keys;
   }

   @Override
   protected Object getValue(ConfigKey key) {
      if (key == LicenseConfiguration.KEY_SERVER_ADDRESS) {
         return this.addressPanel.getValue();
      } else if (key == LicenseConfiguration.KEY_SERVER_PORT) {
         return this.portPanel.getValue();
      } else if (key == LicenseConfiguration.KEY_PRODUCT_SELECTION) {
         // KEY_PRODUCT_SELECTION yields the activation mode, not a product; the product comes from
         // KEY_PRODUCT.
         return this.isManual() ? ActivationMode.MANUAL : ActivationMode.AUTOMATIC;
      } else if (key == LicenseConfiguration.KEY_NETWORK_SUBTYPE) {
         return this.productPanel.getValue();
      } else if (key == LicenseConfiguration.KEY_PRODUCT) {
         return this.subtypePanel.getValue();
      } else {
         return key == LicenseConfiguration.KEY_EMAIL ? this.emailPanel.getValue() : super.getValue(key);
      }
   }

   /**
    * Checks run in a fixed order and the first one flagged by hasError returns false: address,
    * port, then in manual mode both selectors, their compatibility and the email only for a
    * named-user model; automatic mode always checks the email.
    */
   @Override
   protected boolean validateFields() {
      if (this.hasError(this.addressPanel.validate())) {
         return false;
      } else if (this.hasError(this.portPanel.validate())) {
         return false;
      } else {
         if (this.isManual()) {
            if (this.hasError(this.productPanel.validate())) {
               return false;
            }

            if (this.hasError(this.subtypePanel.validate())) {
               return false;
            }

            if (this.hasError(
                  this.checkCompatibility((LicenseModel)this.productPanel.getValue(), (Product2)this.subtypePanel.getValue())
               )) {
               return false;
            }

            if (this.hasLockedSubtype()) {
               if (this.hasError(this.emailPanel.validate())) {
                  return false;
               }
            }
         } else if (this.hasError(this.emailPanel.validate())) {
            return false;
         }

         this.markValid();
         return true;
      }
   }

   /**
    * Returns null for a compatible pair and an ERROR result with a message otherwise.
    */
   private ValidationResult checkCompatibility(LicenseModel model, Product2 product) {
      return !LicenseSettings.isCompatible(model, product)
         ? new ValidationResult(Severity.ERROR,
            Localizer.lookupMessage(MessageKey.incompatible_product_with_licence_subtype))
         : null;
   }

   @Override
   protected void reset() {
      // After the base reset, the card is shown again for whichever button is now selected.
      super.reset();
      this.updateCardView();
   }

   final void updateCardView() {
      CardLayout layout = (CardLayout)this.cardPanel.getLayout();
      // The card names must match those registered in buildManualPanel.
      layout.show(this.cardPanel, this.isManual() ? "manual" : "automatic");
   }

   private boolean isManual() {
      return manualButton.isSelected();
   }

   /**
    * Rows from top to bottom: address and port, a 12-pixel gap, mode selection with its cards, a
    * 16-pixel gap, username, email, host ID, and glue that takes spare height.
    */
   private void buildLayout() {
      this.setLayout(new GridBagLayout());
      GridBagConstraints addressConstraints = new GridBagConstraints();
      addressConstraints.anchor = 18;
      addressConstraints.weightx = 1.0;
      addressConstraints.fill = 2;
      addressConstraints.gridwidth = 0;
      this.add(this.createAddressPanel(), addressConstraints);
      GridBagConstraints firstStrutConstraints = new GridBagConstraints();
      firstStrutConstraints.gridwidth = 0;
      this.add(Box.createVerticalStrut(12), firstStrutConstraints);
      GridBagConstraints networkConstraints = new GridBagConstraints();
      networkConstraints.anchor = 18;
      networkConstraints.gridwidth = 0;
      this.add(this.createNetworkPanel(), networkConstraints);
      GridBagConstraints secondStrutConstraints = new GridBagConstraints();
      secondStrutConstraints.gridwidth = 0;
      this.add(Box.createVerticalStrut(16), secondStrutConstraints);
      JLabel usernameLabel = new JLabel(Localizer.lookupMessage(MessageKey.username_str));
      GridBagConstraints usernameLabelConstraints = new GridBagConstraints();
      usernameLabelConstraints.anchor = 17;
      this.add(usernameLabel, usernameLabelConstraints);
      // The username and host-ID fields live only in this layout; getValue reports neither.
      JTextField usernameField = this.createUsernameField();
      GridBagConstraints usernameFieldConstraints = new GridBagConstraints();
      usernameFieldConstraints.anchor = 17;
      usernameFieldConstraints.gridwidth = 0;
      usernameFieldConstraints.fill = 2;
      usernameFieldConstraints.weightx = 1.0;
      this.add(usernameField, usernameFieldConstraints);
      JLabel emailLabel = new JLabel(Localizer.lookupMessage(MessageKey.email_label_str));
      JapaneseFonts.apply(emailLabel, 1);
      GridBagConstraints emailLabelConstraints = new GridBagConstraints();
      emailLabelConstraints.anchor = 17;
      this.add(emailLabel, emailLabelConstraints);
      GridBagConstraints emailFieldConstraints = new GridBagConstraints();
      emailFieldConstraints.anchor = 17;
      emailFieldConstraints.gridwidth = 0;
      emailFieldConstraints.fill = 2;
      emailFieldConstraints.weightx = 1.0;
      this.add(this.emailPanel.getComponent(), emailFieldConstraints);
      JLabel hostIdLabel = new JLabel(Localizer.lookupMessage(MessageKey.host_id_str));
      GridBagConstraints hostIdLabelConstraints = new GridBagConstraints();
      hostIdLabelConstraints.anchor = 17;
      this.add(hostIdLabel, hostIdLabelConstraints);
      JTextField hostIdField = this.createHostIdField();
      GridBagConstraints hostIdFieldConstraints = new GridBagConstraints();
      hostIdFieldConstraints.anchor = 17;
      hostIdFieldConstraints.gridwidth = 0;
      hostIdFieldConstraints.fill = 2;
      hostIdFieldConstraints.weightx = 1.0;
      this.add(hostIdField, hostIdFieldConstraints);
      GridBagConstraints glueConstraints = new GridBagConstraints();
      glueConstraints.gridheight = 0;
      glueConstraints.weighty = 1.0;
      glueConstraints.ipady = 8;
      this.add(Box.createVerticalGlue(), glueConstraints);
   }

   /**
    * Row 0 holds the label and a horizontal button strip, with 30- and 80-pixel struts before each
    * button; row 1 holds the card panel across both columns, filling both ways, 10 pixels below.
    */
   private JComponent createNetworkPanel() {
      JPanel panel = new JPanel(new GridBagLayout());
      JLabel selectionLabel = new JLabel(Localizer.lookupMessage(MessageKey.lbl_product_selection));
      JapaneseFonts.apply(selectionLabel, 1);
      GridBagConstraints labelConstraints = new GridBagConstraints();
      labelConstraints.gridx = 0;
      labelConstraints.gridy = 0;
      labelConstraints.anchor = 17;
      panel.add(selectionLabel, labelConstraints);
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new BoxLayout(buttonPanel, 0));
      buttonPanel.add(Box.createHorizontalStrut(30));
      buttonPanel.add(automaticButton);
      buttonPanel.add(Box.createHorizontalStrut(80));
      buttonPanel.add(manualButton);
      buttonPanel.add(Box.createHorizontalGlue());
      GridBagConstraints buttonConstraints = new GridBagConstraints();
      buttonConstraints.gridx = 1;
      buttonConstraints.gridy = 0;
      buttonConstraints.anchor = 17;
      buttonConstraints.fill = 2;
      buttonConstraints.weightx = 1.0;
      panel.add(buttonPanel, buttonConstraints);
      // Fills cardPanel with its manual and automatic cards before the card panel is added.
      this.buildManualPanel();
      GridBagConstraints cardConstraints = new GridBagConstraints();
      cardConstraints.gridx = 0;
      cardConstraints.gridy = 1;
      cardConstraints.gridwidth = 2;
      cardConstraints.anchor = 18;
      cardConstraints.fill = 1;
      cardConstraints.insets.top = 10;
      panel.add(this.cardPanel, cardConstraints);
      return panel;
   }

   /**
    * Vertical box (axis 1) that is not opaque, so the parent background shows; the edition display
    * names are filled into the bullets.
    */
   private static JPanel createAutomaticPanel() {
      String reviewName = com.garravik.product.simmerge.Edition.REVIEW.getDisplayName();
      String teamName = com.garravik.product.simmerge.Edition.TEAM.getDisplayName();
      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, 1));
      panel.setOpaque(false);
      panel.add(new JLabel(
         Localizer.lookupMessage(MessageKey.msg_product_selection_automatic_intro)));
      panel.add(
         createBulletLabel(
            Localizer.lookupFormattedMessage(MessageKey.msg_product_selection_automatic_bullet_load, reviewName, teamName)
         )
      );
      panel.add(
         createBulletLabel(
            Localizer.lookupFormattedMessage(MessageKey.msg_product_selection_automatic_bullet_compare, teamName)
         )
      );
      JLabel footer = new JLabel(
         Localizer.lookupMessage(MessageKey.msg_product_selection_automatic_footer));
      footer.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
      panel.add(footer);
      return panel;
   }

   private static JLabel createBulletLabel(String text) {
      JLabel label = new JLabel(text);
      // 3 pixels above and 12 to the left indent each bullet under the intro line.
      label.setBorder(BorderFactory.createEmptyBorder(3, 12, 0, 0));
      return label;
   }

   private void buildManualPanel() {
      JPanel manualPanel = new JPanel(new GridBagLayout());
      GridBagConstraints labelConstraints = new GridBagConstraints();
      // Anchor 512 is BASELINE_LEADING, lining labels and selectors up on their text baseline.
      labelConstraints.anchor = 512;
      GridBagConstraints fieldConstraints = new GridBagConstraints();
      fieldConstraints.anchor = 512;
      fieldConstraints.gridwidth = 0;
      JLabel subtypeLabel = new JLabel(Localizer.lookupMessage(MessageKey.lbl_network_subtype));
      JapaneseFonts.apply(subtypeLabel, 1);
      manualPanel.add(subtypeLabel, labelConstraints);
      manualPanel.add(this.productPanel.getComponent(), fieldConstraints);
      JLabel productLabel = new JLabel(Localizer.lookupMessage(MessageKey.lbl_product));
      JapaneseFonts.apply(productLabel, 1);
      manualPanel.add(productLabel, labelConstraints);
      manualPanel.add(this.subtypePanel.getComponent(), fieldConstraints);
      JPanel automaticPanel = new JPanel(new GridBagLayout());
      GridBagConstraints infoConstraints = new GridBagConstraints();
      infoConstraints.anchor = 18;
      infoConstraints.fill = 2;
      infoConstraints.weightx = 1.0;
      // The 60-pixel left inset indents the automatic description under the mode buttons.
      infoConstraints.insets.left = 60;
      automaticPanel.add(this.automaticInfoPanel, infoConstraints);
      this.cardPanel.add(manualPanel, "manual");
      this.cardPanel.add(automaticPanel, "automatic");
   }

   private JComponent createAddressPanel() {
      JPanel panel = new JPanel(new GridBagLayout());
      JLabel addressLabel = new JLabel(Localizer.lookupMessage(MessageKey.address_str));
      JapaneseFonts.apply(addressLabel, 1);
      GridBagConstraints addressLabelConstraints = new GridBagConstraints();
      addressLabelConstraints.anchor = 17;
      panel.add(addressLabel, addressLabelConstraints);
      GridBagConstraints addressFieldConstraints = new GridBagConstraints();
      addressFieldConstraints.anchor = 17;
      // The address field takes all spare width; the port field stretches only across its own
      // cell.
      addressFieldConstraints.weightx = 1.0;
      addressFieldConstraints.fill = 2;
      panel.add(this.addressPanel.getComponent(), addressFieldConstraints);
      panel.add(Box.createHorizontalStrut(5), new GridBagConstraints());
      JLabel portLabel = new JLabel(Localizer.lookupMessage(MessageKey.port_str));
      JapaneseFonts.apply(portLabel, 1);
      GridBagConstraints portLabelConstraints = new GridBagConstraints();
      portLabelConstraints.anchor = 17;
      panel.add(portLabel, portLabelConstraints);
      GridBagConstraints portFieldConstraints = new GridBagConstraints();
      portFieldConstraints.anchor = 17;
      portFieldConstraints.fill = 2;
      panel.add(this.portPanel.getComponent(), portFieldConstraints);
      return panel;
   }

   /**
    * A missing model counts as not locked; otherwise isNamedUser decides whether manual mode
    * checks the email.
    */
   private boolean hasLockedSubtype() {
      LicenseModel model = (LicenseModel)this.productPanel.getValue();
      return model == null ? false : model.isNamedUser();
   }
}
