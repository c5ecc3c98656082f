/*
 * Renders the value columns of the diff outline. Each cell gets the target, contributor or base
 * text of its DiffNode row, a tinted icon for its change kind and a tooltip, while the
 * view-details column gets a fresh button instead. Every call reads the owner's current pair; when
 * there is none, or it is empty, the target column is drawn as the contributor column with its
 * kind forced to UNCHANGED, so blank lines show no icons. isNewBlockLine decides when a DstBlock
 * row gets the new-block icon and tooltip in place of the plain change icon.
 */
package jaltalio;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

import org.netbeans.swing.outline.Outline;

class DiffCellRenderer extends DefaultTableCellRenderer {
   private final Outline    outline;
   final DiffSessionTab        owner;

   public DiffCellRenderer(DiffSessionTab owner, Outline outline) {
      super();
      this.owner = owner;
      this.outline = outline;
   }

   @Override
   public Component getTableCellRendererComponent(JTable table,
                                                  Object value,
                                                  boolean isSelected,
                                                  boolean hasFocus,
                                                  int row,
                                                  int column) {
      // The superclass applies selection and focus colors and sets default text from the value;
      // the text is then replaced per column below.
      JLabel rend = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      // DefaultTableCellRenderer hands back the same label for every cell, so its busy state is
      // cleared on each call.
      BusyState.setBusy(rend, false);
      // Every cell value is the row's DiffNode itself, since DiffRowModel.getValueFor returns the
      // node for each column.
      DiffNode item = (DiffNode) value;
      // this may be null but we only use it if it is specifically checked
      ChangeKind columnKind = null;
      // Outline assigns columns 1-based starting at the first user column.
      // The "model index" is not 1-based, it starts at 0.
      // To calculate the table model index, we need to convert the outline column
      // to a table column - hence the call to outline.convertColumnIndexToModel():
      ColumnKind kind = ColumnKind.fromIndex(outline.convertColumnIndexToModel(column));
      // The pair may be null; the null and the empty case are both treated as a blank line below.
      DiffPair pair = owner.currentPair.get();

      // Handle blank line
      if ( kind == ColumnKind.TARGET_VALUE && (pair == null || pair.isEmpty()) ) {
         // On a blank line the target column falls into the contributor branch, which then forces
         // UNCHANGED, so neither column shows an icon.
         kind = ColumnKind.CONTRIB_VALUE;
      }

      switch ( kind ) {
         case TARGET_VALUE: {
            rend.setText(item.getTargetValue());
            columnKind = item.getTargetKind();
            rend.setIcon(iconFor(columnKind, item));
            colorFor(columnKind);
            break;
         }

         case CONTRIB_VALUE: {
            rend.setText(item.getContribValue());
            ChangeKind ck = item.getContribKind();
            if ( pair == null || pair.isEmpty() ) {
               ck = ChangeKind.UNCHANGED;
            }

            columnKind = ck;
            rend.setIcon(iconFor(ck, item));
            colorFor(ck);
            break;
         }

         case BASE_VALUE: {
            rend.setText(item.getBaseValue());
            rend.setIcon(iconFor(ChangeKind.UNCHANGED, item));
            colorFor(ChangeKind.UNCHANGED);
            break;
         }

         case VIEW_DETAILS: {
            // The view-details column returns a new button directly, skipping the text cleanup and
            // tooltip below.
            return DiffSessionTab.createViewDetailsButton();
         }
      }

      // Replace tab and newline characters with spaces.
      if ( rend.getText() != null ) {
         // Cells are single-line labels, so a value of "a", tab, "b", newline, "c" is shown as "a
         // b c".
         rend.setText(rend.getText().replaceAll("\\t", " ").replaceAll("\\n", " "));
      }

      // Use a tooltip to show the column's value.
      String tooltip;
      // New-block rows wrap the cleaned text in a localized message; other rows use the text
      // itself as the tooltip.
      if ( isNewBlockLine(columnKind, item) ) {
         tooltip = Localizer.lookupFormattedMessage(MessageKey.tooltip_new_dst_block_for_line,
                                                    rend.getText());
      }
      else {
         tooltip = rend.getText();
      }

      rend.setToolTipText(tooltip);

      return rend;
   }

   /**
    * True only for a row named DstBlock (case ignored) while the current pair's line element is a
    * BlockElementPair, and then only when the kind is CHANGED, or ADDED on a line not already
    * flagged as a new block. A null or UNCHANGED kind, a missing pair or any other element gives
    * false.
    */
   private boolean isNewBlockLine(ChangeKind columnKind, DiffNode node) {
      if ( columnKind == null || columnKind == ChangeKind.UNCHANGED ) {
         return false;
      }

      if ( !"DstBlock".equalsIgnoreCase(node.getName()) ) {
         return false;
      }

      DiffPair pair = owner.currentPair.get();
      if ( pair == null ) {
         return false;
      }

      DiffLine line = pair.getLine();
      if ( !(line.getElement() instanceof BlockElementPair) ) {
         return false;
      }

      if ( columnKind == ChangeKind.CHANGED ) {
         return true;
      }

      return columnKind == ChangeKind.ADDED && !line.isNewBlock();
   }

   /**
    * Loads a grayscale icon, given as a normal and a dark-mode file, and tints it with the scheme
    * color for the kind. Null or UNCHANGED gives no icon, and a kind with no case below also
    * returns null. New-block lines use the new-block icon tinted with the delta color whether the
    * kind is ADDED or CHANGED.
    */
   private Icon iconFor(ChangeKind columnKind, DiffNode node) {
      if ( columnKind == null || columnKind == ChangeKind.UNCHANGED ) {
         return null;
      }

      ImageIcon iconImage = null;
      // Worked out once here and used by both the ADDED and the CHANGED branch.
      boolean is_new_block = isNewBlockLine(columnKind, node);

      ColorScheme cs = ColorScheme.getInstance();

      switch ( columnKind ) {
         case ADDED: {
            if ( is_new_block ) {
               iconImage = IconLoader.tint(IconLoader.loadIcon(
                         "new_dst_block_grayscale_16.png",
                         "new_dst_block_grayscale_dark_mode_16.png"
               ), cs.delta.getColor());
            }
            else {
               iconImage = IconLoader.tint(IconLoader.loadIcon(
                     "addition_grayscale_16.png",
                     "addition_grayscale_dark_mode_16.png"
               ), cs.addition.getColor());
            }
            break;
         }

         case DELETED: {
            iconImage = IconLoader.tint(IconLoader.loadIcon(
                  "deletion_grayscale_16.png",
                  "deletion_grayscale_dark_mode_16.png"
            ), cs.deletion.getColor());
            break;
         }

         case CHANGED: {
            if ( is_new_block ) {
               iconImage = IconLoader.tint(IconLoader.loadIcon(
                     "new_dst_block_grayscale_16.png",
                     "new_dst_block_grayscale_dark_mode_16.png"
               ), cs.delta.getColor());
            }
            else {
               iconImage = IconLoader.tint(IconLoader.loadIcon(
                     "delta_grayscale_16.png",
                     "delta_grayscale_dark_mode_16.png"
               ), cs.delta.getColor());
            }
            break;
         }
      }

      return iconImage;
   }

   /**
    * Maps a change kind to its color in the shared color scheme.
    */
   private Color colorFor(ChangeKind columnKind) {
      return ColorScheme.getInstance().forKind(columnKind).getColor();
   }
}
