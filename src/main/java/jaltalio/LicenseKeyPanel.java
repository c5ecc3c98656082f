/*
 * Builds a license-key form and, on validation, decodes the entered key to fill three summary
 * labels (license, expiry, maintenance) and to enable or disable the user-info and host-ID rows to
 * suit the key. validateFields first runs the key input's own check, then dispatches on
 * KeyParser.identify: one kind goes through validateLicense and LicenseResult, two others through
 * validateNetworkLicense and KeyUtils.parseNetwork, and anything else or a decode failure clears
 * the display. Both paths report problems through showMessage and succeed only after markValid.
 * The userInfoEnabled flag left by the last validation also decides whether getFieldKeys offers
 * the email key to getValue.
 */
package jaltalio;

import com.ibm.icu.text.DateFormat;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Date;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

public class LicenseKeyPanel extends LicensePanel {
   private final JLabel licenseLabel = new JLabel();
   private final JLabel expiresLabel = new JLabel();
   private final JLabel maintenanceLabel = new JLabel();
   private final LicenseKeyInput keyInput = new LicenseKeyInput();
   /**
    * Created through the inherited factory during field initialisation, so it already exists when
    * the constructor calls buildLayout.
    */
   private final JTextField usernameField = this.createUsernameField();
   private final EmailInput emailInput = new EmailInput();
   private final JTextField hostIdField = this.createHostIdField();
   private final LabelGroup userInfoGroup = new LabelGroup();
   private final LabelGroup hostIdGroup = new LabelGroup();
   /**
    * Mirrors the enabled state of userInfoGroup and is read by getFieldKeys; change it only
    * through setUserInfoEnabled so flag and widgets stay in step.
    */
   private boolean userInfoEnabled = false;
   /**
    * Mirrors hostIdGroup's enabled state; written only through setHostIdEnabled and read back in
    * buildLayout.
    */
   private boolean hostIdEnabled = false;

   /**
    * The key and email inputs are registered with the base panel before the layout places their
    * components.
    */
   public LicenseKeyPanel() {
      this.addPanel(this.keyInput);
      this.addPanel(this.emailInput);
      this.buildLayout();
   }

   @Override
   public LicenseType getLicenceType() {
      return LicenseType.LICENSE_KEY;
   }

   /**
    * The license key is always reported, but the email only while the user-info rows are enabled;
    * after a trial key, for example, the set holds no email key.
    */
   @Override
   protected Set getFieldKeys() {
      Set keys = super.getFieldKeys();
      keys.add(LicenseConfiguration.KEY_LICENSE_KEY);
      if (this.userInfoEnabled) {
         keys.add(LicenseConfiguration.KEY_EMAIL);
      }

      return keys;
   }

   /**
    * Keys are compared by identity; any key this panel does not own falls through to the base
    * class.
    */
   @Override
   protected Object getValue(ConfigKey key) {
      if (key == LicenseConfiguration.KEY_LICENSE_KEY) {
         return this.keyInput.getValue();
      } else {
         return key == LicenseConfiguration.KEY_EMAIL ? this.emailInput.getValue() : super.getValue(key);
      }
   }

   @Override
   protected boolean validateFields() {
      // A key that fails its own input check resets the summary and both optional groups, so
      // nothing from an earlier key stays on screen.
      if (this.hasError(this.keyInput.validate())) {
         this.clearLabels();
         this.setUserInfoEnabled(false);
         this.setHostIdEnabled(false);
         return false;
      } else {
         String licenseKey = this.keyInput.getValue();
         String email = this.emailInput.getValue();

         try {
            // The kind code returned by identify picks the path; codes 4 and 5 share the network
            // path.
            switch (KeyParser.identify(licenseKey)) {
               case 1:
                  return this.validateLicense(licenseKey, email);
               case 4:
               case 5:
                  return this.validateNetworkLicense(licenseKey, email);
               // An unrecognised kind gets the same reset and prompt as a key that cannot be
               // decoded.
               default:
                  this.clearLabels();
                  this.setUserInfoEnabled(false);
                  this.setHostIdEnabled(false);
                  this.showMessage(
                     Localizer.lookupMessage(MessageKey.enter_key_str));
                  return false;
            }
         } catch (KeyDecodeException e) {
            this.clearLabels();
            this.setUserInfoEnabled(false);
            this.setHostIdEnabled(false);
            this.showMessage(
               Localizer.lookupMessage(MessageKey.enter_key_str));
            return false;
         }
      }
   }

   /**
    * Each row is a label cell followed by a value or field cell whose constraints end the row; the
    * summary rows come first, then a gap, then the input rows.
    */
   private void buildLayout() {
      this.setLayout(new GridBagLayout());
      this.add(new JLabel(
            Localizer.lookupMessage(MessageKey.license_label_str)),
         this.createLabelConstraints());
      this.add(this.licenseLabel, this.createValueConstraints());
      this.add(new JLabel(
            Localizer.lookupMessage(MessageKey.expires_label_str)),
         this.createLabelConstraints());
      this.add(this.expiresLabel, this.createValueConstraints());
      this.add(
         new JLabel(
            Localizer.lookupMessage(MessageKey.maintenance_expires_label_str)
         ),
         this.createLabelConstraints()
      );
      this.add(this.maintenanceLabel, this.createValueConstraints());
      GridBagConstraints strutConstraints = new GridBagConstraints();
      // gridwidth 0 is GridBagConstraints.REMAINDER, so the 16-pixel strut fills a row of its own
      // between the summary and the inputs.
      strutConstraints.gridwidth = 0;
      this.add(Box.createVerticalStrut(16), strutConstraints);
      JLabel keyLabel = new JLabel(Localizer.lookupMessage(MessageKey.license_key));
      JapaneseFonts.apply(keyLabel, 1);
      this.add(keyLabel, this.createLabelConstraints());
      this.add(this.keyInput.getComponent(), this.createFieldConstraints());
      JLabel usernameLabel = new JLabel(Localizer.lookupMessage(MessageKey.username_str));
      // Both the label and the field join the group, so enabling or disabling the group toggles
      // the whole row.
      this.userInfoGroup.addComponent(usernameLabel);
      this.add(usernameLabel, this.createLabelConstraints());
      this.userInfoGroup.addComponent(this.usernameField);
      this.add(this.usernameField, this.createFieldConstraints());
      JLabel emailLabel = new JLabel(Localizer.lookupMessage(MessageKey.email_label_str));
      JapaneseFonts.apply(emailLabel, 1);
      this.userInfoGroup.addComponent(emailLabel);
      this.add(emailLabel, this.createLabelConstraints());
      this.userInfoGroup.addComponent(this.emailInput.getComponent());
      this.add(this.emailInput.getComponent(), this.createFieldConstraints());
      JLabel hostIdLabel = new JLabel(Localizer.lookupMessage(MessageKey.hostid_label_str));
      this.hostIdGroup.addComponent(hostIdLabel);
      this.add(hostIdLabel, this.createLabelConstraints());
      this.hostIdGroup.addComponent(this.hostIdField);
      this.add(this.hostIdField, this.createFieldConstraints());
      GridBagConstraints glueConstraints = new GridBagConstraints();
      // gridheight REMAINDER with weighty 1.0 lets the glue take all spare height, keeping the
      // rows packed at the top.
      glueConstraints.gridheight = 0;
      glueConstraints.weighty = 1.0;
      glueConstraints.ipady = 8;
      this.add(Box.createVerticalGlue(), glueConstraints);
      // Size the panel with every group enabled, then restore the previous state
      boolean previousUserInfoEnabled = this.userInfoEnabled;
      boolean previousHostIdEnabled = this.hostIdEnabled;
      this.setUserInfoEnabled(true);
      this.setHostIdEnabled(true);
      this.setPreferredSize(this.getPreferredSize());
      // Both flags are still false during construction, so the panel leaves buildLayout with both
      // optional groups disabled.
      this.setUserInfoEnabled(previousUserInfoEnabled);
      this.setHostIdEnabled(previousHostIdEnabled);
   }

   /**
    * Updates the widgets and the flag together; every caller in this class goes through this
    * method.
    */
   private void setUserInfoEnabled(boolean enabled) {
      this.userInfoGroup.setEnabled(enabled);
      this.userInfoEnabled = enabled;
   }

   private void setHostIdEnabled(boolean enabled) {
      this.hostIdGroup.setEnabled(enabled);
      this.hostIdEnabled = enabled;
   }

   /**
    * Host-ID rows are disabled at the start because this path never turns them on; user-info rows
    * are decided below.
    */
   private boolean validateLicense(String licenseKey, String email) {
      this.clearLabels();
      this.setHostIdEnabled(false);
      // The same fixed reference date goes to LicenseResult and, when maintenance has expired, is
      // formatted into the error message.
      Date referenceDate = com.garravik.product.simmerge.DateUtils.toDate(20261030);
      LicenseResult result = new LicenseResult(licenseKey, email, referenceDate);
      if (!result.isValid()) {
         this.setUserInfoEnabled(false);
         Product2 product = result.getProduct();
         // A result with no product gets the generic prompt; a recognised but rejected product
         // gets a message naming it.
         if (product == null) {
            this.showMessage(Localizer.lookupMessage(MessageKey.enter_key_str));
         } else {
            this.showMessage(
               Localizer.lookupFormattedMessage(MessageKey.msg_err_key_product_not_accepted, product)
            );
         }

         return false;
      } else {
         String productName = LicenseFormatter.format(result.getProduct());
         // Trial keys hide the user-info rows; other keys show them and get subscription or
         // standard wording.
         if (result.isTrial()) {
            this.setUserInfoEnabled(false);
            this.licenseLabel.setText(Localizer.lookupFormattedMessage(MessageKey.trial_license_str, productName));
         } else {
            this.setUserInfoEnabled(true);
            if (result.isSubscription()) {
               this.licenseLabel.setText(
                  Localizer.lookupFormattedMessage(MessageKey.subscription_license_str, productName));
            } else {
               this.licenseLabel.setText(
                  Localizer.lookupFormattedMessage(MessageKey.license_str, productName));
            }
         }

         long expiryTime = result.getExpiryTime();
         long maintenanceExpiry = result.getMaintenanceExpiry();
         // Style 2 is DateFormat.MEDIUM in ICU, used for both dates below.
         DateFormat dateFormat = DateFormat.getDateInstance(2);
         // An expiry time of 0 is shown as never expiring, while a maintenance time of 0 is shown
         // as not available.
         if (expiryTime == 0L) {
            this.expiresLabel.setText(
               Localizer.lookupMessage(MessageKey.never_expires_str));
         } else {
            this.expiresLabel.setText(dateFormat.format(new Date(expiryTime)));
         }

         if (maintenanceExpiry == 0L) {
            this.maintenanceLabel.setText(
               Localizer.lookupMessage(com.garravik.component.l10n.messages.ComponentMessageKey.not_available));
         } else {
            this.maintenanceLabel.setText(dateFormat.format(new Date(maintenanceExpiry)));
         }

         // The labels stay filled on every return from here on, so an expired or rejected key
         // still shows its details beside the message.
         if (result.isExpired()) {
            this.showMessage(
               Localizer.lookupMessage(MessageKey.expired_key_str));
            return false;
         } else {
            // Trial keys skip the maintenance and email checks. For other keys the order is
            // maintenance expiry, then the email input's own check, then whether the result
            // accepts the user and email; the first failure returns false.
            if (!result.isTrial()) {
               if (result.isMaintenanceExpired()) {
                  this.showMessage(
                     Localizer.lookupFormattedMessage(MessageKey.msg_err_license_maintenance_expired, dateFormat.format(referenceDate))
                  );
                  return false;
               }

               if (this.hasError(this.emailInput.validate())) {
                  return false;
               }

               if (!result.isUserEmailValid()) {
                  this.showMessage(
                     Localizer.lookupMessage(MessageKey.msg_err_key_invalid_useremail));
                  return false;
               }
            }

            this.markValid();
            return true;
         }
      }
   }

   /**
    * Parses with the same fixed reference date as validateLicense; the variant is taken from the
    * parsed license and drives both the row toggles and the error messages.
    */
   private boolean validateNetworkLicense(String licenseKey, String email) {
      NetworkLicenseResult result = KeyUtils.parseNetwork(licenseKey, email,
         com.garravik.product.simmerge.DateUtils.toDate(20261030));
      LicenceVariant variant = KeyUtils.getVariant(result.getLicense());
      if (isUsable(result)) {
         // A variant may enable either, both or neither group; the label wording below prefers the
         // user-info form when both apply.
         this.setUserInfoEnabled(KeyUtils.usesUserInfo(variant));
         this.setHostIdEnabled(KeyUtils.usesHostId(variant));
         String productName = LicenseFormatter.format(KeyUtils.getProduct(result.getLicense()));
         if (KeyUtils.usesUserInfo(variant)) {
            if (KeyUtils.isSubscription(result.getLicense())) {
               this.licenseLabel.setText(
                  Localizer.lookupFormattedMessage(MessageKey.subscription_license_str, productName));
            } else {
               this.licenseLabel.setText(
                  Localizer.lookupFormattedMessage(MessageKey.license_str, productName));
            }
         } else if (KeyUtils.usesHostId(variant)) {
            if (KeyUtils.isSubscription(result.getLicense())) {
               this.licenseLabel.setText(
                  Localizer.lookupFormattedMessage(MessageKey.subscription_license_str_nl, productName));
            } else {
               this.licenseLabel.setText(
                  Localizer.lookupFormattedMessage(MessageKey.license_str_nl, productName));
            }
         } else {
            this.licenseLabel.setText(null);
         }

         // Both dates use DateFormats.DATE here, and a missing maintenance date reads as never
         // expiring, unlike the not-available text in validateLicense.
         Date expiryDate = result.getLicense().getExpiryDate();
         if (expiryDate != null) {
            this.expiresLabel.setText(DateFormats.DATE.format(expiryDate));
         } else {
            this.expiresLabel.setText(
               Localizer.lookupMessage(MessageKey.never_expires_str));
         }

         Date maintenanceDate = result.getLicense().getMaintenanceDate();
         if (maintenanceDate != null) {
            this.maintenanceLabel.setText(DateFormats.DATE.format(maintenanceDate));
         } else {
            this.maintenanceLabel.setText(
               Localizer.lookupMessage(MessageKey.never_expires_str));
         }
      } else {
         // An unusable result clears the summary and both groups; the success check below is
         // separate, so its message still follows.
         this.clearLabels();
         this.setUserInfoEnabled(false);
         this.setHostIdEnabled(false);
      }

      if (result.isSuccess()) {
         this.markValid();
         return true;
      } else {
         // The result codes choose the message: 1 and 2 give the generic prompt, 8 a message
         // specific to the variant, and 16 one from the result, unless a user-info variant's email
         // input already reports an error.
         switch (result.getCode()) {
            case 1:
            case 2:
               this.showMessage(
                  Localizer.lookupMessage(MessageKey.enter_key_str));
               return false;
            case 8:
               switch (KeyUtils.getVariant(result.getLicense())) {
                  case TRIAL:
                  case TRIAL_EXTENSION:
                     this.showMessage(
                        Localizer.lookupMessage(MessageKey.msg_err_v4_trial_key));
                     return false;
                  case NETWORK_NODE_LOCKED:
                  case NETWORK_NAMED_USER:
                  case NETWORK_NODE_LOCKED_NA:
                  case NETWORK_NAMED_USER_NA:
                  case NETWORK_CONCURRENT_NU:
                  case NETWORK_CONCURRENT_NL:
                  case NETWORK_FLOAT:
                     this.showMessage(
                        Localizer.lookupMessage(MessageKey.msg_err_olicense_key));
                     return false;
                  case NODE_LOCKED_LP:
                     this.showMessage(
                        Localizer.lookupMessage(MessageKey.msg_err_nl_nodeid_key));
                     return false;
                  default:
                     this.showMessage(result.getErrorMessage());
                     return false;
               }
            case 16:
               // For user-info variants an error from the email input wins, and the result's own
               // message is not shown.
               if (KeyUtils.usesUserInfo(variant) && this.hasError(this.emailInput.validate())) {
                  return false;
               }
               this.showMessage(result.getErrorMessage());
               return false;
            default:
               this.showMessage(result.getErrorMessage());
               return false;
         }
      }
   }

   /**
    * Setting null text empties each label; used on every failure path that has no key details to
    * show.
    */
   private void clearLabels() {
      this.licenseLabel.setText(null);
      this.expiresLabel.setText(null);
      this.maintenanceLabel.setText(null);
   }

   // A result is usable when it is available and none of the four lowest flags is set
   private static boolean isUsable(NetworkLicenseResult result) {
      int flags = 1 | 2 | 4 | 8;
      return result.isAvailable() && !result.hasFlag(flags);
   }

   /**
    * Anchor 17 is GridBagConstraints.WEST; the 5-pixel right inset separates the label from its
    * field.
    */
   private static GridBagConstraints createLabelConstraints() {
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.anchor = 17;
      constraints.insets.right = 5;
      return constraints;
   }

   /**
    * Left-aligned value that ends its row (gridwidth REMAINDER) without stretching.
    */
   private static GridBagConstraints createValueConstraints() {
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.anchor = 17;
      constraints.gridwidth = 0;
      return constraints;
   }

   /**
    * Like the value cell, but fill 2 (HORIZONTAL) with weightx 1.0 stretches the field across all
    * spare width.
    */
   private static GridBagConstraints createFieldConstraints() {
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.anchor = 17;
      constraints.gridwidth = 0;
      constraints.fill = 2;
      constraints.weightx = 1.0;
      return constraints;
   }
}
